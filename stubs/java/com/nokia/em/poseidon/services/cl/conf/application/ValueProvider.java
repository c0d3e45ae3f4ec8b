// Replacement of the framework's ValueProvider (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;valueProvider value=..&gt;: one version number and the numbers below it.
 */
public class ValueProvider
{
    private int myValue;
    private List<ValueProvider> myValueProviders = new ArrayList<ValueProvider>();

    /** @return the number */
    public int getValue()
    {
        return myValue;
    }

    /** @param aValue the number */
    public void setValue(int aValue)
    {
        myValue = aValue;
    }

    /** @return the numbers of the next level */
    public List<ValueProvider> getSubVersions()
    {
        return myValueProviders;
    }

    /** @param aValue the numbers of the next level */
    public void setValueProviders(List<ValueProvider> aValue)
    {
        myValueProviders = aValue;
    }
}
