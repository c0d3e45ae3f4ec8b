/* Replacement of the base-station protocol library's AlarmAdditionalInformation. */
package com.nokia.em.bts.rp.master.alarm;

import org.w3c.dom.Element;

/**
 * Additional information of an alarm, from the attributes of its {@code <info>} element: value, sourceIp,
 * destIp, addDestIp, shared, faultReason, featureCode, supplyInfo. A missing one reads "Coreasset_Unknown".
 */
public class AlarmAdditionalInformation
{
    private final Element myElement;

    public AlarmAdditionalInformation(Element element)
    {
        myElement = element;
    }

    private String get(String name)
    {
        String value = myElement == null ? "" : myElement.getAttribute(name);
        return value.isEmpty() ? "Coreasset_Unknown" : value;
    }

    public String getInfoValue()
    {
        return get("value");
    }

    public String getSourceIPAddr()
    {
        return get("sourceIp");
    }

    public String getDestinationIPAddr()
    {
        return get("destIp");
    }

    public String getAdditionalDestIPAddr()
    {
        return get("addDestIp");
    }

    public String getShared()
    {
        return get("shared");
    }

    public String getAdditionalFaultReason()
    {
        return get("faultReason");
    }

    public String getFeatureCode()
    {
        return get("featureCode");
    }

    public String getSupplyInfo()
    {
        return get("supplyInfo");
    }
}
