/*
 * Fetches the commissioning file through the legacy commissioning scenario and exposes the local
 * path of the fetched file as the operation's result. The operation passes itself to the scenario
 * as its SCFTransferListener. Per-file callbacks only log, update the running state or record the
 * path. fileTransfersFinished or fileTransfersFailed then sets the final site state and ends the
 * operation.
 */
package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.operation.OperationBase;

import org.apache.log4j.Logger;

/**
 * This operation is for getting scf/commissioning file with the legacy commissioning scenario
 * 
 */
public class GetLegacySCFOperation extends OperationBase implements SCFTransferListener {

    private static final Logger theLogger = Logger.getLogger(GetLegacySCFOperation.class);
    /**
     * Local path of the fetched file, the first argument of fileTransferSucceeded. It stays null
     * if no transfer succeeded, and getResult then returns null.
     */
    private String mySCFFileName;
    /**
     * Stays null if an abort was requested before executeOperation, which doAbort checks.
     */
    private Scenario myScenario;

    @Override
    public void executeOperation(SiteNode theSite, Connection theConnection) {
        theLogger.trace("Executing get scf operation...");
        if (!isAbortRequested()) {
            myScenario = new ScenarioManagerImpl(theConnection.getBTSConnection())
                    .getGetCommissioningScenario(this);
            myScenario.execute();
        }
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener#fileTransferFailed(String)
     */
    public void fileTransferFailed(String originalFileName) {
        // Only logged; the operation ends later through fileTransfersFailed or
        // fileTransfersFinished.
        theLogger.trace("File transfer failed.");
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener#fileTransferStarted(String)
     */
    public void fileTransferStarted(String originalFileName) {
        theLogger.trace("File transfer started.");
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                myRB.getString("Site.Getting.SCF"));
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener#fileTransferSucceeded(String,
     *      String)
     */
    public void fileTransferSucceeded(String tempFileName, String originalFileName) {
        theLogger.trace("File transfer succeeded.");
        // A later success overwrites this, so getResult returns the last file that arrived.
        mySCFFileName = tempFileName;
    }

    public void fileTransfersFailed(int failReason) {
        // A path recorded by an earlier per-file success is kept and still returned by getResult.
        getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                myRB.getString("Site.Getting.SCF.Failed"));
        finishOperation();
    }

    public void fileTransfersFinished() {
        // OK is set even if no file succeeded, in which case getResult returns null.
        getTargetSite().setState(SiteNode.ProcessIconState.OK,
                myRB.getString("Site.Ok"));
        finishOperation();
    }

    /**
     * Aborts.
     * 
     * @return true
     */
    @Override
    public boolean doAbort() {
        // Abort scenario
        if (myScenario != null) {
            myScenario.abort();
        }
        return true;
    }

    @Override
    public String toString() {
        return "GetLegacySCFOperation";
    }

    @Override
    public String getResult() {
        return mySCFFileName;
    }
}
