/*
 * Major version part whose Minor link continues the chain that Version walks.
 */
package com.nokia.em.launcher.conf.tool;

public class Major extends GenericVersion
{
    private Minor myMinor;

    public void setMinor(Minor minor)
    {
        this.myMinor = minor;
    }
    
    public Minor getMinor()
    {
        return this.myMinor;
    }
}
