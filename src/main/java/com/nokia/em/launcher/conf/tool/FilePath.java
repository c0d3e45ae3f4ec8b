/*
 * Wraps a file path string, held by LocalisationBundle to locate one localisation file.
 */
package com.nokia.em.launcher.conf.tool;

public class FilePath
{
    private String myFilePath;
    
    public FilePath(String filepath)
    {
        myFilePath = filepath;
    }
    
    public String getFilePath()
    {
        return this.myFilePath;
    }
    
}
