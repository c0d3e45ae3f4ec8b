// Replacement of the framework's RAMLMetaManagedObject (com.nokia.em.poseidon.frameworks.raml.metadata), written from its callers.
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the framework's RAML metadata of one MO class: the class itself (its instance
 * parameter) and its parameters.
 */
public class RAMLMetaManagedObject
{
    private final RAMLMetaParameter myInstance;
    private final Map<String, RAMLMetaParameter> myParameters = new HashMap<String, RAMLMetaParameter>();

    RAMLMetaManagedObject(RAMLMetaParameter anInstance)
    {
        myInstance = anInstance;
    }

    /** @return the metadata of the MO instance itself (named after the class) */
    public RAMLMetaParameter getInstanceParameter()
    {
        return myInstance;
    }

    /**
     * @param aName a parameter or list name
     * @return its metadata, or null if not described
     */
    public RAMLMetaParameter getMetaParameter(String aName)
    {
        return myParameters.get(aName);
    }

    void addMetaParameter(RAMLMetaParameter aParameter)
    {
        myParameters.put(aParameter.getName(), aParameter);
    }
}
