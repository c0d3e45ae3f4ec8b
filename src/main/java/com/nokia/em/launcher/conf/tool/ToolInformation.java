/*
 * Gathers the descriptive data of one tool: name, build, release date, description, icon graphics,
 * tool tip and group. Tool reads name, tool tip, description and build through it without null
 * checks, so those parts must be set before those getters are used; Tool.getIcon instead catches
 * any failure and returns null.
 */
package com.nokia.em.launcher.conf.tool;

public class ToolInformation
{
    /**
     * Tool.equals, hashCode and compareTo all go through the name, so it must be set for tools
     * that are hashed or sorted.
     */
    private ToolName myToolName;
    private ToolBuild myToolBuild;
    private ReleaseDate myReleaseDate;
    private ToolDescription myToolDescription;
    /**
     * Optional; when null, the Java command is built without the sem.applicationIcon property.
     */
    private Graphics myGraphics;
    private ToolTip myToolTip;
    private GroupType myGroupType;

    public ToolName getToolName()
    {
        return this.myToolName;
    }
    
    public void setToolName(ToolName toolname)
    {
        this.myToolName = toolname;
    }
    
    public ToolBuild getToolBuild()
    {
        return this.myToolBuild;
    }
    
    public void setToolBuild(ToolBuild toolbuild)
    {
        this.myToolBuild = toolbuild;
    }
    
    public ReleaseDate getReleaseDate()
    {
        return this.myReleaseDate;
    }
    
    public void setReleaseDate(ReleaseDate releaseDate)
    {
        this.myReleaseDate = releaseDate;
    }
    
    public ToolDescription getToolDescription()
    {
        return this.myToolDescription;
    }
    
    public void setToolDescription(ToolDescription toolDescription)
    {
        this.myToolDescription = toolDescription;
    }
    
    public Graphics getGraphics()
    {
        return this.myGraphics;
    }
    
    public void setGraphics(Graphics graphics)
    {
        this.myGraphics = graphics;
    }

    public ToolTip getToolTip()
    {
        return this.myToolTip;
    }
    
    public void setToolTip(ToolTip toolTip)
    {
        this.myToolTip = toolTip;
    }

    public GroupType getGroupType()
    {
        return this.myGroupType;
    }
    
    public void setGroupType(GroupType groupType)
    {
        this.myGroupType = groupType;
    }
    
}
