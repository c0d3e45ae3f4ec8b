/*
 * Groups launch data: tool directory, optional Java settings and plain command-line arguments.
 * Tool.getExecutable uses the Java settings when set; otherwise it joins the tool path and the
 * argument string into one element, so CmdLineParams must then be present.
 */
package com.nokia.em.launcher.conf.tool;

public class StartParameters
{
    private ToolPath myToolPath;
    private Java myJava;
    private CmdLineParams myCmdLineParams;
    
    public Java getJava()
    {
        return this.myJava ;
    }
    
    public void setJava(Java java)
    {
        this.myJava = java;
    }
    
    public ToolPath getToolPath()
    {
        return this.myToolPath;
    }
    
    public void setToolPath(ToolPath toolPath)
    {
        this.myToolPath = toolPath;
    }

    public CmdLineParams getCmdLineParams()
    {
        return this.myCmdLineParams;
    }
    
    public void setCmdLineParams(CmdLineParams cmdLineParams)
    {
        this.myCmdLineParams = cmdLineParams;
    }
    
}
