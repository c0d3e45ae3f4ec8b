package com.nokia.em.launcher.model;

/**
 * Told by the model when the shown error or information changes.
 */
public interface CLErrorListener {
    /**
     * Shows the given error, or clears the shown one when it is null.
     *
     * @param anErrorInfo the error to show, or null
     */
    void updateError(ErrorInfo anErrorInfo);
}
