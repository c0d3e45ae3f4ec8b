/*
 * Fetches the commissioning file from the BTS with the get-file scenario, or the vendor file when
 * the operation was constructed with true, and exposes the local path of the fetched file as the
 * result. The operation passes itself to the scenario as its GetFileFromBTSListener. Per-file
 * success only records the path, while filesetTransferFinished or filesetTransferFailed sets the
 * final site state and ends the operation. getTargetSiteId and isVendor let callers tell apart
 * results from several such operations.
 */
package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.operation.OperationBase;

import org.apache.log4j.Logger;

/**
 * This operation is for getting scf/commissioning file from system module
 * 
 */
public class GetSCFOperation extends OperationBase implements GetFileFromBTSListener {

    private static final Logger theLogger = Logger.getLogger(GetSCFOperation.class);
    private String mySCFFileName;
    private Scenario myScenario;

    /**
     * Fixed at construction; it selects only the file type id passed to the scenario.
     */
    private boolean myIsVendor;

    public GetSCFOperation(boolean isVendor) {
        myIsVendor = isVendor;
    }

    @Override
    public void executeOperation(SiteNode theSite, Connection theConnection) {
        theLogger.trace("Executing get scf operation...");
        if (!isAbortRequested()) {
            if (myIsVendor) {
                // 100 is the file type id of the vendor file
                myScenario = new ScenarioManagerImpl(theConnection.getBTSConnection())
                        .getGetFileFromBTSScenario(this, 100);
            } else {
                // The file type id for the commissioning file depends on the site's model.
                myScenario = new ScenarioManagerImpl(theConnection.getBTSConnection())
                        .getGetFileFromBTSScenario(this,
                                ProductSpecificProperties.getFileTypeId(theSite.getSiteModel()));
            }
            myScenario.execute();
        }
    }

    @Override
    public String getResult() {
        return mySCFFileName;
    }

    /**
     * Reads the BTS id from the target site, so it needs a target site to have been set.
     */
    public String getTargetSiteId() {
        return getTargetSite().getBTSId();
    }

    public boolean isVendor() {
        return myIsVendor;
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener#fileTransferFailed(String)
     */
    public void fileTransferFailed(String originalFileName) {
        // Only logged; the operation ends through filesetTransferFailed or
        // filesetTransferFinished.
        theLogger.trace("File transfer failed.");
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener#fileTransferStarted(String)
     */
    public void fileTransferStarted(String originalFileName) {
        theLogger.trace("File transfer started.");
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                myRB.getString("Site.Getting.SCF"));
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener#fileTransferSucceeded(String,
     *      String)
     */
    public void fileTransferSucceeded(String filePath, String fullOriginalPath) {
        theLogger.trace("File transfer succeeded.");
        // A later success overwrites this, so getResult returns the last file that arrived.
        mySCFFileName = filePath;
    }

    public void fileTransferSucceeded(String tempFileName, String originalFileName,
            int failReason) {
        myLogger.debug("Commissioning file successfully transfered with fail reason " +
                failReason + ". Check file content.");
        // A transfer that arrives with a fail reason is still recorded as the result; only the log
        // hints that its content should be checked.
        mySCFFileName = tempFileName;
    }

    public void filesetTransferFailed(int failReason) {
        // An earlier recorded path, if any, is still returned by getResult.
        getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                myRB.getString("Site.Getting.SCF.Failed"));
        finishOperation();
    }

    public void filesetTransferFinished() {
        // OK is set even when no file succeeded, leaving getResult null.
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
            // Stays null if an abort came before executeOperation, and then nothing is aborted.
            myScenario.abort();
        }
        return true;
    }

    @Override
    public String toString() {
        return "GetSCFOperation";
    }
}
