/* Replacement of the base-station protocol library's SnapshotSaver (only passed through by the site browser). */
package com.nokia.em.bts.rp.master.snapshot;

/**
 * Saves a snapshot of a site.
 */
public interface SnapshotSaver
{
}
