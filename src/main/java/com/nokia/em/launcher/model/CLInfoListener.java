package com.nokia.em.launcher.model;

/**
 * Told by the model when the element's version information has been read, or could not be read.
 */
public interface CLInfoListener {
    /**
     * The information was read and a manager resolved.
     *
     * @param aFunction the function asked for: 1001 for the first connect, 1000 for a reconnect
     */
    void infoRead(int aFunction);

    /**
     * Reading the information failed.
     *
     * @param aStartDefaultManager true when the caller may go on with a default manager (no UI)
     */
    void infoReadingFailed(boolean aStartDefaultManager);
}
