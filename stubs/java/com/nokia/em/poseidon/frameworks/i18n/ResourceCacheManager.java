// Replacement of the framework's i18n resource cache manager (reached through I18n/ResourceBundle.getResourceCacheManager()).
package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ImageIconBuilder;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * Builds icons from bundle values with the registered builder and keeps them by value.
 * A value that gives no image yields the one not-found icon (a 1x1 transparent image).
 */
public class ResourceCacheManager
{
    private static final ImageIcon NOT_FOUND_ICON = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));

    private final Map<String, ImageIcon> myIcons = new ConcurrentHashMap<String, ImageIcon>();

    private volatile ImageIconBuilder myIconBuilder = new ImageIconBuilder();

    /**
     * Gives the object that stands for a missing resource of the type (null for types other than ImageIcon).
     */
    public Object getNotFoundObject(Class<?> type)
    {
        return ImageIcon.class.equals(type) ? NOT_FOUND_ICON : null;
    }

    /**
     * Replaces the builder used for the type (only ImageIcon is built); cached icons are dropped.
     */
    public void registerResourceBuilder(Class<?> type, ImageIconBuilder builder)
    {
        if (ImageIcon.class.equals(type) && builder != null)
        {
            myIconBuilder = builder;
            myIcons.clear();
        }
    }

    /**
     * Gives the icon for a value (classpath path or URL), cached unless unique is set.
     */
    ImageIcon getImageIcon(String value, boolean unique)
    {
        if (value == null || value.trim().isEmpty())
        {
            return NOT_FOUND_ICON;
        }
        String path = value.trim();
        ImageIcon icon = unique ? null : myIcons.get(path);
        if (icon == null)
        {
            icon = myIconBuilder.buildImageIcon(path);
            if (icon == null)
            {
                return NOT_FOUND_ICON;
            }
            if (!unique)
            {
                myIcons.put(path, icon);
            }
        }
        return icon;
    }
}
