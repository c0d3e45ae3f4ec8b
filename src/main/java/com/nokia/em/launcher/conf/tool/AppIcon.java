/*
 * Wraps an icon string that Tool.getIcon loads as a URL, otherwise as a file name.
 */
package com.nokia.em.launcher.conf.tool;

public class AppIcon
{
    String myAppIcon;
    
    public AppIcon(String appIcon)
    {
        myAppIcon = appIcon;
    }
    
    public String getAppIcon()
    {
        return this.myAppIcon;
    }
}
