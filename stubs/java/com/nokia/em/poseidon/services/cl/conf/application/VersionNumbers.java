// Shared part of the replacements of the framework's launcher configuration beans ManagerVersion and InterfaceVersion.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * What a &lt;managerVersion&gt; and an &lt;interfaceVersion&gt; of cl.xml have in common: the
 * major, minor and build numbers of notation 1.0.
 */
abstract class VersionNumbers
{
    private ValueProvider myMajor;
    private ValueProvider myMinor;
    private ValueProvider myBuild;

    /** @return the major number (notation 1.0) */
    public ValueProvider getMajor()
    {
        return myMajor;
    }

    /** @param aValue the major number (notation 1.0) */
    public void setMajor(ValueProvider aValue)
    {
        myMajor = aValue;
    }

    /** @return the minor number (notation 1.0) */
    public ValueProvider getMinor()
    {
        return myMinor;
    }

    /** @param aValue the minor number (notation 1.0) */
    public void setMinor(ValueProvider aValue)
    {
        myMinor = aValue;
    }

    /** @return the build number (notation 1.0) */
    public ValueProvider getBuild()
    {
        return myBuild;
    }

    /** @param aValue the build number (notation 1.0) */
    public void setBuild(ValueProvider aValue)
    {
        myBuild = aValue;
    }
}
