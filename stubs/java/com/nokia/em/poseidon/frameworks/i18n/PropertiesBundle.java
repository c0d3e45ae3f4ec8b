// Replacement of the framework's PropertiesBundle (com.nokia.em.poseidon.frameworks.i18n), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A bundle read from a properties file. The resource is either a base name resolved on the
 * classpath like java.util.ResourceBundle ("CLStringBundle", "com/nokia/sb/SBStrings", locale
 * variants included) or a URL without the ".properties" suffix ("jar:file:./x.jar!/res/StringBundle").
 * A resource that cannot be read gives an empty bundle.
 */
public class PropertiesBundle extends ResourceBundle
{
    private static final Logger LOGGER = Logger.getLogger(PropertiesBundle.class);

    private final Map<String, String> myValues;

    /**
     * Reads the bundle at once.
     */
    public PropertiesBundle(String name, String resource)
    {
        super(name);
        myValues = load(resource);
    }

    @Override
    protected String findValue(String key, Set<ResourceBundle> visited)
    {
        return key == null ? null : myValues.get(key);
    }

    private static Map<String, String> load(String resource)
    {
        Map<String, String> values = new HashMap<String, String>();
        if (resource == null)
        {
            return values;
        }
        if (resource.indexOf(':') > 1)
        {
            try
            {
                InputStream in = new URL(resource + ".properties").openStream();
                try
                {
                    java.util.PropertyResourceBundle bundle = new java.util.PropertyResourceBundle(in);
                    for (String key : bundle.keySet())
                    {
                        values.put(key, bundle.getString(key));
                    }
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                LOGGER.debug("Bundle not readable: " + resource + " (" + e + ")");
            }
            return values;
        }
        String baseName = resource.startsWith("/") ? resource.substring(1) : resource;
        try
        {
            java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle(baseName.replace('/', '.'),
                java.util.Locale.getDefault(), PropertiesBundle.class.getClassLoader());
            for (String key : Collections.list(bundle.getKeys()))
            {
                values.put(key, bundle.getString(key));
            }
        }
        catch (MissingResourceException e)
        {
            LOGGER.warn("Bundle not found on the classpath: " + resource);
        }
        return values;
    }
}
