// Replacement of the framework's RAMLParameter (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

/**
 * Replacement of the framework's RAML parameter: a <code>&lt;p name=..&gt;value&lt;/p&gt;</code>.
 */
public class RAMLParameter
{
    private final String myName;
    private final String myValue;

    /**
     * @param aName the name
     * @param aValue the value
     */
    public RAMLParameter(String aName, String aValue)
    {
        myName = aName;
        myValue = aValue;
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

    @Override
    public String toString()
    {
        return myName + "=" + myValue;
    }
}
