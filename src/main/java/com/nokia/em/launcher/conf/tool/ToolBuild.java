/*
 * Wraps a build string; the no-argument constructor stores an empty string rather than null.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolBuild
{
    private String myToolBuild;
 
    public ToolBuild()
    {
        myToolBuild = "";
    }

    public ToolBuild(String toolbuild)
    {
        myToolBuild = toolbuild;
    }
    
    public String getToolBuild()
    {
        return this.myToolBuild;
    }
}
