/*
 * Holds the lifecycle shared by all operations. execute records the target site, marks execution
 * as started, clears the finished flag, registers an unauthorized-response listener with the
 * message filter service when that service exists, and then calls the subclass's executeOperation.
 * finishOperation removes that listener, marks the operation executed, notifies the observers and
 * then removes them. abort records the request and, if the operation has not finished, asks
 * doAbort and finishes the operation when doAbort succeeds.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.util.filter.SBBTSMessageFilter;
import com.nokia.sb.util.filter.SBUnauthorizedResponseListener;
import com.nokia.sb.util.filter.UnauthorizedResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class OperationBase extends ModelBase implements Operation {

    public static final String OPERATION_FILE = "Operation.File";

    /**
     * True only after finishOperation; beforeOperation resets it to false on each execute.
     */
    private boolean myExecutionStatus;

    private OperationParameters myParameters;

    private SiteNode myTargetSite;

    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    protected Logger myLogger = Logger.getLogger(getClass());

    private List<Operation> myCoOperations;

    private boolean myStateInfoNeeded;

    private boolean myAbortRequested;

    private boolean myExecutionStarted;

    /**
     * True by default; setToSyncMode clears it, and within this class only isAsync reads it.
     */
    private boolean myAsyncMode = true;

    private UnauthorizedResponseListener myResponseListener;

    public OperationBase() {
        myStateInfoNeeded = true;
        myCoOperations = new ArrayList<Operation>();
        myExecutionStarted = false;
    }

    public boolean isAsync() {
        return myAsyncMode;
    }

    public void setToSyncMode() {
        myAsyncMode = false;
    }

    public void addCoOperation(Operation aCoOperation) {
        myCoOperations.add(aCoOperation);
    }

    public boolean isStateInfoNeeded() {
        return myStateInfoNeeded;
    }

    public List<Operation> getCoOperations() {
        return myCoOperations;
    }

    /**
     * Returns the first co-operation that is an instance of the given class, or null when none
     * matches.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCoOperation(Class<T> aCls) {
        for (Operation o : myCoOperations) {
            if (aCls.isInstance(o)) {
                return (T) o;
            }
        }
        return null;
    }

    /**
     * Returns true for an empty list.
     */
    public boolean areAllCoOperationsExecuted() {
        for (Operation o : myCoOperations) {
            if (!o.isExecuted()) {
                return false;
            }
        }
        return true;
    }

    public OperationParameters getParameters() {
        return myParameters;
    }

    /**
     * The started flag is set before executeOperation runs, so an abort or a callback that arrives
     * during execution already sees it.
     */
    public void execute(SiteNode aNode, Connection aConn) {
        myTargetSite = aNode;
        myExecutionStarted = true;
        beforeOperation();
        myResponseListener = new SBUnauthorizedResponseListener(aNode, aConn.getBTSConnection());
        addListenerToMessageFilterService(myResponseListener);
        executeOperation(aNode, aConn);
    }

    public boolean isExecutionStarted() {
        return myExecutionStarted;
    }

    public void setStateInfoOn(boolean aStateInfoOn) {
        myStateInfoNeeded = aStateInfoOn;
    }

    public abstract void executeOperation(SiteNode aNode, Connection aConn);

    public final SiteNode getTargetSite() {
        return myTargetSite;
    }

    public void beforeOperation() {
        myExecutionStatus = false;
    }

    public void finishOperation() {
        removeListenerFromMessageFilterService(myResponseListener);
        myExecutionStatus = true;
        notifyObservers(this);
        // Observers are removed after they are notified, so a later finish notifies nobody unless
        // new observers are added.
        releaseObservers();
    }

    protected void releaseObservers() {
        for (ModelObserver o : getObservers()) {
            removeObserver(o);
        }
    }

    /**
     * Observers listed in the parameters are registered here, so parameters must be set before
     * execute for those observers to hear finishOperation; null parameters add no observers.
     */
    public void setParameters(OperationParameters aParameters) {
        myParameters = aParameters;
        if (aParameters != null) {
            for (ModelObserver o : aParameters.getOperationObservers()) {
                addObserver(o);
            }
        }
    }

    public boolean isExecuted() {
        return myExecutionStatus;
    }

    /**
     * Final, so subclasses change only doAbort. The abort flag is set even when this returns
     * false, so subclass callbacks that check isAbortRequested skip their state changes after a
     * refused abort.
     */
    public final boolean abort() {
        myAbortRequested = true;
        if (isExecuted()) {
            return false; // can no longer abort
        }
        boolean success = doAbort();
        if (success) {
            finishOperation();
        }
        return success;
    }

    public String getOperationText() {
        return "";
    }

    public boolean doAbort() {
        return true;
    }

    public boolean isAbortRequested() {
        return myAbortRequested;
    }

    /**
     * Maps true to "T" and false to "F".
     */
    protected static String shorten(boolean aBoolean) {
        return aBoolean ? "T" : "F";
    }

    public boolean isWriteAccessRestricted() {
        return false;
    }

    /**
     * The filter is looked up on every call; when the runtime provides none, registration is
     * skipped and so is removal in the matching method below.
     */
    private void addListenerToMessageFilterService(UnauthorizedResponseListener aListener) {
        SBBTSMessageFilter sbBTSMessageFilter = (SBBTSMessageFilter) PoseidonRuntime.getRuntime().getObject(SBBTSMessageFilter.class);
        if (null != sbBTSMessageFilter) {
            sbBTSMessageFilter.addListener(aListener);
        }
    }

    private void removeListenerFromMessageFilterService(UnauthorizedResponseListener aListener) {
        SBBTSMessageFilter sbBTSMessageFilter = (SBBTSMessageFilter) PoseidonRuntime.getRuntime().getObject(SBBTSMessageFilter.class);
        if (null != sbBTSMessageFilter) {
            sbBTSMessageFilter.removeListener(aListener);
        }
    }
}
