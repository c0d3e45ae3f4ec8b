/*
 * Holds the classpath entries that Tool.getExecutable joins, each one prefixed with the tool
 * directory.
 */
package com.nokia.em.launcher.conf.tool;

import java.util.List;

public class ClassPath
{
    private List<Path> myPaths;

    public void setPaths(List<Path> paths)
    {
        myPaths = paths;
    }
    
    public List getPaths()
    {
        return this.myPaths;
    }
    
}
