// Replacement of the framework's RAMLItem (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.List;

/**
 * Replacement of the framework's RAML item: one <code>&lt;item&gt;</code> of an item list.
 */
public class RAMLItem
{
    private final List<RAMLParameter> myParameters;

    RAMLItem(List<RAMLParameter> aParameters)
    {
        myParameters = aParameters;
    }

    /**
     * @param aName a parameter name
     * @return the parameter, or null
     */
    public RAMLParameter getParameter(String aName)
    {
        for (RAMLParameter p : myParameters)
        {
            if (p.getName().equals(aName))
            {
                return p;
            }
        }
        return null;
    }
}
