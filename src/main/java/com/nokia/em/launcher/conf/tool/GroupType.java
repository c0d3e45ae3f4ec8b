/*
 * Pairs a group type, fixed when constructed, with a group name that can be set afterwards.
 */
package com.nokia.em.launcher.conf.tool;

public class GroupType
{
    private String myGroupType;
    /**
     * Stays null until setGroupName is called.
     */
    private String myGroupName;

    public GroupType(String grouptype)
    {
        myGroupType = grouptype;
    }
    
    public String getGroupType()
    {
        return this.myGroupType;
    }
    
    public void setGroupName(String groupname)
    {
        this.myGroupName = groupname;
    }
    
    public String getGroupName()
    {
        return this.myGroupName;
    }
    
}
