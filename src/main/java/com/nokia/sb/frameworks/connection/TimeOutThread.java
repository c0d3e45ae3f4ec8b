/*
 * Sleeps for a timeout on a CachedThread, then wakes every thread waiting on the monitor of a
 * given listener object. A caller waits on the listener and starts this thread, and the notifyAll
 * ends that wait once the time is up. If the thread is interrupted during the sleep, run ends
 * without notifying anyone.
 */
package com.nokia.sb.frameworks.connection;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

//-------------------------------------------------------------------- 
// TimeOutThread.java -- Keep executing or notify when time out 
//-------------------------------------------------------------------- 
public class TimeOutThread extends CachedThread {

   //-------------------------------------------------------------------
   // Private data
   //-------------------------------------------------------------------
   private int myTimeout;
   private Object myListener;

   //-------------------------------------------------------------------
   // Construction
   //-------------------------------------------------------------------
   public TimeOutThread(Object listener, int timeout) {
      myListener = listener;
      // Timeouts below 500 ms are raised to 500, so a request of 100 ms sleeps for 500 ms.
      if (timeout < 500) {
         myTimeout = 500;
      } else {
         myTimeout = timeout;
      }
   }

   public void run() {
      try {
         Thread.sleep(myTimeout);
         // notifyAll must be called while holding the listener's monitor, otherwise it throws
         // IllegalMonitorStateException.
         synchronized (myListener) {
            myListener.notifyAll();
         }

      } catch (InterruptedException ie) {}
   }

}
