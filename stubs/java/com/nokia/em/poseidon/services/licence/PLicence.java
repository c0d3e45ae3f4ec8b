// Replacement of the framework's PLicence (com.nokia.em.poseidon.services.licence), written from its callers.
package com.nokia.em.poseidon.services.licence;

/**
 * Replacement of the framework's PLicence: a licence file read by {@link PLicenceParser}.
 */
public class PLicence
{
    private final String myElementType;

    /**
     * @param elementType type of network element the licence is for, or null
     */
    public PLicence(String elementType)
    {
        myElementType = elementType;
    }

    /**
     * @return type of network element the licence is for, or null when the file names none
     */
    public String getElementType()
    {
        return myElementType;
    }
}
