package com.nokia.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * This holds reference to all operations which can be executed in parallel or serially
 * It is an observer for the operations and cleans itself and notifies node when all operations
 * are executed.
 * 
 * The async operations are started first if myAsyncsAreExecutedFirst is set or there are no sync
 * operations. Otherwise the sync operations are started first and the async operations started
 * when all sync operations are executed.
 * 
 * Example: async operations -> 1,2,3 sync operation -> 4,5,6 If myAsyncsAreExecutedFirst is true,
 * then the sequence of execution is 1,2,3,4,5,6. If it is false, then the sequence of execution is
 * 4,5,6,1,2,3. 1,2 and 3 can be executed in parallel. 4 will start and 5 waits till 4 is executed,
 * and so on
 * 
 */
public class OperationGroup extends ModelBase {

    /**
     * Both lists are CopyOnWriteArrayList. Loops over them therefore work on a snapshot and are
     * not disturbed by clear() or add() made from operation callbacks.
     */
    private List<Operation> myAsyncOperations;
    private List<Operation> mySyncOperations;
    private Logger myLogger;
    private SiteNode myNode;
    private String myAbortText;
    private ResourceBundle myRB;
    private boolean myAborted;
    private boolean myExecutionStarted;
    private boolean myAsyncExecutionStarted;
    private String myName;
    private Connection myConnection;
    /**
     * Index of the current sync operation. It advances only in modelUpdated, when a sync operation
     * reports it has executed.
     */
    private int mySyncOperationId;
    private boolean myAsyncsAreExecutedFirst;
    private boolean myFileTransferNeeded;

    /**
     * Prepares all operations to be executed
     * 
     * @param node the node owning this group.
     * @param name the name of this group.
     * @param operations the operations list.
     */
    public OperationGroup(final SiteNode node, final String name, Operation... operations) {

        myName = name;
        myAsyncsAreExecutedFirst = false;
        myLogger = Logger.getLogger(getClass());
        myAbortText = null;
        myAborted = false;
        myExecutionStarted = false;
        myAsyncExecutionStarted = false;
        myRB = I18n.getI18n().getBundle(getClass());
        myNode = node;
        myAsyncOperations = new CopyOnWriteArrayList<Operation>();
        mySyncOperations = new CopyOnWriteArrayList<Operation>();

        if (operations != null) {
            addOperations(operations);
        }
    }

    public boolean isFileTransferNeeded() {
        return myFileTransferNeeded;
    }

    public void setFileTransferNeeded(boolean fileTransferNeeded) {
        myFileTransferNeeded = fileTransferNeeded;
    }

    public boolean isAsyncsAreExecutedFirst() {
        return myAsyncsAreExecutedFirst;
    }

    public void setAsyncsAreExecutedFirst(boolean asyncsAreExecutedFirst) {
        myAsyncsAreExecutedFirst = asyncsAreExecutedFirst;
    }

    public void addOperations(Operation... operations) {
        for (Operation exe : operations) {
            // The group observes every operation. This lets modelUpdated start the next sync
            // operation and detect when the whole group is done.
            exe.addObserver(this);
            if (exe.isAsync()) {
                myAsyncOperations.add(exe);
            } else {
                mySyncOperations.add(exe);
            }
        }
    }

    /**
     * Returns a new list with the async operations first, then the sync ones. Changing it does not
     * change the group.
     */
    public List<Operation> getOperations() {
        List<Operation> tmp = new ArrayList<Operation>();
        tmp.addAll(myAsyncOperations);
        tmp.addAll(mySyncOperations);
        return tmp;
    }

    /**
     * The flags are set before the abort check. An abort requested before execution started
     * skipped finishAbort, so it is completed here and no operation runs.
     */
    public synchronized void execute(Connection conn) {
        myExecutionStarted = true;
        myConnection = conn;

        if (myAborted) {
            finishAbort();
        } else {
            // execute async operations
            if (isAsyncsAreExecutedFirst() || mySyncOperations.size() == 0) {
                executeAsyncOperations(conn);
            }

            // With no sync operations, executeNextSyncOperation only logs and returns.
            mySyncOperationId = 0;
            executeNextSyncOperation();
        }
    }

    private void executeAsyncOperations(Connection conn) {
        myAsyncExecutionStarted = true;

        for (Operation operation : myAsyncOperations) {
            executeOperation(conn, operation);
        }
    }

    /** Send standard error message if read-only access and operation's write access is restricted */
    private void executeOperation(Connection conn, Operation operation) {
        // For read-only users, a write-restricted operation is not run. The node is marked failed
        // and the operation is finished, so its completion still advances the group. The cast
        // requires such operations to extend OperationBase.
        if (isReadOnly() && operation.isWriteAccessRestricted()) {
            String readOnlyProgressState = getReadOnlyProgressText(operation);
            myNode.setFinalState(SiteNode.ProcessIconState.FAILED, readOnlyProgressState);
            // finish operation to allow other sequences to-be executed
            ((OperationBase) operation).finishOperation();
        } else {
            operation.execute(myNode, conn);
        }
    }

    private boolean isReadOnly() {
        // A missing user profile is treated as full access.
        if (null == myNode.getUserProfile()) {
            return false;
        }
        return myNode.getUserProfile().isReadOnly();
    }

    private String getReadOnlyProgressText(Operation operation) {
        String detail = operation.getOperationText();
        String progressState = TextUtils.format(myRB.getString("ReadOnlyAccess_Text"), detail);
        return progressState;
    }

    public boolean hasSyncOperations() {
        return mySyncOperationId < mySyncOperations.size();
    }

    public void executeNextSyncOperation() {
        if (!hasSyncOperations()) {
            myLogger.debug(getName() + " no sync operations for id " + mySyncOperationId);
            return;
        }

        Operation operation = mySyncOperations.get(mySyncOperationId);
        executeOperation(myConnection, operation);
    }

    /**
     * After clearing, isExecuted returns true because there is nothing left to check.
     */
    public void setExecuted() {
        myAsyncOperations.clear();
        mySyncOperations.clear();
        // fire an event to notify node
        notifyObservers(this);
    }

    /**
     * @return true if all the operations in this sequence are executed
     */
    public boolean isExecuted() {

        // go through all child operations to see if all are executed
        for (Operation o : getOperations()) {
            myLogger.debug(o.getClass().getCanonicalName() + "isExecuted " + o.isExecuted());
            if (!o.isExecuted()) {
                return false;
            }
        }
        // An empty group counts as executed.
        return true;
    }

    /**
     * Notifies node when all operation objects are executed
     * 
     * @param model the updated model
     */
    @Override
    public void modelUpdated(final Model model) {

        // Once every operation has executed, only the node is notified and nothing further is
        // started.
        if (isExecuted()) {
            // fire an event to notify node
            notifyObservers(this);
        } else {
            if (model instanceof Operation) {
                Operation o = (Operation) model;
                // check if operation is sync-operation
                if (!o.isAsync() && o.isExecuted()) {
                    // Only a finished sync operation advances the index. Async updates and
                    // progress updates from unfinished operations are ignored.
                    mySyncOperationId++;

                    if (hasSyncOperations()) {
                        executeNextSyncOperation();
                    } // no sync-operations left, check if async-queue should be started
                    else if (!hasSyncOperations() && !isAsyncsAreExecutedFirst()
                            && !myAsyncExecutionStarted) {
                        executeAsyncOperations(myConnection);
                    }
                }
            }
        }
    }

    /**
     * Abort all the operation of this group operation.
     */
    public synchronized void abortAllOperations() {
        // Set first, so a later execute() finishes the abort instead of starting operations.
        myAborted = true;
        // The running state is read before any operation is aborted.
        boolean isRunning = SiteNode.ProcessIconState.RUNNING.equals(myNode.getProcessIconState());
        if (isRunning) {
            myAbortText = myRB.getString("Site.Operation.Stopping");
            myNode.refresh();
        }

        boolean abortSuccess = true;
        for (Operation o : getOperations()) {
            // abortOperation is on the left of &&, so every operation is still aborted after one
            // of them fails.
            abortSuccess = abortOperation(o) && abortSuccess;
        }
        if (abortSuccess) {
            disconnect();

            // If execution has not started yet, execute() calls finishAbort later.
            if (myExecutionStarted && isRunning) {
                finishAbort();
            }
        } else {
            // An operation refused to abort. The text is shown only once execution has started and
            // some operation has not executed.
            if (myExecutionStarted && !isExecuted()) {
                myAbortText = myRB.getString("Site.Operation.Cannot.Stopped");
                myNode.refresh();
            }
        }
    }

    private boolean abortOperation(Operation o) {
        boolean abortSuccess = true;
        // An operation that has already executed counts as successfully aborted.
        if (!o.isExecuted()) {
            myLogger.debug("Aborting " + o);
            if (!o.abort()) {
                abortSuccess = false;
            }
        }
        return abortSuccess;
    }

    private void disconnect() {
        if (myConnection != null && myConnection.isConnected()) {
            myConnection.disconnect();
        }
    }

    public boolean isAborted() {
        return myAborted;
    }

    private void finishAbort() {
        myAbortText = null;
        myNode.setState(SiteNode.ProcessIconState.OK, myName + " " + myRB.getString("Site.Operation.Stopped"));
        setExecuted();
    }

    public String getName() {
        return myName;
    }

    public String getAbortText() {
        return myAbortText;
    }
}
