/*
 * Wraps tool tip text; the no-argument constructor leaves it null, and Tool.getToolTip returns it
 * as is.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolTip
{
    private String myToolTip;
    
    public ToolTip()
    {
        
    }
    
    public ToolTip(String tooltip)
    {
        myToolTip = tooltip;
    }
    
    public String getToolTip()
    {
        return this.myToolTip;
    }
}
