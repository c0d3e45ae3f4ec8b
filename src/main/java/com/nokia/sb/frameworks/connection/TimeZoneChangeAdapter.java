/*
 * Implements the TimeZoneChangeListener callbacks as no-ops, so connection, time-offset, time-zone
 * and disconnect events are ignored. The one exception is a request for an unsecure connection,
 * which this adapter always accepts.
 */
package com.nokia.sb.frameworks.connection;

import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

import java.util.TimeZone;

public class TimeZoneChangeAdapter implements TimeZoneChangeListener {

   public void btsConnected() {}
   public boolean btsRequestUnsecureConnection() {
      // Returning true answers yes to any request for an unsecure connection.
      return true;
   }
   public void btsConnectionRefused(String strActiveHost) {
   }
   public void btsCertificateRejected() {
   }
   public void btsDisconnected() {}
   public void timeOffsetResolved(long timeoffset) {}
   public void timeOffsetResolveFailed() {}
   public void timeZoneResolved(TimeZone timeZone) {}
   public void timeZoneResolveFailed() {}
   public void disconnectingFailed() {}
   public void disconnectingSucceeded() {}
}
