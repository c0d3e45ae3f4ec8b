package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.swupdate.SWUpdateReportController;
import com.nokia.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This class reads the software update report from the selected site with a file transfer
 * scenario, stores it to a local temp file and shows it.
 */
public class SWUpdateReportOperation extends OperationBase {

    /**
     * Null until a transfer succeeds and a temp file is created. It is set from the listener
     * callback.
     */
    public File myReportFile;
    /**
     * Logs under the NetworkModel category, not this class.
     */
    private static final Logger theLogger = Logger.getLogger(NetworkModel.class);
    private Scenario myScenario;

    public SWUpdateReportOperation() {}

    /**
     * Starts the SW update report scenario.
     * 
     * @param node
     * @param conn
     */
    @Override
    public void executeOperation(final SiteNode node, final Connection conn) {
        theLogger.trace("Starting SWUpdateReport operation");
        ScenarioManager sc = new ScenarioManagerImpl(conn.getBTSConnection());
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                myRB.getString("SWReport.Getting.SW.Report"));
        myScenario = sc.getSWUpdateReportScenario(CoreUtils.spinOver(new FTPListener()));
        myScenario.execute();

    }

    /**
     * Returns sw update report result
     * 
     * @return result
     */
    @Override
    public String getResult() {
        String filePath = null;
        if (myReportFile != null) {
            filePath = myReportFile.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * abort the scenario
     * 
     * @return result of the base abort
     */
    @Override
    public boolean doAbort() {
        if (myScenario != null) {
            // The scenario's abort result is ignored; the return value comes from the base
            // doAbort.
            myScenario.abort();
        }
        return super.doAbort();
    }

    private class FTPListener extends FileTransferAdapter {

        public void fileTransferSucceeded(final String strFileId) {
            theLogger.trace("File transfer succeeded.");
            // create temp file object and assign it to the result
            try {

                // A new temp file, deleted when the JVM exits. If creation or copying throws, the
                // error is logged and the operation ends as failed without a result file.
                myReportFile = File.createTempFile("tmp", ".txt");
                myReportFile.deleteOnExit();
                PFileUtils.copyFile(myReportFile, new File(strFileId));
            } catch (IOException e) {
                theLogger.error("Temp file creation failed");
                myReportFile = null;
                fileTransferFailed(strFileId);
                return;
            }
            getTargetSite().setFinalState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
            // Runs later as the node's final task. It opens the report only when a file path
            // exists, so a failed temp file shows nothing.
            getTargetSite().setFinalTask(new Runnable() {

                @Override
                public void run() {
                    if (getResult() != null) {
                        SWUpdateReportController controller = new SWUpdateReportController(
                                getResult());
                        controller.setVisible(true);
                    }
                }
            });
            // Finished after the final state and task are set, so observers see them on
            // completion.
            finishOperation();

        }

        public void fileTransferFailed(final String strFileId) {
            theLogger.trace("File transfer failed.");
            getTargetSite().setFinalState(SiteNode.ProcessIconState.FAILED,
                    myRB.getString("SWReport.Getting.SW.Report.Failed"));
            // A failed transfer leaves myReportFile null, so getResult returns null.
            finishOperation();
        }
    }
}
