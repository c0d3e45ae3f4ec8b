// Replacement of the framework's Localisation (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;localisation&gt; of a manager.
 */
public class Localisation
{
    private List<LocalisationBundle> myLocalisationBundles = new ArrayList<LocalisationBundle>();

    /** @return the bundles, searched in order */
    public List<LocalisationBundle> getLocalisationBundles()
    {
        return myLocalisationBundles;
    }

    /** @param aValue the bundles, searched in order */
    public void setLocalisationBundles(List<LocalisationBundle> aValue)
    {
        myLocalisationBundles = aValue;
    }
}
