// Replacement of the framework's i18n ResourceBundle (com.nokia.em.poseidon.frameworks.i18n), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n;

import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * A named source of localized values. A key that no bundle holds gives the key itself as string,
 * 0 as mnemonic, the cache manager's not-found icon as icon and null as font.
 */
public abstract class ResourceBundle
{
    private final String myName;

    /**
     * Creates a bundle with the given name.
     */
    protected ResourceBundle(String name)
    {
        myName = name;
    }

    /**
     * Gives the name the bundle is registered under.
     */
    public String getName()
    {
        return myName;
    }

    /**
     * Looks up the raw value of a key; bundles already in visited are skipped (groups may nest).
     */
    protected abstract String findValue(String key, Set<ResourceBundle> visited);

    /**
     * Tells whether the key has a value in this bundle.
     */
    public boolean containsKey(String key)
    {
        return findValue(key, new HashSet<ResourceBundle>()) != null;
    }

    /**
     * Gives the value of the key, or the key itself when it is missing.
     */
    public String getString(String key)
    {
        String value = findValue(key, new HashSet<ResourceBundle>());
        return value == null ? key : value;
    }

    /**
     * Gives the mnemonic key code of the key's value (its first character, upper case), 0 when missing.
     */
    public int getMnemonic(String key)
    {
        String value = findValue(key, new HashSet<ResourceBundle>());
        if (value == null || value.trim().isEmpty())
        {
            return 0;
        }
        return Character.toUpperCase(value.trim().charAt(0));
    }

    /**
     * Gives the shared icon whose classpath path is the key's value, or the not-found icon.
     */
    public ImageIcon getImageIcon(String key)
    {
        return getResourceCacheManager().getImageIcon(findValue(key, new HashSet<ResourceBundle>()), false);
    }

    /**
     * Like getImageIcon, but gives a new icon object on every call.
     */
    public ImageIcon getUniqueImageIcon(String key)
    {
        return getResourceCacheManager().getImageIcon(findValue(key, new HashSet<ResourceBundle>()), true);
    }

    /**
     * Gives the font described by the key's value (Font.decode form, e.g. "Dialog-BOLD-14"), or null.
     */
    public Font getFont(String key)
    {
        String value = findValue(key, new HashSet<ResourceBundle>());
        return value == null ? null : Font.decode(value.trim());
    }

    /**
     * Gives the cache manager that builds and keeps icons (shared by all bundles).
     */
    public ResourceCacheManager getResourceCacheManager()
    {
        return I18n.getI18n().getResourceCacheManager();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + myName + "]";
    }
}
