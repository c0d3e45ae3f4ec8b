/* Replacement of the base-station protocol library's Cell: a cell of a simulated site, which can be blocked. */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.sim.SimSite;

/**
 * A cell; its states are read from the site ({@code cell.<id>.*}) each time, and block/unblock change them there.
 */
public class Cell extends BTSConfigObject
{
    private static final int BLOCKED = 55;
    private static final int UNBLOCKED = 57;

    private final BTSConnection myConnection;
    private final SimSite mySite;
    private final int myId;

    public Cell(BTSConnection connection, SimSite site, int id)
    {
        myConnection = connection;
        mySite = site;
        myId = id;
    }

    public int getCellId()
    {
        return myId;
    }

    public long getGlobalCellId()
    {
        return Long.parseLong(mySite.get("cell." + myId + ".globalId", String.valueOf(myId)));
    }

    /**
     * Returns 52 working, 53 degraded, 54 faulty, 58 resetting or -1 unknown.
     */
    public int getState()
    {
        return mySite.getCell(myId, "state");
    }

    /**
     * Returns 55 blocked, 57 unblocked, 62 deferred or -1 unknown.
     */
    public int getBlockingState()
    {
        return mySite.getCell(myId, "blocking");
    }

    /**
     * Returns 46 active or 47 inactive.
     */
    public int getAvailability()
    {
        return mySite.getCell(myId, "availability");
    }

    /**
     * Returns 27 enabled or 28 disabled.
     */
    public int getOperationalState()
    {
        return mySite.getCell(myId, "operational");
    }

    @Override
    public String getCustomAttributeValue(String name)
    {
        return "_administrativeState".equals(name) ? mySite.get("cell." + myId + ".adminState", "unlocked") : null;
    }

    /**
     * Blocks the cell; the listener is told the outcome on another thread, then the object change listeners.
     */
    public void block(ChangeStateListener listener, int priority)
    {
        change(listener, BLOCKED, priority);
    }

    /**
     * Unblocks the cell, as {@link #block(ChangeStateListener, int)}.
     */
    public void unblock(ChangeStateListener listener, int priority)
    {
        change(listener, UNBLOCKED, priority);
    }

    private void change(final ChangeStateListener listener, final int target, final int priority)
    {
        SimSite.later(new Runnable()
        {
            public void run()
            {
                if (SimSite.of(myConnection) != mySite || !myConnection.hasWriteAccess())
                {
                    listener.stateChangeRequestDenied(1);
                    return;
                }
                if (getBlockingState() == target || getState() == 58)
                {
                    listener.stateChangeFailed(2);
                    return;
                }
                listener.stateChangeRequestAccepted();
                SimSite.pause(300);
                boolean working = getState() == 52 || getState() == 53;
                mySite.setCell(myId, "blocking", target);
                mySite.setCell(myId, "availability", target == UNBLOCKED && working ? 46 : 47);
                mySite.setCell(myId, "operational", target == UNBLOCKED && working ? 27 : 28);
                mySite.log("cell " + myId + (target == BLOCKED ? " blocked" : " unblocked") + " (priority " + priority + ")");
                listener.stateChangeCompleted();
                fireObjectChanged();
            }
        });
    }
}
