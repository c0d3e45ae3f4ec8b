// Replacement of the framework's ImageInfo (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): an image (&lt;backgroundImage&gt;, &lt;appIcon&gt;; no class bears those names,
 * so ObjectLoader takes this setter type): a localisation key (iconName), or a jar and a path in
 * it (notation 1.0).
 */
public class ImageInfo
{
    private String myIconName;
    private String myJarPath;
    private String myFilePath;

    /** @return the icon's localisation key */
    public String getIconName()
    {
        return myIconName;
    }

    /** @param aValue the icon's localisation key */
    public void setIconName(String aValue)
    {
        myIconName = aValue;
    }

    /** @return the jar holding the image (notation 1.0) */
    public String getJarPath()
    {
        return myJarPath;
    }

    /** @param aValue the jar holding the image (notation 1.0) */
    public void setJarPath(String aValue)
    {
        myJarPath = aValue;
    }

    /** @return the image's path (notation 1.0) */
    public String getFilePath()
    {
        return myFilePath;
    }

    /** @param aValue the image's path (notation 1.0) */
    public void setFilePath(String aValue)
    {
        myFilePath = aValue;
    }
}
