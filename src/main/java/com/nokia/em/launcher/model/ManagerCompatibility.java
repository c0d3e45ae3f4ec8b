/*
 * Pairs a compatibility verdict with the best-matching manager and an element name. The verdict is
 * fixed at construction, while the manager and element name can be replaced later.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.launcher.utils.Definitions;

public class ManagerCompatibility {

    private ManagerInfoProvider    mybestMatchingManager;
    private Definitions.COMPATIBILITY myCompatibilty;
    private String myElementName;


    public ManagerCompatibility(Definitions.COMPATIBILITY compatibility, ManagerInfoProvider aBestMatchingManager, String aElementName) {

        myCompatibilty = compatibility;
        this.mybestMatchingManager = aBestMatchingManager;
        this.myElementName = aElementName;
    }

    public ManagerInfoProvider getBestMatchingManager() {

        return mybestMatchingManager;
    }

    public void setBestMatchingManager(ManagerInfoProvider aBestMatchingManager) {

        this.mybestMatchingManager = aBestMatchingManager;
    }

    public Definitions.COMPATIBILITY getCompatibility() {

        return myCompatibilty;
    }

    /**
     * Compares the stored verdict with equals, so it must have been given non-null or this throws
     * NullPointerException.
     */
    public boolean isCompatibility(Definitions.COMPATIBILITY aCompatibility) {

        if(myCompatibilty.equals(aCompatibility)) return true;
        return false;
    }

    public String getElementName() {
        return myElementName;
    }


    /**
     * Replaces the name given to the constructor.
     */
    public void setElementName(String aElementName) {
        this.myElementName = aElementName;
    }
}
