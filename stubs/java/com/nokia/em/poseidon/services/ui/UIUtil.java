// Replacement of the framework's UIUtil (com.nokia.em.poseidon.services.ui), written from its callers.
package com.nokia.em.poseidon.services.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Replacement of the framework's UIUtil: helpers for running code on the Swing event thread.
 */
public final class UIUtil
{
    private UIUtil()
    {
    }

    /**
     * Runs the task on the event dispatch thread and waits for it; runs it at once when already
     * there. A RuntimeException or Error of the task is thrown on to the caller.
     *
     * @param task the task
     */
    public static void runAndWaitOnEDT(Runnable task)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            task.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(task);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error)
            {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
