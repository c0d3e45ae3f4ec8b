/*
 * Wraps the tool directory, used by Tool.getExecutable as classpath prefix or command prefix.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolPath
{
    private String myToolPath;
 
    public ToolPath(String path)
    {
        myToolPath = path;        
    }
    
    public String getToolPath()
    {
        return this.myToolPath;
    }

}
