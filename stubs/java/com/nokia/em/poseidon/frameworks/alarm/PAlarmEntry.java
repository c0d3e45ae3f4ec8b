// Replacement of the framework's PAlarmEntry (com.nokia.em.poseidon.frameworks.alarm), written from its callers.
package com.nokia.em.poseidon.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.Application;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement of the framework's PAlarmEntry: one alarm shown in the alarm view. It holds the
 * usual fields (severity, time, code, description, source, state), free values by key, and the
 * additional information: either one literal text or values by key.
 * Texts come from the bundle of this class: {@code PAlarmEntry.Severity<n>_Text},
 * {@code PAlarmEntry.Active_Text}, {@code PAlarmEntry.Cleared_Text} and the column headers.
 */
public class PAlarmEntry
{
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Map<String, Object> myValues = new HashMap<String, Object>();

    private final Map<String, String> myAdditionalInfo = new LinkedHashMap<String, String>();

    private final Map<String, String> myPrintableValues = new LinkedHashMap<String, String>();

    private int mySeverity;

    private int myTimingSource;

    private Calendar myTime;

    private Calendar myClearTime;

    private long myAlarmCode;

    private long myFaultCode;

    private String myDescription;

    private String mySource;

    private String myAlarmScope;

    private String myHelpRequestId;

    private String myAdditionalInformation;

    private boolean myActive = true;

    private Application myApplication;

    /**
     * @param key key of a free value
     * @return the value, or null
     */
    public Object get(String key)
    {
        return myValues.get(key);
    }

    /**
     * @param key key of a free value
     * @param value the value
     */
    public void put(String key, Object value)
    {
        myValues.put(key, value);
    }

    /**
     * Hook called when a property changed; nothing listens in this replacement.
     *
     * @param property name of the property
     * @param newValue its new value
     * @param oldValue its old value
     */
    protected void propertyChanged(String property, Object newValue, Object oldValue)
    {
    }

    /**
     * @return the severity, 0 (lowest) to 3
     */
    public int getSeverity()
    {
        return mySeverity;
    }

    /**
     * @param severity the severity
     */
    public void setSeverity(int severity)
    {
        mySeverity = severity;
    }

    /**
     * @param timingSource where the alarm time comes from
     */
    public void setTimingSource(int timingSource)
    {
        myTimingSource = timingSource;
    }

    /**
     * @return when the alarm started
     */
    public Calendar getTime()
    {
        return myTime;
    }

    /**
     * @param time when the alarm started
     */
    public void setTime(Calendar time)
    {
        myTime = time;
    }

    /**
     * @param clearTime when the alarm was cleared
     */
    public void setClearTime(Calendar clearTime)
    {
        myClearTime = clearTime;
    }

    /**
     * @return the alarm code
     */
    public long getAlarmCode()
    {
        return myAlarmCode;
    }

    /**
     * @param alarmCode the alarm code
     */
    public void setAlarmCode(long alarmCode)
    {
        myAlarmCode = alarmCode;
    }

    /**
     * @return the fault code
     */
    public long getFaultCode()
    {
        return myFaultCode;
    }

    /**
     * @param faultCode the fault code
     */
    public void setFaultCode(long faultCode)
    {
        myFaultCode = faultCode;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return myDescription;
    }

    /**
     * @param description the description
     */
    public void setDescription(String description)
    {
        myDescription = description;
    }

    /**
     * @return the object that raised the alarm
     */
    public String getSource()
    {
        return mySource;
    }

    /**
     * @param source the object that raised the alarm
     */
    public void setSource(String source)
    {
        mySource = source;
    }

    /**
     * @param alarmScope the alarm's scope text
     */
    public void setAlarmScope(String alarmScope)
    {
        myAlarmScope = alarmScope;
    }

    /**
     * @return the help id of the alarm, or null
     */
    public String getHelpRequestId()
    {
        return myHelpRequestId;
    }

    /**
     * @param helpRequestId the help id of the alarm
     */
    public void setHelpRequestId(String helpRequestId)
    {
        myHelpRequestId = helpRequestId;
    }

    /**
     * @return the application the alarm belongs to
     */
    public Application getApplication()
    {
        return myApplication;
    }

    /**
     * @param application the application the alarm belongs to (selects its details view)
     */
    public void setApplication(Application application)
    {
        myApplication = application;
    }

    /**
     * @return true while the alarm is on
     */
    public boolean isActive()
    {
        return myActive;
    }

    /**
     * @param active whether the alarm is on
     */
    public void setStateActive(boolean active)
    {
        myActive = active;
    }

    /**
     * @param label label of a value shown with the alarm
     * @param value the value
     */
    public void addPrintableValue(String label, String value)
    {
        myPrintableValues.put(label, value);
    }

    /**
     * @return the literal additional information, or null
     */
    public String getAdditionalInformation()
    {
        return myAdditionalInformation;
    }

    /**
     * @param text literal additional information
     */
    public void setAdditionalInformation(String text)
    {
        myAdditionalInformation = text;
    }

    /**
     * @param key key of an additional information value
     * @param value the value
     */
    public void addAdditionalInfo(String key, String value)
    {
        myAdditionalInfo.put(key, value);
    }

    /**
     * @param key key of an additional information value
     * @return the value, or null
     */
    public String getAdditionalInfo(String key)
    {
        return myAdditionalInfo.get(key);
    }

    /**
     * @return the literal additional information, or "" when there is none
     */
    protected String additionalInfoToString()
    {
        return myAdditionalInformation == null ? "" : myAdditionalInformation;
    }

    /**
     * @return an id made of source, code and start time
     */
    public String getUniqueId()
    {
        return mySource + "_" + myAlarmCode + "_" + (myTime == null ? "" : String.valueOf(myTime.getTimeInMillis()));
    }

    /**
     * @return the severity's text
     */
    public String getSeverityText()
    {
        return getBundle().getString("PAlarmEntry.Severity" + mySeverity + "_Text");
    }

    /**
     * @return the state's text (active or cleared)
     */
    public String getStateText()
    {
        return getBundle().getString(myActive ? "PAlarmEntry.Active_Text" : "PAlarmEntry.Cleared_Text");
    }

    /**
     * Formats a time of the alarm.
     *
     * @param time the time, or null
     * @return the text, "" for null
     */
    public static String formatTime(Calendar time)
    {
        return time == null ? "" : new SimpleDateFormat(TIME_FORMAT).format(time.getTime());
    }

    /**
     * The alarm as a row of a report: keys are the localized column headers (severity, time,
     * description, source, status, clear time, additional information).
     *
     * @return a new map the caller may change
     */
    public Map<String, String> getAlarmInfoMap()
    {
        ResourceBundle bundle = getBundle();
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(bundle.getString("PAlarmView.Column.Severity_Text"), getSeverityText());
        map.put(bundle.getString("PDefaultAlarmFileWriter.Time_Text"), formatTime(myTime));
        map.put(bundle.getString("PAlarmView.Column.Description_Text"), myAlarmCode + " " + myDescription);
        map.put(bundle.getString("PDefaultAlarmFileWriter.Source_Text"), mySource);
        map.put(bundle.getString("PDefaultAlarmFileWriter.Status_Text"), getStateText());
        map.put(bundle.getString("PDefaultAlarmFileWriter.ClearTime_Text"), formatTime(myClearTime));
        map.put(bundle.getString("PAlarmDetailsView.Addtional_Information"), additionalInfoToString());
        return map;
    }

    private static ResourceBundle getBundle()
    {
        return I18n.getI18n().getBundle(PAlarmEntry.class);
    }
}
