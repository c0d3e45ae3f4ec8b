package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): an &lt;interfaceVersion&gt;: the versions of one interface type, a tree of
 * &lt;valueProvider value=..&gt; elements (majors, holding minors, holding builds).
 */
public class InterfaceVersion
{
    private String myInterfaceType;
    private List<ValueProvider> myValueProviders = new ArrayList<ValueProvider>();
    private ValueProvider myMajor;
    private ValueProvider myMinor;
    private ValueProvider myBuild;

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

    /** @return the major number (notation 1.0) */
    public ValueProvider getMajor()
    {
        return myMajor;
    }

    /** @param aValue the major number (notation 1.0) */
    public void setMajor(ValueProvider aValue)
    {
        myMajor = aValue;
    }

    /** @return the minor number (notation 1.0) */
    public ValueProvider getMinor()
    {
        return myMinor;
    }

    /** @param aValue the minor number (notation 1.0) */
    public void setMinor(ValueProvider aValue)
    {
        myMinor = aValue;
    }

    /** @return the build number (notation 1.0) */
    public ValueProvider getBuild()
    {
        return myBuild;
    }

    /** @param aValue the build number (notation 1.0) */
    public void setBuild(ValueProvider aValue)
    {
        myBuild = aValue;
    }
}
