package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.frameworks.operation.OperationBase;

import java.io.File;
import java.util.List;

/**
 * Commissions a site: a copy of the commissioning file, named as the site expects, made a plan
 * for the whole site and stripped of the objects the system sets, is handed to the site's
 * commissioning manager, which fetches it from this computer and distributes it. Parameters:
 * {@link #OPERATION_FILE} (File) and {@link #BTS_ID} (BTS id in the file).
 */
public class SendSCFOperation extends OperationBase implements CommissioningListener {
    /** Parameter key of the BTS id named in the file. */
    public static final String BTS_ID = "BTS_ID";

    private File myFolder;

    @Override
    public void executeOperation(SiteNode node, Connection conn) {
        node.setState(SiteNode.ProcessIconState.RUNNING, getText("Started"));
        try {
            myFolder = PFileUtils.createTempDir("commissioning");
            File file = new File(myFolder, getFileNameForSend(node));
            PFileUtils.copyFile(file, (File) getParameters().getParameter(OPERATION_FILE));
            prepare(file);
            CoreAsset.startCommissioningManager(conn.getBTSConnection()).updateCommissioningFile(this,
                    new FileTransferAdapter(), new FTPTransferInfo(file.getCanonicalPath(),
                            conn.getBTSConnection().getLocalIPAddress(), "", new char[] {}));
        } catch (Exception e) {
            myLogger.error("Sending " + getParameters().getParameter(OPERATION_FILE) + " failed.", e);
            finish(false);
        }
    }

    /**
     * @param node target site
     * @return name under which the site takes the file
     */
    protected String getFileNameForSend(SiteNode node) {
        SiteModel model = node.getSiteModel();
        return ProductSpecificProperties.getSCFFileNameForSend(model == null ? 0 : model.getCabinetId(),
                (String) getParameters().getParameter(BTS_ID));
    }

    /**
     * Makes the copy a plan for the whole site without the objects the system sets.
     *
     * @param file copy to send
     */
    protected void prepare(File file) {
        ProductSpecificProperties.updateCMData(file);
    }

    /**
     * @param state "Started", "Completed" or "Failed"
     * @return the state text
     */
    protected String getText(String state) {
        return myRB.getString("Commissioning." + state);
    }

    private synchronized void finish(boolean isCompleted) {
        if (isExecuted()) {
            return;
        }
        getTargetSite().setState(isCompleted ? SiteNode.ProcessIconState.OK : SiteNode.ProcessIconState.FAILED,
                getText(isCompleted ? "Completed" : "Failed"));
        try {
            if (myFolder != null) {
                PFileUtils.delete(myFolder);
            }
        } catch (Exception e) {
            myLogger.debug("Temporary folder not deleted: " + myFolder, e);
        }
        finishOperation();
    }

    @Override
    public <T> T getResult() {
        return null;
    }

    /**
     * A file handed to the site can no longer be recalled.
     */
    @Override
    public boolean doAbort() {
        return !isExecutionStarted();
    }

    @Override
    public boolean isWriteAccessRestricted() {
        return true;
    }

    @Override
    public String getOperationText() {
        return "start commissioning";
    }

    public void fileSent() {
        myLogger.debug(getOperationText() + ": file sent.");
    }

    public void fileSendingFailed(int reason) {
        myLogger.error(getOperationText() + ": sending failed, reason " + reason);
        finish(false);
    }

    public void fileDistributed() {
        finish(true);
    }

    public void fileDistributionFailed(int reason) {
        myLogger.error(getOperationText() + ": distribution failed, reason " + reason);
        finish(false);
    }

    public void commissioningInformationUpdated(List<FTPTransferInfo> ftpTransferInfo) {
    }

    public void commissioningInformationUpdateFailed(int reason) {
    }
}
