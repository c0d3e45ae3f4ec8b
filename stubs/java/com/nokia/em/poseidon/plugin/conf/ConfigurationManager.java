// Replacement of the framework's ConfigurationManager (com.nokia.em.poseidon.plugin.conf), written from its callers.
package com.nokia.em.poseidon.plugin.conf;

/**
 * Replacement of the framework's configuration manager: holds the configuration that the
 * starter read.
 */
public final class ConfigurationManager
{
    private static final ConfigurationManager THE_INSTANCE = new ConfigurationManager();

    private Configuration myConfiguration = new Configuration();

    private ConfigurationManager()
    {
    }

    /** @return the configuration manager of this process */
    public static ConfigurationManager getInstance()
    {
        return THE_INSTANCE;
    }

    /** @return the configuration read at start */
    public Configuration getCurrentConfiguration()
    {
        return myConfiguration;
    }

    /** @param configuration the configuration read at start */
    public void setCurrentConfiguration(Configuration configuration)
    {
        myConfiguration = configuration;
    }
}
