/*
 * Points to one localisation file through a FilePath; the no-argument constructor leaves it null
 * until setFilePath supplies one.
 */
package com.nokia.em.launcher.conf.tool;

public class LocalisationBundle
{
    private FilePath myFilePath;
    
    public LocalisationBundle()
    {
        
    }
    
    public LocalisationBundle(FilePath filepath)
    {
        myFilePath = filepath;
    }
    
    public FilePath getFilePath()
    {
        return this.myFilePath;
    }
    
    public void setFilePath(FilePath filepath)
    {
        this.myFilePath = filepath;
    }
    
}
