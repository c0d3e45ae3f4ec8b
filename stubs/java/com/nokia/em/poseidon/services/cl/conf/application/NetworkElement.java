// Replacement of the framework's NetworkElement (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;networkElement&gt; the manager handles, with its interface versions.
 */
public class NetworkElement
{
    private String myNetworkElementName;
    private String myUiName;
    private List<InterfaceVersion> myInterfaceVersions = new ArrayList<InterfaceVersion>();
    private List<LocalisationBundle> myLocalisationBundles = new ArrayList<LocalisationBundle>();

    /** @return the name */
    public String getNetworkElementName()
    {
        return myNetworkElementName;
    }

    /** @param aValue the name */
    public void setNetworkElementName(String aValue)
    {
        myNetworkElementName = aValue;
    }

    /** @return the name shown (a localisation key) */
    public String getUiName()
    {
        return myUiName;
    }

    /** @param aValue the name shown (a localisation key) */
    public void setUiName(String aValue)
    {
        myUiName = aValue;
    }

    /** @return the interface versions */
    public List<InterfaceVersion> getInterfaceVersions()
    {
        return myInterfaceVersions;
    }

    /** @param aValue the interface versions */
    public void setInterfaceVersions(List<InterfaceVersion> aValue)
    {
        myInterfaceVersions = aValue;
    }

    /** @return the bundles for its texts */
    public List<LocalisationBundle> getLocalisationBundles()
    {
        return myLocalisationBundles;
    }

    /** @param aValue the bundles for its texts */
    public void setLocalisationBundles(List<LocalisationBundle> aValue)
    {
        myLocalisationBundles = aValue;
    }
}
