/*
 * Collects the settings for starting a tool on a Java VM: runtime version, classpath, VM options,
 * start class and application arguments. When StartParameters holds one, Tool.getExecutable takes
 * the Java path and reads these parts in that order to build the command, skipping VM options and
 * application arguments when they are null.
 */
package com.nokia.em.launcher.conf.tool;

public class Java
{
    private JavaVersion myJavaVersion;
    private ApplicationParams myApplicationParams;
    /**
     * Every entry is prefixed with the dot-relative tool directory and followed by the path
     * separator, the last one included.
     */
    private ClassPath myClassPath;
    private VmParams myVmParams;
    private StartClass myStartClass;
    
    public ClassPath getClassPath()
    {
        return this.myClassPath;
    }
    
    public void setClassPath(ClassPath classPath)
    {
        this.myClassPath = classPath;
    }
    
    public VmParams getVmParams()
    {
        return this.myVmParams;
    }
    
    public void setVmParams(VmParams vmParams)
    {
        myVmParams = vmParams;    
    }
    
    public StartClass getStartClass()
    {
        return this.myStartClass;
    }
    
    public void setStartClass(StartClass startClass)
    {
        this.myStartClass = startClass;
    }
    
    public JavaVersion getJavaVersion()
    {
        return this.myJavaVersion;
    }
    
    public void setJavaVersion(JavaVersion javaVersion)
    {
        this.myJavaVersion = javaVersion;
    }
    
    public ApplicationParams getApplicationParams()
    {
        return this.myApplicationParams;
    }
    
    public void setApplicationParams(ApplicationParams params)
    {
        this.myApplicationParams = params;
    }
    
}
