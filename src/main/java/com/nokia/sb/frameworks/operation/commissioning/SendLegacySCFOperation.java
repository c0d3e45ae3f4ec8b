/*
 * Sends a legacy SCF file to a BTS as a commissioning operation. executeOperation marks the node
 * RUNNING, copies the supplied file into a temp folder, reads the commissioning type and starts a
 * worker thread. The worker builds a target BD file from the SCF and asks the commissioning
 * manager to transfer it. It then waits on the listener's monitor for up to 20 minutes. Listener
 * callbacks record failure or completion under that monitor, and a successful distribution also
 * runs a reset scenario. finishOperation maps the outcome to the node's icon state.
 */
package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.commissioning.FlexiTargetBDModel;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.operation.OperationBase;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements commissioning legacy scf file send operation.
 */
public class SendLegacySCFOperation extends OperationBase {

    private SiteNode myNode;
    private ScenarioManager myScenarioManager;
    /**
     * Values of COMMISSIONING_TYPE; reset() performs a full reset only for TRS_ONLY (0).
     */
    public static final int TRS_ONLY = 0;
    public static final int BTS_ONLY = 1;
    public static final String COMMISSIONING_TYPE = "COMMISSIONING_TYPE";
    
    /**
     * Written by listener callbacks and read by the worker after it wakes, all under the
     * listener's monitor.
     */
    private boolean myFailed;
    /**
     * Set true at the start of each run and cleared only by a terminal callback, so it stays true
     * when the wait runs out.
     */
    private boolean myTimeout;
    private int myCommissioningType = -1;
    
    private File myScfFile;
    
    protected CommissioningManager myCommissioningManager;

    /**
     * Runs on the caller's thread up to the worker start. A failed copy marks the node FAILED and
     * returns before any transfer.
     */
    public void executeOperation(final SiteNode node, final Connection conn) {
        myLogger.debug(node.getName() + " commissioning started ");
        
        myNode = node;
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Commissioning.Started"));
        
        myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());
        
        File tempFolder = PFileUtils.createTempDir("commissioning");
        myScfFile = new File(tempFolder, "tmp.xml");
        
        // deleteOnExit removes in reverse registration order, so the file goes before its folder.
        tempFolder.deleteOnExit();
        myScfFile.deleteOnExit();
        try {
            PFileUtils.copyFile(myScfFile, (File) getParameters().getParameter("Operation.File"));
        } catch (IOException e) {
            finishOperation(false);
            return;
        }
        // A missing or non-numeric COMMISSIONING_TYPE makes parseInt throw here, before the worker
        // starts.
        myCommissioningType = Integer.parseInt((String) getParameters().getParameter(COMMISSIONING_TYPE));
        
        CoreAssetThread fileTransferWorker = new CoreAssetThread() {
            // Runs on the worker thread; its Boolean is the commissioning outcome.
            protected Object construct() {
                return new Boolean(doCommissioningSingle(conn));
            }
        };
        fileTransferWorker.start();
    }

    /**
     * No result is produced; the outcome is reported only through the node state.
     */
    public <T> T getResult() {
         return null;
    }    
    
    private boolean doCommissioningSingle(Connection conn) {
        myTimeout = true;
        myFailed = false;
        FlexiTargetBDModel targetBDModel = null;
        try {
            // The manager and scenario manager are created on the worker thread, replacing the
            // scenario manager made in executeOperation.
            myCommissioningManager = CoreAsset.startCommissioningManager(conn.getBTSConnection());
            myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());
            targetBDModel = new FlexiTargetBDModel(myCommissioningType, myScfFile.toURI().toURL());
            targetBDModel.create();
        } catch (Exception e) {
            myLogger.error("Commissioning failed.", e);
            finishOperation(false);
            return false;
        }

        // Any failure in building or writing the model ends the operation above, so this only runs
        // on a created model.
        File targetBDFile = targetBDModel.writeToXmlFile();
        
        // Only the three terminal callbacks act; sent and information-update events are ignored.
        // synchronized(this) inside the listener locks the same object the worker waits on.
        CommissioningListener listener = new CommissioningListener() {
            public void fileSent() {
            }

            public void fileSendingFailed(int intFailReason) {
                myLogger.error("Commissioning file(s) sending failed, reason " + intFailReason);
                finishOperation(false);
                synchronized(this) {
                    myFailed = true;
                    myTimeout = false;
                    notifyAll();
                }
            }

            public void fileDistributed() {
                myLogger.debug("Commissioning file(s) distributed.");
                // The reset is started before the node is marked OK.
                reset();
                finishOperation(true);
                synchronized(this) {
                    myTimeout = false;
                    notifyAll();
                }
            }

            public void fileDistributionFailed(int intFailReason) {
                myLogger.error("Commissioning file(s) distribution failed, reason " + intFailReason);
                finishOperation(false);
                synchronized(this) {
                    myFailed = true;
                    myTimeout = false;
                    notifyAll();
                }
            }

            public void commissioningInformationUpdated(
                    List<FTPTransferInfo> ftpTransferInfo) {
            }

            public void commissioningInformationUpdateFailed(int intFailReason) {
            }
        };
    
        try {
            // The transfer uses the BTS connection's local IP address with an empty user and an
            // empty password.
            myCommissioningManager.updateCommissioningFile(listener, new FileTransferAdapter(),
                    new FTPTransferInfo(targetBDFile.getCanonicalPath(), conn.getBTSConnection().getLocalIPAddress(),""  /* user */,new char []{}));
        } catch (Exception e) {
            myLogger.error("Fatal error, cannot form path to targetBD file. Cannot continue. " + e.getMessage());
            finishOperation(false);
            return false;
        }
        // Holding the monitor before checking myTimeout means a callback that already fired is
        // seen without waiting. The loop recomputes the time left after each wakeup (1200000 ms is
        // 20 minutes). An interrupt ends the wait and leaves myTimeout as it was.
        synchronized (listener) {
            try {
                // wait up to 20 minutes
                long remaining = 1200000L;
                long deadline = System.currentTimeMillis() + remaining;
                while (myTimeout && remaining > 0) {
                    listener.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
            }
        }
        try {
            // Removes the temp folder holding the target BD file; deletion errors are ignored.
            PFileUtils.delete(targetBDFile.getParentFile());
        } catch (Exception e) {
        }
        
        // No terminal callback arrived in time, so the node is marked FAILED here.
        if (myTimeout) {
            myLogger.error("Commissioning timeout.");
            finishOperation(false);
        }
        if(myFailed) {
            return false;
        }
        return true;
    }
    
    private void reset() {
        ResetListener resetListener = new ResetListener() {

            public void resetStarted() {
            }

            public void resetFailed(int intReason) {
            }

            public void initializingCompleted(int status) {
            }

            public void initializingFailed(int reason) {
            }
        };
        
        // Only TRS_ONLY (0) asks for a full reset; BTS_ONLY and any other value do not.
        boolean fullReset = myCommissioningType == 0;

        Scenario scenario = myScenarioManager.getResetScenario(
                resetListener, fullReset);

        // The reset listener ignores every event, so the reset's outcome does not affect the node
        // state.
        scenario.execute();
    }
    
    /**
     * Sets the node's OK or FAILED icon and message before finishing the base operation.
     */
    private void finishOperation(boolean completed) {
        
        if (completed) {
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Commissioning.Completed"));
        } else {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
        }
        
        finishOperation();
    }
}
