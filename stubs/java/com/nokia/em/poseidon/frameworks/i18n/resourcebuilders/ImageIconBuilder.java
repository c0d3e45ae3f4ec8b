// Replacement of the framework's ImageIconBuilder (com.nokia.em.poseidon.frameworks.i18n.resourcebuilders), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Builds an ImageIcon from a bundle value. Subclasses may widen the search by overriding findImageFileURL.
 */
public class ImageIconBuilder
{
    /**
     * Gives the icon for the value, or null when no image can be loaded.
     */
    public ImageIcon buildImageIcon(String value)
    {
        URL url = findImageFileURL(value);
        if (url == null)
        {
            return null;
        }
        ImageIcon icon = new ImageIcon(url);
        return icon.getImageLoadStatus() == MediaTracker.ERRORED ? null : icon;
    }

    /**
     * Finds the image as a classpath resource ("/images/x.png" or "images/x.png"), null if absent.
     */
    protected URL findImageFileURL(String filePath)
    {
        String path = filePath.startsWith("/") ? filePath.substring(1) : filePath;
        return ImageIconBuilder.class.getClassLoader().getResource(path);
    }
}
