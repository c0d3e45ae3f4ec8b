package com.nokia.sb.frameworks.connection;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the named daemon threads of the site connection pool, so that a hanging site does not
 * keep the program alive.
 */
public class ConnectionThreadFactory implements ThreadFactory {
    private final AtomicInteger myCount = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "SiteConnection-" + myCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
