/*
 * Wraps the tool name that Tool uses, together with Version, for equality, hashing and ordering.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolName
{
    private String myToolName;

    public ToolName(String toolname)
    {
        myToolName = toolname;
    }

    public String getToolName()
    {
        return this.myToolName;
    }

}
