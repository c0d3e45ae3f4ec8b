package com.nokia.sb.frameworks.connection;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Basic method to implement the store of Runnable execute function. Runnables
 * are executed in a shared fixed size thread pool.
 */
public class ConnectionThreadService implements Service {

    private Logger myLogger =
        Logger.getLogger(this.getClass());

    /**
     * At most 15 runnables run at once. Further ones wait in the pool's unbounded queue.
     */
    private final static int MAX_THREAD_COUNT = 15;

    // This is the executor that manages all site communication parts
    private static ExecutorService theConnectExecutor =
        Executors.newFixedThreadPool(MAX_THREAD_COUNT,
            new ConnectionThreadFactory());


	/**
	 * Add connection in an execute queue.
	 *
	 * @param runnable
	 *            Runnable that is added to waiting thread queue
	 */
	public void execute(Runnable runnable){
        myLogger.debug("Adding runnable to wait execution" + runnable);
	    // The pool is static, so every instance of this service feeds the same threads.
	    synchronized (ConnectionThreadService.class) {
	        theConnectExecutor.execute(runnable);
	    }
	}

    /**
     * Shutdown all waiting threads.
     *
     * @return List<Runnable>
     *          List of waiting thread that ma not be executed anymore
     */
	public List<Runnable> abort(){
        myLogger.debug("Abort called, removing threads from excecution");
        // shutdownNow interrupts running tasks and returns queued ones unstarted. A new shared
        // pool then takes later executes.
        synchronized (ConnectionThreadService.class) {
            List<Runnable> waiting = theConnectExecutor.shutdownNow();
            theConnectExecutor = Executors.newFixedThreadPool(MAX_THREAD_COUNT,
                new ConnectionThreadFactory());
            return waiting;
        }
	}

    public void start() {
    }


    /**
     * The pool is created at class load and stop leaves it running.
     */
    public void stop() {
    }
}
