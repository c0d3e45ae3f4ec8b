/*
 * Wraps the runtime directory name that Tool.getExecutable places between jre and bin to locate
 * java.
 */
package com.nokia.em.launcher.conf.tool;

public class JavaVersion
{
    private String myJavaVersion;
 
    public JavaVersion(String version)
    {
        myJavaVersion = version;
    }
    
    public String getJavaVersion()
    {
        return this.myJavaVersion;
    }
    
}
