/* Replacement of the base-station protocol library's SnapshotManager. */
package com.nokia.em.bts.rp.master.snapshot;

import java.net.URL;
import java.util.LinkedList;

/**
 * Follows snapshot saving (snapshots are not simulated).
 */
public interface SnapshotManager
{
    void taskStarted(String task, int status, int timeout, boolean ignore);

    void taskUpdated(String taskName, int progressStep, boolean ignore);

    void saveCompleted(SnapshotSaver saver);

    void saveCancelled(SnapshotSaver saver);

    void addSnapshotSaver(SnapshotSaver saver);

    boolean isConnectionInterrupted();

    LinkedList getSnapShotSavers();

    void removeSnapshotSaver(SnapshotSaver saver);

    URL getSnapshotOpenLocation();

    void taskNameUpdateforUI(String taskName, String newTaskName);

    boolean isSnapshotOpening();
}
