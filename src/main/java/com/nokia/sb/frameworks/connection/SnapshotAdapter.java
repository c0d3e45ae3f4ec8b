/*
 * Provides a do-nothing SnapshotManager. Every notification method has an empty body, and each
 * query returns a fixed default: false for the interruption and opening checks, and null for the
 * saver list and the open location. Callers that need a SnapshotManager without tracking snapshot
 * tasks can pass this, but they must handle the null results themselves.
 */
package com.nokia.sb.frameworks.connection;

import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

import java.net.URL;
import java.util.LinkedList;

//-------------------------------------------------------------------- 
// Empty SnapshotManager implementation.
//-------------------------------------------------------------------- 
 public class SnapshotAdapter  implements SnapshotManager {
    /**
     * Only calls the superclass constructor, because the adapter keeps no state.
     */
    public SnapshotAdapter() {
       super();
    }
    public void taskStarted(String strTask,
                            int nStatus,
                            int nTimeout,
                            boolean blnIgnore) {}
    public void taskUpdated(String strTaskName,
                            int nProgressStep,
                            boolean blnIgnore) {}
    public void saveCompleted(SnapshotSaver saver) {}
    public void saveCancelled(SnapshotSaver saver) {}
    public void addSnapshotSaver(SnapshotSaver ss) {}
    public boolean isConnectionInterrupted() {
        return false;
    }
    /**
     * Returns null, not an empty list, so a caller that iterates the result must check for null
     * first.
     */
    public LinkedList getSnapShotSavers() {
        return null;
    }
    public void removeSnapshotSaver(SnapshotSaver ss) {}
    public URL getSnapshotOpenLocation() {
        return null;
    }
    public void taskNameUpdateforUI(String string, String strNewTaskName) {}
    public boolean isSnapshotOpening() {
        return false;
    }
}
