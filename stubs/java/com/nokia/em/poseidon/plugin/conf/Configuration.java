// Replacement of the framework's Configuration (com.nokia.em.poseidon.plugin.conf), written from its callers.
package com.nokia.em.poseidon.plugin.conf;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's current configuration: the plug-ins named in the
 * configuration file.
 */
public class Configuration
{
    private final List<Plugin> myPlugins = new ArrayList<Plugin>();

    /** @return the plug-ins */
    public List<Plugin> getPlugins()
    {
        return myPlugins;
    }

    /**
     * @param name a plug-in's name
     * @return that plug-in, or null when the file names none
     */
    public Plugin getPluginByName(String name)
    {
        for (Plugin plugin : myPlugins)
        {
            if (plugin.getName().equals(name))
            {
                return plugin;
            }
        }
        return null;
    }
}
