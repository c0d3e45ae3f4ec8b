/* Replacement of the base-station protocol library's AlarmControlListener. */
package com.nokia.em.bts.rp.master.alarm;

/**
 * Told how a request for the active alarms went.
 */
public interface AlarmControlListener
{
    /**
     * All active alarms were sent; 34 means success.
     */
    void alarmStatusReplyReceived(int failReason);

    void alarmStatusAckReceived(int failReason);

    void activeAlarmsRequestFailed(int nackReason);

    void activeAlarmsRequested();
}
