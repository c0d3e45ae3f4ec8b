// Replacement of the framework's ViewUtils (com.nokia.em.poseidon.util), written from its callers.
package com.nokia.em.poseidon.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Keeps window bounds in a settings set, under key.x, key.y, key.width and key.height.
 * The set is the one given to setSettingsInstance, else PSettings "ViewSettings".
 */
public final class ViewUtils
{
    private static PSettings theSettings;

    private ViewUtils()
    {
    }

    /**
     * Sets the settings set that keeps the bounds.
     */
    public static synchronized void setSettingsInstance(PSettings settings)
    {
        theSettings = settings;
    }

    /**
     * Gives bounds of the size centred on the parent when it is showing, else on the screen.
     */
    public static Rectangle getDefaultBounds(Dimension size, Component parent)
    {
        Rectangle area = parent != null && parent.isShowing() ? parent.getBounds()
            : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        return new Rectangle(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2,
            size.width, size.height);
    }

    /**
     * Gives the bounds stored under the key; a missing part is taken from the default.
     */
    public static Rectangle restoreSettings(String key, Rectangle defaultBounds)
    {
        PSettings settings = getSettings();
        return new Rectangle(settings.get(key + ".x", defaultBounds.x), settings.get(key + ".y", defaultBounds.y),
            settings.get(key + ".width", defaultBounds.width), settings.get(key + ".height", defaultBounds.height));
    }

    /**
     * Stores the bounds under the key and saves the settings.
     */
    public static void storeSettings(String key, Rectangle bounds)
    {
        PSettings settings = getSettings();
        settings.set(key + ".x", bounds.x);
        settings.set(key + ".y", bounds.y);
        settings.set(key + ".width", bounds.width);
        settings.set(key + ".height", bounds.height);
        settings.save();
    }

    private static synchronized PSettings getSettings()
    {
        return theSettings != null ? theSettings : PSettings.getInstance("ViewSettings");
    }
}
