/*
 * Wraps one classpath entry, taken relative to the tool directory by Tool.getExecutable.
 */
package com.nokia.em.launcher.conf.tool;

public class Path
{
    private String myPath;
    
    public Path(String pathValue)
    {
        myPath = pathValue;
    }
    
    public String getPath()
    {
        return this.myPath;
    }
    
}
