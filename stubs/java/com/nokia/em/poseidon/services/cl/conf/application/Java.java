// Replacement of the framework's Java (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;java&gt; start settings of a manager.
 */
public class Java
{
    private String myJavaVersion;
    private ClassPath myClassPath;
    private String myVmParams;
    private String myStartClass;
    private String myApplicationParams;

    /** @return the folder under ./jre */
    public String getJavaVersion()
    {
        return myJavaVersion;
    }

    /** @param aValue the folder under ./jre */
    public void setJavaVersion(String aValue)
    {
        myJavaVersion = aValue;
    }

    /** @return the class path */
    public ClassPath getClassPath()
    {
        return myClassPath;
    }

    /** @param aValue the class path */
    public void setClassPath(ClassPath aValue)
    {
        myClassPath = aValue;
    }

    /** @return the VM parameters */
    public String getVmParams()
    {
        return myVmParams;
    }

    /** @param aValue the VM parameters */
    public void setVmParams(String aValue)
    {
        myVmParams = aValue;
    }

    /** @return the main class */
    public String getStartClass()
    {
        return myStartClass;
    }

    /** @param aValue the main class */
    public void setStartClass(String aValue)
    {
        myStartClass = aValue;
    }

    /** @return the program parameters */
    public String getApplicationParams()
    {
        return myApplicationParams;
    }

    /** @param aValue the program parameters */
    public void setApplicationParams(String aValue)
    {
        myApplicationParams = aValue;
    }
}
