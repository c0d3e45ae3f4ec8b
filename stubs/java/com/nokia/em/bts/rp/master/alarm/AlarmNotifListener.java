/* Replacement of the base-station protocol library's AlarmNotifListener. */
package com.nokia.em.bts.rp.master.alarm;

/**
 * Receives alarm notifications of a site.
 */
public interface AlarmNotifListener
{
    void alarmNotifReceived(Alarm alarm);
}
