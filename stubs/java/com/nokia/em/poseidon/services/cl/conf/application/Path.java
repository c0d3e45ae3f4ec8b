// Replacement of the framework's Path (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;path&gt; of a &lt;classPath&gt;.
 */
public class Path
{
    private final String myPath;

    /**
     * @param aText the element's text: the jar path
     */
    public Path(String aText)
    {
        myPath = aText;
    }

    /** @return the jar path, relative to the manager's folder */
    public String getPath()
    {
        return myPath;
    }
}
