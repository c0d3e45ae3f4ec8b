package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.util.CoreUtils;

import java.io.File;

/**
 * 
 * the operation class for download licence, it calls scenario for handling
 * the download of the licence file
 * 
 */

public class DownloadLicenceOperation extends OperationBase implements LicenceListener {

    /**
     * Key for licence file
     */

    public static final String LICENCE_FILE = "LICENCE_FILE";

    /**
     * Licence scenario
     */
    private Scenario myScenario = null;

    /**
     * Executes the operation
     * 
     * @param aNode
     *            the root node
     * @param aConn
     *            the connection against which the operation is executed
     */
    @Override
    public void executeOperation(final SiteNode aNode, Connection aConn) {
        // The parameter must be a File. If it is null, getPath() below throws.
        final File aFile = (File) getParameters().getParameter(LICENCE_FILE);
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Download.Licence.Started"));
        ScenarioManager sc = new ScenarioManagerImpl(aConn.getBTSConnection());
        myScenario = sc.getUpdateLicenceScenario(CoreUtils.spinOver(this), aFile.getPath());
        myScenario.execute();
    }

    /**
     * 
     * @return Always null, Result is the licence file downloaded to the site
     */

    @Override
    public <T> T getResult() {
        return null;
    }

    @Override
    public boolean doAbort() {
        // Abort is refused once execute() has started, the same rule as the certificate download.
        if (isExecutionStarted())
            return false; // can no longer abort
        return true;
    }

    @Override
    public boolean isWriteAccessRestricted() {
        // Marks this operation as needing write access to the site.
        return true;
    }

    /**
     * If the download of licence fails, operation is finished true failed.
     * Operation is finished.
     */

    public void updateDenied(String fileId) {
        if (!isAbortRequested()) {
            myLogger.debug("Downloading licence file " + fileId + " was denied.");
            // A denied update is terminal, like a failed one. Both are silent once an abort has
            // been requested.
            getTargetSite().setFinalState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Download.Licence.Failed"));
            finishOperation();
        }
    }

    public void updateFailed(String fileId, int reason) {
        if (!isAbortRequested()) {
            myLogger.debug("Downloading licence file " + fileId + " failed, reason is " + reason);
            getTargetSite().setFinalState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Download.Licence.Failed"));
            finishOperation();
        }
    }

    /**
     * Success is reported and finishes the operation even after an abort request, unlike the
     * failure callbacks.
     */
    public void updateSuccessful(String fileId) {
        myLogger.debug("Licence file " + fileId + " downloaded succesfully.");
        getTargetSite().setFinalState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Download.Licence.Completed"));
        finishOperation();
    }

    /**
     * Only the update outcomes drive this operation. The delete and query callbacks are
     * deliberately empty.
     */
    public void deleteFailed(String fileid, int reason) {
    }

    public void deleteSuccessful(String fileid) {
    }

    public void queryFailed(int reason) {
    }

    public void querySuccessful(LicenceQueryData[] licences) {
    }

    /**
     * Acceptance is not terminal. The operation waits for updateSuccessful, updateFailed or
     * updateDenied.
     */
    public void updateAccepted(String fileId) {
    }

    @Override
    public String getOperationText() {
        return "start license download";
    }

}
