package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;managerVersion&gt; of a manager (notation 1.0).
 */
public class ManagerVersion
{
    private ValueProvider myMajor;
    private ValueProvider myMinor;
    private ValueProvider myBuild;

    /** @return the major number */
    public ValueProvider getMajor()
    {
        return myMajor;
    }

    /** @param aValue the major number */
    public void setMajor(ValueProvider aValue)
    {
        myMajor = aValue;
    }

    /** @return the minor number */
    public ValueProvider getMinor()
    {
        return myMinor;
    }

    /** @param aValue the minor number */
    public void setMinor(ValueProvider aValue)
    {
        myMinor = aValue;
    }

    /** @return the build number */
    public ValueProvider getBuild()
    {
        return myBuild;
    }

    /** @param aValue the build number */
    public void setBuild(ValueProvider aValue)
    {
        myBuild = aValue;
    }
}
