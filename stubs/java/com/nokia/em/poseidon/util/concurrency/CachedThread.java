// Replacement of the framework's CachedThread (com.nokia.em.poseidon.util.concurrency), written from its callers.
package com.nokia.em.poseidon.util.concurrency;

/**
 * A thread: either it runs the given task or a subclass overrides run().
 */
public class CachedThread extends Thread
{
    /**
     * Creates a thread whose subclass overrides run().
     */
    public CachedThread()
    {
        super();
    }

    /**
     * Creates a named thread that runs the task.
     */
    public CachedThread(Runnable task, String name)
    {
        super(task, name);
    }
}
