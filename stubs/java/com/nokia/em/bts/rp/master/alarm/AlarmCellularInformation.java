/* Replacement of the base-station protocol library's AlarmCellularInformation. */
package com.nokia.em.bts.rp.master.alarm;

/**
 * An object an alarm concerns: type (7 BS, 8 cell, 9 channel, ...), index and local cell id.
 */
public class AlarmCellularInformation
{
    private final int myType;
    private final int myIndex;
    private final int myLcrId;

    public AlarmCellularInformation(int type, int index, int lcrId)
    {
        myType = type;
        myIndex = index;
        myLcrId = lcrId;
    }

    public int getType()
    {
        return myType;
    }

    public int getIndex()
    {
        return myIndex;
    }

    public int getLcrId()
    {
        return myLcrId;
    }

    @Override
    public String toString()
    {
        return myType + "/" + myIndex + "/" + myLcrId;
    }
}
