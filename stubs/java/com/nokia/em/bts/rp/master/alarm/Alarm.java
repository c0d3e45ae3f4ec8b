/* Replacement of the base-station protocol library's Alarm: an alarm notification of a site. */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An alarm as a site reports it, read from an {@code <alarm>} element of the site's alarms.xml: attributes
 * number (alarm number as shown, e.g. 7650; sent hex-coded), severity (16/17/18), time
 * (yyyyMMddHHmmss[.SSS]Z), detail, detailNbr, unitType, unitId, unitIndex, path, object, eventType,
 * reportedNumber, probableCause (-1 = BTS), active (true/false); children {@code <cell type index lcrId/>} and
 * {@code <info .../>} (see {@link AlarmAdditionalInformation}).
 */
public class Alarm
{
    private static final String UNKNOWN = "Coreasset_Unknown";

    private final Element myElement;
    private final ArrayList<AlarmCellularInformation> myCells = new ArrayList<AlarmCellularInformation>();
    private final Map<String, String> myAttributes = new HashMap<String, String>();
    private final AlarmAdditionalInformation myInfo;

    public Alarm(Element element)
    {
        myElement = element;
        NodeList cells = element.getElementsByTagName("cell");
        for (int i = 0; i < cells.getLength(); i++)
        {
            Element c = (Element) cells.item(i);
            myCells.add(new AlarmCellularInformation(toInt(c.getAttribute("type"), 7), toInt(c.getAttribute("index"), 0),
                toInt(c.getAttribute("lcrId"), -1)));
        }
        NodeList infos = element.getElementsByTagName("info");
        myInfo = new AlarmAdditionalInformation(infos.getLength() > 0 ? (Element) infos.item(0) : null);
        if (!element.getAttribute("path").isEmpty())
        {
            myAttributes.put("_path", element.getAttribute("path"));
        }
    }

    static int toInt(String value, int defaultValue)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    private String text(String name, String defaultValue)
    {
        String value = myElement.getAttribute(name);
        return value.isEmpty() ? defaultValue : value;
    }

    public int getSeverity()
    {
        return toInt(myElement.getAttribute("severity"), 17);
    }

    public String getObservationTime()
    {
        return text("time", "");
    }

    public boolean isObservationTimeExtended()
    {
        return getObservationTime().contains(".");
    }

    public String getAlarmDetail()
    {
        return text("detail", "");
    }

    public int getAlarmDetailNbr()
    {
        return toInt(myElement.getAttribute("detailNbr"), 0);
    }

    public String getTypeOfPlugInUnit()
    {
        return text("unitType", UNKNOWN);
    }

    public int getProbableCause()
    {
        return toInt(myElement.getAttribute("probableCause"), -1);
    }

    public ArrayList<AlarmCellularInformation> getCellularInformation()
    {
        return myCells;
    }

    public String getObject()
    {
        return text("object", "");
    }

    public int getEventType()
    {
        return toInt(myElement.getAttribute("eventType"), 0);
    }

    public int getReportedNumber()
    {
        return toInt(myElement.getAttribute("reportedNumber"), 0);
    }

    /**
     * Returns the alarm number as the site sends it: the shown digits read as hexadecimal.
     */
    public long getAlarmNumber()
    {
        try
        {
            return Long.parseLong(text("number", "0").trim(), 16);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public String getAlarmAttribute(String key)
    {
        return myAttributes.get(key);
    }

    /**
     * Returns 2 for an active alarm, 1 for a cancelled one.
     */
    public int getAlarmActivity()
    {
        return "false".equals(myElement.getAttribute("active")) ? 1 : 2;
    }

    public int getUnitInformationId()
    {
        return toInt(myElement.getAttribute("unitId"), -1);
    }

    public int getUnitIndex()
    {
        return toInt(myElement.getAttribute("unitIndex"), 0);
    }

    public AlarmAdditionalInformation getAdditionalInfo()
    {
        return myInfo;
    }
}
