// Replacement of the framework's PublicIPPorts (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;publicIPPorts&gt; of a manager (notation 4.0).
 */
public class PublicIPPorts
{
    private List<Port> myPorts = new ArrayList<Port>();

    /** @return the ports */
    public List<Port> getPorts()
    {
        return myPorts;
    }

    /** @param aValue the ports */
    public void setPorts(List<Port> aValue)
    {
        myPorts = aValue;
    }
}
