// Replacement of the framework's StartParameters (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;startParameters&gt; of a manager.
 */
public class StartParameters
{
    private String myStartMode;
    private String myManagerPath;
    private String myCmdLineParams;
    private Java myJava;

    /** @return the start mode, "java" or a native command */
    public String getStartMode()
    {
        return myStartMode;
    }

    /** @param aValue the start mode, "java" or a native command */
    public void setStartMode(String aValue)
    {
        myStartMode = aValue;
    }

    /** @return the manager's folder under NodeManagers */
    public String getManagerPath()
    {
        return myManagerPath;
    }

    /** @param aValue the manager's folder under NodeManagers */
    public void setManagerPath(String aValue)
    {
        myManagerPath = aValue;
    }

    /** @return the command of a non-java start */
    public String getCmdLineParams()
    {
        return myCmdLineParams;
    }

    /** @param aValue the command of a non-java start */
    public void setCmdLineParams(String aValue)
    {
        myCmdLineParams = aValue;
    }

    /** @return the java start settings */
    public Java getJava()
    {
        return myJava;
    }

    /** @param aValue the java start settings */
    public void setJava(Java aValue)
    {
        myJava = aValue;
    }
}
