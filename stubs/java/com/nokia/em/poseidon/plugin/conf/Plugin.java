// Replacement of the framework's Plugin (com.nokia.em.poseidon.plugin.conf), written from its callers.
package com.nokia.em.poseidon.plugin.conf;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's plug-in configuration: a named plug-in with its parameters.
 */
public class Plugin
{
    private final String myName;
    private final List<Param> myParams = new ArrayList<Param>();

    /** @param name the plug-in's name */
    public Plugin(String name)
    {
        myName = name;
    }

    /** @return the plug-in's name */
    public String getName()
    {
        return myName;
    }

    /** @return the plug-in's parameters */
    public List<Param> getParams()
    {
        return myParams;
    }
}
