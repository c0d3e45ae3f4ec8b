// Replacement of the framework's InterfaceVersion (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): an &lt;interfaceVersion&gt;: the versions of one interface type, a tree of
 * &lt;valueProvider value=..&gt; elements (majors, holding minors, holding builds).
 */
public class InterfaceVersion extends VersionNumbers
{
    private String myInterfaceType;
    private List<ValueProvider> myValueProviders = new ArrayList<ValueProvider>();

    /** @return the interface type, e.g. "connect" */
    public String getInterfaceType()
    {
        return myInterfaceType;
    }

    /** @param aValue the interface type, e.g. "connect" */
    public void setInterfaceType(String aValue)
    {
        myInterfaceType = aValue;
    }

    /** @return the major versions */
    public List<ValueProvider> getMajors()
    {
        return myValueProviders;
    }

    /** @param aValue the major versions */
    public void setValueProviders(List<ValueProvider> aValue)
    {
        myValueProviders = aValue;
    }
}
