package com.nokia.em.launcher.model;

import java.util.LinkedHashMap;

/**
 * Told by the model when the progress tasks of a start change.
 */
public interface CLProgressListener {
    /**
     * Shows the progress tasks in their order; an empty map means no work is running.
     *
     * @param aProgressTasks the tasks by name
     */
    void updateProgressTasks(LinkedHashMap<String, ProgressTask> aProgressTasks);
}
