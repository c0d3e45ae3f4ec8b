// Replacement of the framework's SupportedFunctions (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;supportedFunctions&gt; of a manager.
 */
public class SupportedFunctions
{
    private List<Function> myFunctions = new ArrayList<Function>();

    /** @return the functions */
    public List<Function> getFunctions()
    {
        return myFunctions;
    }

    /** @param aValue the functions */
    public void setFunctions(List<Function> aValue)
    {
        myFunctions = aValue;
    }
}
