// Replacement of the framework's RAMLMetaParameter (com.nokia.em.poseidon.frameworks.raml.metadata), written from its callers.
package com.nokia.em.poseidon.frameworks.raml.metadata;

/**
 * Replacement of the framework's RAML parameter metadata: whether the system sets it.
 */
public class RAMLMetaParameter
{
    private final String myName;
    private final boolean mySetByTheSystem;

    RAMLMetaParameter(String aName, boolean aSetByTheSystem)
    {
        myName = aName;
        mySetByTheSystem = aSetByTheSystem;
    }

    /** @return the name */
    public String getName()
    {
        return myName;
    }

    /** @return true if the system sets it, so a plan must not */
    public boolean isSetByTheSystem()
    {
        return mySetByTheSystem;
    }
}
