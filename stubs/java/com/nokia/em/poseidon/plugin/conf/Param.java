// Replacement of the framework's Param (com.nokia.em.poseidon.plugin.conf), written from its callers.
package com.nokia.em.poseidon.plugin.conf;

/**
 * Replacement of the framework's plug-in parameter: a name and a value from the
 * configuration file.
 */
public class Param
{
    private final String myName;
    private final String myValue;

    /**
     * @param name the name
     * @param value the value
     */
    public Param(String name, String value)
    {
        myName = name;
        myValue = value;
    }

    /** @return the name */
    public String getName()
    {
        return myName;
    }

    /** @return the value */
    public String getValue()
    {
        return myValue;
    }
}
