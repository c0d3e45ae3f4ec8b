// Replacement of the manager application's SitemgrExceptionHandler (com.nokia.em.sitemgr.operations.exception), written from its callers.
package com.nokia.em.sitemgr.operations.exception;

import java.lang.Thread.UncaughtExceptionHandler;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Replacement of the manager application's SitemgrExceptionHandler: logs an exception that
 * nothing caught and tells the user with {@link #showBasicErrorDialog()}.
 */
public class SitemgrExceptionHandler implements UncaughtExceptionHandler
{
    private static final Logger LOGGER = Logger.getLogger(SitemgrExceptionHandler.class);

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        LOGGER.error("Unexpected error in thread " + thread.getName(), throwable);
        showBasicErrorDialog();
    }

    /**
     * Tells the user that an unexpected error happened.
     */
    protected void showBasicErrorDialog()
    {
        JOptionPane.showMessageDialog(null, "Unexpected application error.", "Error", JOptionPane.ERROR_MESSAGE);
    }
}
