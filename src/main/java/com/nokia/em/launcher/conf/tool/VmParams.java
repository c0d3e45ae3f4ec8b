/*
 * Wraps VM options; Tool.getExecutable adds the whole string as a single command element when this
 * object is present.
 */
package com.nokia.em.launcher.conf.tool;

public class VmParams
{
    private String myVMParams;

    public VmParams()
    {
        
    }
    
    public VmParams(String vmParams)
    {
        myVMParams = vmParams;
    }
    
    public String getVmParams()
    {
        return this.myVMParams;
    }
    
}
