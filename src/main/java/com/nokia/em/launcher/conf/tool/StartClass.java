/*
 * Wraps the main class name that Tool.getExecutable adds after the VM options and properties.
 */
package com.nokia.em.launcher.conf.tool;

public class StartClass
{
    private String myStartClass;
 
    public StartClass(String className)
    {
        myStartClass = className;
    }
    
    public String getStartClass()
    {
        return this.myStartClass;
    }
    
}
