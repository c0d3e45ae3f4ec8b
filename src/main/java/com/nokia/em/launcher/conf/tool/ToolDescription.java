/*
 * Wraps a tool description; unlike ToolBuild, the no-argument constructor leaves the text null,
 * which Tool.getToolDescription returns unchanged.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolDescription
{
    private String myToolDescription;

    public ToolDescription()
    {
        
    }
    
    public ToolDescription(String toolDescription)
    {
        myToolDescription = toolDescription;
    }
    
    public String getToolDescription()
    {
        return this.myToolDescription;
    }
    
}
