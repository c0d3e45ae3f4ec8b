/*
 * Holds the localisation bundle list; Tool.initLocalisation builds a ToolInfoLocalizer from it
 * only when this object is non-null.
 */
package com.nokia.em.launcher.conf.tool;

import java.util.List;

public class Localisation
{
    private List<LocalisationBundle> myLocalisationBundles;
    
    public void setLocalisationBundles(List<LocalisationBundle> locBundles)
    {
        myLocalisationBundles = locBundles;
    }
    
    /**
     * Returns a raw List, which Tool passes straight on.
     */
    public List getLocalisationBundles()
    {
        return this.myLocalisationBundles;
    }
    
}
