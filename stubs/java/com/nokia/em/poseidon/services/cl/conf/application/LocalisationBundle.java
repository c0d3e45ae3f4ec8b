// Replacement of the framework's LocalisationBundle (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;localisationBundle&gt;: a bundle path inside the manager's jar.
 */
public class LocalisationBundle
{
    private String myFilePath;

    /** @return the path prefix of the StringBundle/IconBundle files */
    public String getFilePath()
    {
        return myFilePath;
    }

    /** @param aValue the path prefix of the StringBundle/IconBundle files */
    public void setFilePath(String aValue)
    {
        myFilePath = aValue;
    }
}
