/* Replacement of the base-station protocol library's CoreAsset: library-wide settings and the commissioning manager. */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;

/**
 * Library-wide settings and entry points.
 */
public final class CoreAsset
{
    private static SnapshotManager theSnapshotManager;
    private static boolean theQueryFileTransferProtocol;

    private CoreAsset()
    {
    }

    /**
     * Sets who follows snapshot saving (snapshots are not simulated).
     */
    public static void initSnapshotManager(SnapshotManager manager)
    {
        theSnapshotManager = manager;
    }

    /**
     * Sets whether the file transfer protocol is asked from the site first (the simulation copies files).
     */
    public static void setNeedsQueryFileTransferProtocol(boolean needed)
    {
        theQueryFileTransferProtocol = needed;
    }

    /**
     * Returns a commissioning manager for the site of the connection.
     */
    public static CommissioningManager startCommissioningManager(BTSConnection connection)
    {
        return new CommissioningManager(connection);
    }
}
