// Replacement of the framework's PAlarmService (com.nokia.em.poseidon.services.alarms), written from its callers.
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.plugin.service.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the framework's PAlarmService: the raised alarms of the application. Raising
 * adds an alarm, clearing marks it inactive and drops it, removing drops it; listeners are told.
 */
public class PAlarmService implements Service
{
    private final List<PAlarmEntry> myAlarms = new ArrayList<PAlarmEntry>();

    private final List<PAlarmChangeListener> myListeners = new CopyOnWriteArrayList<PAlarmChangeListener>();

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    /**
     * @param listener told of every change
     */
    public void addAlarmChangeListener(PAlarmChangeListener listener)
    {
        myListeners.add(listener);
    }

    /**
     * @param alarm alarm to raise
     */
    public void raiseAlarm(PAlarmEntry alarm)
    {
        synchronized (this)
        {
            myAlarms.add(alarm);
        }
        for (PAlarmChangeListener listener : myListeners)
        {
            listener.alarmRaised(alarm);
        }
    }

    /**
     * @param alarm alarm that ended
     */
    public void clearAlarm(PAlarmEntry alarm)
    {
        alarm.setStateActive(false);
        synchronized (this)
        {
            myAlarms.remove(alarm);
        }
        for (PAlarmChangeListener listener : myListeners)
        {
            listener.alarmCleared(alarm);
        }
    }

    /**
     * @param alarm alarm to drop
     */
    public void removeAlarm(PAlarmEntry alarm)
    {
        synchronized (this)
        {
            myAlarms.remove(alarm);
        }
        for (PAlarmChangeListener listener : myListeners)
        {
            listener.alarmRemoved(alarm);
        }
    }
}
