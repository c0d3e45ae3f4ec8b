/*
 * Holds a tool's optional AppIcon, whose string Tool passes on as the sem.applicationIcon
 * property.
 */
package com.nokia.em.launcher.conf.tool;

public class Graphics
{
    private AppIcon myAppIcon;
    
    public void setAppIcon(AppIcon appIcon)
    {
        this.myAppIcon = appIcon;
    }
    
    public AppIcon getAppIcon()
    {
        return this.myAppIcon;
    }
    
}
