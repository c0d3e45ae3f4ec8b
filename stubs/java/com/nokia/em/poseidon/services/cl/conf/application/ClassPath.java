// Replacement of the framework's ClassPath (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;classPath&gt; of a java start, holding &lt;path&gt; elements.
 */
public class ClassPath
{
    private final List<String> myPaths = new ArrayList<String>();

    /** @return the jar paths, relative to the manager's folder */
    public List<String> getPaths()
    {
        return myPaths;
    }

    /** @param aPaths the &lt;path&gt; elements, in order */
    public void setPaths(List<Path> aPaths)
    {
        myPaths.clear();
        for (Path path : aPaths)
        {
            myPaths.add(path.getPath());
        }
    }
}
