package com.nokia.em.launcher.model;

/**
 * Told by the model when the manager process ends without being asked to.
 */
public interface CLModelListener {
    /**
     * The manager process exited while the launcher still expected it to run.
     */
    void notifyChildExitedUnexpectedly();
}
