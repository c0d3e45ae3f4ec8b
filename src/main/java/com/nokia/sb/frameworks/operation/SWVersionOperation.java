package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.util.CoreUtils;
import com.nokia.sb.util.XMLUtils;

import java.io.File;

import org.w3c.dom.Document;

/**
 * This class updates SW version info of selected SiteNodes, version info is fetched using BTS
 * operations
 */
public class SWVersionOperation extends OperationBase {

    /**
     * Starts and restarts as an empty string; getResult returns "" until a version is parsed.
     */
    String mySWVersion;
    SiteNode myNode;
    Scenario myScenario;

    /**
     * Creates the operation for the given node
     */
    public SWVersionOperation(final SiteNode node) {
        myNode = node;
        mySWVersion = "";
    }

    /**
     * Executes software version operation
     * 
     * @param node target site-node
     * @param conn connection to site
     */
    @Override
    public void executeOperation(final SiteNode node, final Connection conn) {
        myNode = node;
        mySWVersion = "";
        ScenarioManager sc = new ScenarioManagerImpl(conn.getBTSConnection());
        myScenario = sc.getSWVersionScenario(CoreUtils.spinOver(new SWVersionListener()));
        myScenario.execute();
    }

    /**
     * Returns software version
     * 
     * @return software version
     */
    @Override
    public String getResult() {
        return mySWVersion;
    }

    /**
     * abort the scenario
     * 
     * @return result of the base abort
     */
    @Override
    public boolean doAbort() {
        if (myScenario != null) {
            myScenario.abort();
        }
        return super.doAbort();
    }

    @Override
    public void finishOperation() {
        super.finishOperation();
        // Logs after the base finish. It relies on myNode, which the constructor can set to null.
        myLogger.debug("SWVersionOperation done for " + myNode.getIPAddress());
    }

    private class SWVersionListener extends FileTransferAdapter {

        /** Marks the SW version as unknown if the transfer failed */
        @Override
        public final void fileTransferFailed(final String strFileName) {
            // "-" is shown as the version when the transfer fails.
            myNode.setSWVersion("-");
            updateSiteNodeState();
        }

        /**
         * fileSetTransferFailed is called when file set transfer has been failed due to some reason
         * 
         * @param failReason
         */
        @Override
        public final void fileSetTransferFailed(final int failReason) {
            myLogger.debug("SW Version fetching failed due to reason " + failReason);
            // A file-set failure uses the single-file failure path with an empty name.
            fileTransferFailed("");
        }

        @Override
        public final void fileTransferSucceeded(final String strFileName) {
            // The version is read from the root element's softwareReleaseVersion attribute.
            Document swVersionDocument = XMLUtils.parseDoc(new File(strFileName));
            mySWVersion = XMLUtils.getAttributeValue(swVersionDocument.getDocumentElement(),
                    "softwareReleaseVersion");
            myNode.setSWVersion(mySWVersion);
            updateSiteNodeState();
        }

        private void updateSiteNodeState() {
            // The OK state is set only when all four conditions hold; otherwise only the flags are
            // logged.
            boolean stateInfoNeeded = isStateInfoNeeded();
            boolean allCoopsDone = areAllCoOperationsExecuted();
            boolean siteModel = null != myNode.getSiteModel();
            boolean abort = isAbortRequested();

            if (stateInfoNeeded && allCoopsDone && siteModel && !abort) {
                myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
            } else {
                // signal to myLogger when state not set.
                myLogger.debug("SWVersionOperation for " + myNode.getIPAddress()
                        + " will not update state. " + shorten(stateInfoNeeded)
                        + shorten(allCoopsDone) + shorten(siteModel) + shorten(!abort));
            }
            // The operation finishes in every case, so an OperationGroup can move on.
            finishOperation();
        }

    }

}
