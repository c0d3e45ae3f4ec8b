/*
 * Minor version part linking to the build part, the last link Version reads.
 */
package com.nokia.em.launcher.conf.tool;

public class Minor extends GenericVersion
{
    private Build myBuild;

    public void setBuild(Build build)
    {
        this.myBuild = build;
    }
    
    public Build getBuild()
    {
        return this.myBuild;
    }
}
