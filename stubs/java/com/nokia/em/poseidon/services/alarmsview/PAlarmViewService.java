// Replacement of the framework's PAlarmViewService (com.nokia.em.poseidon.services.alarmsview), written from its callers.
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;
import com.nokia.em.poseidon.services.ui.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Replacement of the framework's PAlarmViewService: owns the alarm view, follows the alarm
 * service (register it with {@code PAlarmService.addAlarmChangeListener}) and keeps the details
 * view of each application and the listeners of the view.
 */
public class PAlarmViewService implements Service, PAlarmChangeListener
{
    private volatile PAlarmView myView;

    private final Map<Application, PAlarmDetailsView> myDetailsViews = new HashMap<Application, PAlarmDetailsView>();

    private PAlarmDetailsView myDefaultDetailsView;

    private final List<PAlarmGuiListener> myListeners = new CopyOnWriteArrayList<PAlarmGuiListener>();

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    /**
     * @return the alarm view, built on the event thread the first time
     */
    public PAlarmView getAlarmView()
    {
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                if (myView == null)
                {
                    myView = new PAlarmView(PAlarmViewService.this);
                }
            }
        });
        return myView;
    }

    /**
     * Sets the view that shows the details of an application's alarms.
     *
     * @param application the application alarms name with {@code setApplication}
     * @param view its details view
     */
    public synchronized void setDetailsView(Application application, PAlarmDetailsView view)
    {
        myDetailsViews.put(application, view);
    }

    /**
     * @param alarm an alarm
     * @return the details view of the alarm's application, or a plain one
     */
    synchronized PAlarmDetailsView getDetailsView(PAlarmEntry alarm)
    {
        PAlarmDetailsView view = myDetailsViews.get(alarm.getApplication());
        if (view == null)
        {
            if (myDefaultDetailsView == null)
            {
                myDefaultDetailsView = new PAlarmDetailsView(null);
            }
            view = myDefaultDetailsView;
        }
        return view;
    }

    /**
     * @param enabled whether the alarm table shows its filter field
     */
    public void setAlarmsTableInlineFiltering(final boolean enabled)
    {
        getAlarmView().setInlineFiltering(enabled);
    }

    /**
     * @param listener told of selection and filtering in the alarm view
     */
    public void addAlarmListener(PAlarmGuiListener listener)
    {
        myListeners.add(listener);
    }

    List<PAlarmGuiListener> getAlarmListeners()
    {
        return myListeners;
    }

    @Override
    public void alarmRaised(final PAlarmEntry alarm)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                getAlarmView().addAlarm(alarm);
            }
        });
    }

    @Override
    public void alarmCleared(PAlarmEntry alarm)
    {
        alarmRemoved(alarm);
    }

    @Override
    public void alarmRemoved(final PAlarmEntry alarm)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                getAlarmView().removeAlarm(alarm);
            }
        });
    }
}
