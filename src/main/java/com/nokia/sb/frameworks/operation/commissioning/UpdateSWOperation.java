package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.operation.OperationBase;
import com.nokia.sb.util.CoreUtils;

import java.io.File;

/**
 * Updates a site's software to the build named by a target build description, activating it at
 * once when asked. Parameters: {@link #OPERATION_FILE} (the description, File) and
 * {@link #ACTIVATE_NOW} (Boolean).
 */
public class UpdateSWOperation extends OperationBase {
    /** Parameter key: whether the new software is activated at once. */
    public static final String ACTIVATE_NOW = "Activate.Now";

    private Scenario myScenario;

    @Override
    public void executeOperation(SiteNode node, Connection conn) {
        File targetBD = (File) getParameters().getParameter(OPERATION_FILE);
        boolean activate = Boolean.TRUE.equals(getParameters().getParameter(ACTIVATE_NOW));
        node.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Update.SW.Started"));
        myScenario = new ScenarioManagerImpl(conn.getBTSConnection()).getSWUpdateScenario(
                CoreUtils.spinOver(new SWUpdateListener()), targetBD.getAbsolutePath(), activate);
        myScenario.execute();
    }

    @Override
    public <T> T getResult() {
        return null;
    }

    @Override
    public boolean doAbort() {
        return myScenario == null || myScenario.abort();
    }

    @Override
    public boolean isWriteAccessRestricted() {
        return true;
    }

    @Override
    public String getOperationText() {
        return "start SW update";
    }

    /**
     * Ends the operation when the site reports the update done or failed.
     */
    private class SWUpdateListener extends FileTransferAdapter {
        public void fileTransferSucceeded(String fileId) {
            finish(SiteNode.ProcessIconState.OK, "Site.Update.SW.Completed");
        }

        public void fileTransferFailed(String fileId) {
            myLogger.error("SW update failed: " + fileId);
            finish(SiteNode.ProcessIconState.FAILED, "Site.Update.SW.Failed");
        }

        private void finish(SiteNode.ProcessIconState state, String key) {
            if (!isAbortRequested()) {
                getTargetSite().setFinalState(state, myRB.getString(key));
                finishOperation();
            }
        }
    }
}
