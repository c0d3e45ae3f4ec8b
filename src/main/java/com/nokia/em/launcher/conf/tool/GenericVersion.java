/*
 * Holds one Integer version part, extended by Major and Minor; Version unboxes it, so it must be
 * set before comparison.
 */
package com.nokia.em.launcher.conf.tool;

public class GenericVersion
{
    private Integer myValue;

    public void setValue(Integer value)
    {
        myValue = value;
    }
    
    public Integer getValue()
    {
        return this.myValue;
    }
    
}
