// Replacement of the framework's MasterCandidate (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;masterCandidate&gt;: a network element that may be master, and the next
 * one.
 */
public class MasterCandidate
{
    private String myNetworkElementName;
    private MasterCandidate myMasterCandidate;

    /** @return the network element name */
    public String getNetworkElementName()
    {
        return myNetworkElementName;
    }

    /** @param aValue the network element name */
    public void setNetworkElementName(String aValue)
    {
        myNetworkElementName = aValue;
    }

    /** @return the next candidate, or null */
    public MasterCandidate getMasterCandidate()
    {
        return myMasterCandidate;
    }

    /** @param aValue the next candidate, or null */
    public void setMasterCandidate(MasterCandidate aValue)
    {
        myMasterCandidate = aValue;
    }
}
