/*
 * Wraps the application arguments string, which Tool.getExecutable adds as one final command
 * element after the start class.
 */
package com.nokia.em.launcher.conf.tool;

public class ApplicationParams
{

    public ApplicationParams()
    {
    }
    
    public ApplicationParams(String text)
    {
        myApplicationParams = text;
    }
    
    private String myApplicationParams;

    public String getApplicationParams()
    {
        return this.myApplicationParams;
    }
    
}
