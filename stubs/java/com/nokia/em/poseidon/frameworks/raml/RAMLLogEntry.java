// Replacement of the framework's RAMLLogEntry (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

/**
 * Replacement of the framework's RAML log entry: a header <code>&lt;log dateTime=..&gt;</code>.
 */
public class RAMLLogEntry
{
    private final String myDateTime;

    RAMLLogEntry(String aDateTime)
    {
        myDateTime = aDateTime;
    }

    /** @return the dateTime attribute as written */
    public String getDateTime()
    {
        return myDateTime;
    }
}
