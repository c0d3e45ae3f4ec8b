/* Replacement of the base-station protocol library's AlarmManagerImpl: alarms of a simulated site. */
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.sim.SimSite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reports the active alarms of the site's alarms.xml.
 */
public class AlarmManagerImpl implements AlarmManager
{
    private final BTSConnection myConnection;
    private final List<AlarmNotifListener> myListeners = new CopyOnWriteArrayList<AlarmNotifListener>();

    public AlarmManagerImpl(BTSConnection connection)
    {
        myConnection = connection;
    }

    public void addAlarmListener(AlarmNotifListener listener)
    {
        myListeners.add(listener);
    }

    public void requestActiveAlarms(final AlarmControlListener listener)
    {
        final SimSite site = SimSite.of(myConnection);
        SimSite.later(site, new Runnable()
        {
            public void run()
            {
                if (site == null)
                {
                    listener.activeAlarmsRequestFailed(1);
                    return;
                }
                listener.activeAlarmsRequested();
                Document doc = SimSite.parse(site.file("alarms.xml"));
                NodeList alarms = doc == null ? null : doc.getElementsByTagName("alarm");
                for (int i = 0; alarms != null && i < alarms.getLength(); i++)
                {
                    Alarm alarm = new Alarm((Element) alarms.item(i));
                    if (alarm.getAlarmActivity() == 2)
                    {
                        for (AlarmNotifListener l : myListeners)
                        {
                            l.alarmNotifReceived(alarm);
                        }
                    }
                }
                listener.alarmStatusReplyReceived(34);
            }
        });
    }
}
