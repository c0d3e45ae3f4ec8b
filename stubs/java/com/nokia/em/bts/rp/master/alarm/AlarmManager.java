/* Replacement of the base-station protocol library's AlarmManager. */
package com.nokia.em.bts.rp.master.alarm;

/**
 * Alarms of the site of a connection.
 */
public interface AlarmManager
{
    void addAlarmListener(AlarmNotifListener listener);

    /**
     * Asks the site for its active alarms: each comes as a notification, then the reply (34).
     */
    void requestActiveAlarms(AlarmControlListener listener);
}
