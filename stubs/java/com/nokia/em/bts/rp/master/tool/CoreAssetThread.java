/* Replacement of the base-station protocol library's CoreAssetThread: runs a piece of work on its own thread. */
package com.nokia.em.bts.rp.master.tool;

import org.apache.log4j.Logger;

/**
 * Work done on a thread of its own; subclasses give the work in {@link #construct()}.
 */
public abstract class CoreAssetThread
{
    private static final Logger LOGGER = Logger.getLogger(CoreAssetThread.class);

    /**
     * Does the work and returns its result.
     */
    protected abstract Object construct();

    /**
     * Starts the work.
     */
    public void start()
    {
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    construct();
                }
                catch (RuntimeException e)
                {
                    LOGGER.error("Work failed", e);
                }
            }
        }, "CoreAssetThread");
        thread.setDaemon(true);
        thread.start();
    }
}
