// Replacement of the framework's AppDescription (com.nokia.em.poseidon.plugin.application), written from its callers.
package com.nokia.em.poseidon.plugin.application;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the framework's application description: names and named properties
 * (version, icons, copyright...).
 */
public class AppDescription
{
    private final String myInternalName;
    private final String myPublicName;
    private final Map<String, Object> myProperties = new HashMap<String, Object>();

    /**
     * @param internalName the internal name
     * @param publicName the name shown to the user
     */
    public AppDescription(String internalName, String publicName)
    {
        myInternalName = internalName;
        myPublicName = publicName;
    }

    /**
     * @param key a property name
     * @param value its value
     */
    public void setProperty(String key, Object value)
    {
        myProperties.put(key, value);
    }
}
