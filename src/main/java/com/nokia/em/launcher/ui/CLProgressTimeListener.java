package com.nokia.em.launcher.ui;

/**
 * Shows the elapsed time of a running start.
 */
public interface CLProgressTimeListener {
    /**
     * Shows the elapsed time.
     *
     * @param aTime the elapsed time as text
     */
    void updateTime(String aTime);
}
