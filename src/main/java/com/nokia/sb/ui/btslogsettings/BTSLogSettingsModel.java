package com.nokia.sb.ui.btslogsettings;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.sb.frameworks.SiteNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Choices of the BTS log settings dialog: either a BTS log level or the fault-log triggers, and
 * how long the setting stays on the site.
 */
public class BTSLogSettingsModel extends ModelBase
{
    /** How long the site keeps the setting. */
    public enum Validity
    {
        /** Kept over site resets. */
        PERMANENT,
        /** Kept until the next site reset. */
        TEMPORARY;
    }

    /** Which setting the dialog sends. */
    public enum Setting
    {
        /** The BTS log level (RAD parameter). */
        LOG_LEVEL,
        /** The fault-log triggers. */
        FAULT_LOG_TRIGGERS;
    }

    /** Log levels offered, in dialog order; the index is the value sent. */
    public static final String[] LOG_LEVEL_KEYS = { "BTSLogSettings.Level.Off", "BTSLogSettings.Level.Error",
            "BTSLogSettings.Level.Warning", "BTSLogSettings.Level.Info", "BTSLogSettings.Level.Debug" };

    /** Fault-log triggers offered, in dialog order; trigger id is the index + 1. */
    public static final String[] TRIGGER_KEYS = { "BTSLogSettings.Trigger.UnitFault",
            "BTSLogSettings.Trigger.CellFault", "BTSLogSettings.Trigger.TransportFault",
            "BTSLogSettings.Trigger.SiteReset" };

    /** RAD parameter that holds the BTS log level. */
    public static final long LOG_LEVEL_PARAM_ID = 1L;

    private Validity myValidity = Validity.TEMPORARY;
    private Setting mySetting = Setting.LOG_LEVEL;
    private int myLogLevel = 1;
    private final boolean[] myTriggers = new boolean[TRIGGER_KEYS.length];
    private boolean myConfirmed = false;

    /**
     * @return how long the site keeps the setting
     */
    public Validity getValidity()
    {
        return myValidity;
    }

    /** Sets how long the site keeps the setting. */
    public void setValidity(Validity validity)
    {
        myValidity = validity;
    }

    /**
     * @return which setting is sent
     */
    public Setting getSetting()
    {
        return mySetting;
    }

    /** Sets which setting is sent. */
    public void setSetting(Setting setting)
    {
        mySetting = setting;
    }

    /**
     * @return the chosen log level (index in LOG_LEVEL_KEYS)
     */
    public int getLogLevel()
    {
        return myLogLevel;
    }

    /** Sets the log level (index in LOG_LEVEL_KEYS). */
    public void setLogLevel(int logLevel)
    {
        myLogLevel = logLevel;
    }

    /** Turns the trigger at the index (in TRIGGER_KEYS) on or off. */
    public void setTriggerOn(int index, boolean on)
    {
        myTriggers[index] = on;
    }

    /**
     * @return whether the user accepted the dialog
     */
    public boolean isConfirmed()
    {
        return myConfirmed;
    }

    /** Records whether the user accepted the dialog. */
    public void setConfirmed(boolean confirmed)
    {
        myConfirmed = confirmed;
    }

    /**
     * @return trigger id to 1 (on) or 0 (off), for every trigger
     */
    public Map<Long, Long> getTriggers()
    {
        Map<Long, Long> triggers = new LinkedHashMap<Long, Long>();
        for (int i = 0; i < myTriggers.length; i++)
        {
            triggers.put(Long.valueOf(i + 1), Long.valueOf(myTriggers[i] ? 1 : 0));
        }
        return triggers;
    }

    /**
     * Parameters that set the chosen log level on a site. The level parameter is the same on every
     * site type, so the node does not change the result.
     *
     * @param node the site the parameters go to
     * @return the RAD parameters to send
     */
    public List<RadParam> getRadParams(SiteNode node)
    {
        List<RadParam> params = new ArrayList<RadParam>();
        params.add(new RadParam(LOG_LEVEL_PARAM_ID, myLogLevel));
        return params;
    }
}
