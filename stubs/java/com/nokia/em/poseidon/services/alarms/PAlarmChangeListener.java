// Replacement of the listener type of PAlarmService.addAlarmChangeListener (com.nokia.em.poseidon.services.alarms), written from its callers.
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

/**
 * Replacement of the framework's alarm change listener: told by the {@link PAlarmService} of
 * raised, cleared and removed alarms, on the thread that changed them.
 */
public interface PAlarmChangeListener
{
    /**
     * @param alarm the raised alarm
     */
    void alarmRaised(PAlarmEntry alarm);

    /**
     * @param alarm the cleared alarm
     */
    void alarmCleared(PAlarmEntry alarm);

    /**
     * @param alarm the removed alarm
     */
    void alarmRemoved(PAlarmEntry alarm);
}
