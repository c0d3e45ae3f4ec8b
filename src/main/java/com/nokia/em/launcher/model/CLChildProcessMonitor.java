/*
 * Watches a launched child process on a background thread and tells the model listener when that
 * process ends without a legal exit having been flagged. startMonitoring clears the legal-exit
 * flag and starts a waiter thread that blocks in waitFor. Code that stops the child on purpose
 * calls setLegalExit(true) so that no notification is sent. isChildProcessRunning reads the
 * running flag that the waiter thread keeps up to date.
 */
package com.nokia.em.launcher.model;

import org.apache.log4j.Logger;

public class CLChildProcessMonitor {

    private Process               myProcess;
    /**
     * Volatile because setLegalExit writes it on the caller's thread while the waiter thread reads
     * it after the process ends.
     */
    private volatile boolean      myLegalExit;
    /**
     * Written only by the waiter thread. It is false until that thread starts, so checking it
     * right after startMonitoring can still return false.
     */
    private volatile boolean      myRunning     = false;
    private CLModelListener       myModelListener;
    private Logger                myLogger;

    public CLChildProcessMonitor(Process process, CLModelListener modelListener) {

        this.myProcess = process;
        this.myModelListener = modelListener;
        this.myLogger = Logger.getLogger(getClass());
    }

    public boolean isChildProcessRunning() {

        return myRunning;
    }

    public void setLegalExit(boolean flag) {

        myLegalExit = flag;
    }

    public void startMonitoring() {

        myLegalExit = false;
        Thread waiter = new Thread(new Runnable() {

            public void run() {

                try {
                    long startTime = System.currentTimeMillis();
                    myRunning = true;
                    // Blocks the waiter thread until the child process terminates.
                    myProcess.waitFor();
                    myRunning = false;
                    myLogger.debug("Waiting time: " + (System.currentTimeMillis() - startTime));
                    // The listener is notified only after this 500 ms pause. A setLegalExit(true)
                    // that arrives up to half a second after the process ends still suppresses the
                    // notification.
                    Thread.sleep(500);
                    if (!myLegalExit) {
                        // Child process has stopped without a legal exit being
                        // requested, so report it to the listener.
                        myModelListener.notifyChildExitedUnexpectedly();
                    }
                }
                catch (Exception e) {
                    // On an interruption or any other exception the listener is not told. If
                    // waitFor itself threw, myRunning keeps the value true.
                    myLogger.error("Waiting for the childprocess iterrupted", e);
                }
            }
        });
        waiter.start();
    }

}
