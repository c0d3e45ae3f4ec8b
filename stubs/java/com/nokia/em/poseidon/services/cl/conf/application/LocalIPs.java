// Replacement of the framework's LocalIPs (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;localIPs&gt; of a manager (notation 4.0).
 */
public class LocalIPs
{
    private List<LocalIP> myLocalIPs = new ArrayList<LocalIP>();

    /** @return the addresses */
    public List<LocalIP> getLocalIPs()
    {
        return myLocalIPs;
    }

    /** @param aValue the addresses */
    public void setLocalIPs(List<LocalIP> aValue)
    {
        myLocalIPs = aValue;
    }
}
