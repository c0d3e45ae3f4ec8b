/* Replacement of the base-station protocol library's Unit. */
package com.nokia.em.bts.coreasset.configuration;

/**
 * A hardware unit of a site.
 */
public class Unit extends BTSConfigObject
{
    private final String myName;
    private final int myNumber;
    private final Unit myParent;

    public Unit(String name, int number, Unit parent)
    {
        myName = name;
        myNumber = number;
        myParent = parent;
    }

    public String getUnitName()
    {
        return myName;
    }

    public int getNumber()
    {
        return myNumber;
    }

    /**
     * Returns the unit this one is plugged into, or null.
     */
    public Unit getParentUnit()
    {
        return myParent;
    }
}
