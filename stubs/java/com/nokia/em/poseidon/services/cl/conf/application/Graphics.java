// Replacement of the framework's Graphics (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;graphics&gt; of a manager.
 */
public class Graphics
{
    private ImageInfo myBackgroundImage;
    private ImageInfo myAppIcon;

    /** @return the background image */
    public ImageInfo getBackgroundImage()
    {
        return myBackgroundImage;
    }

    /** @param aValue the background image */
    public void setBackgroundImage(ImageInfo aValue)
    {
        myBackgroundImage = aValue;
    }

    /** @return the application icon */
    public ImageInfo getAppIcon()
    {
        return myAppIcon;
    }

    /** @param aValue the application icon */
    public void setAppIcon(ImageInfo aValue)
    {
        myAppIcon = aValue;
    }
}
