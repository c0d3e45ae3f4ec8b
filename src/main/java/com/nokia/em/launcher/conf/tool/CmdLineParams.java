/*
 * Wraps the argument string that Tool.getExecutable appends directly to the tool path when a tool
 * has no Java settings.
 */
package com.nokia.em.launcher.conf.tool;

public class CmdLineParams
{
    private String myCmdLineParams;
    
    public CmdLineParams(String params)
    {
        myCmdLineParams = params;
    }
    
    public String getCmdLineParams()
    {
        return this.myCmdLineParams;
    }
}
