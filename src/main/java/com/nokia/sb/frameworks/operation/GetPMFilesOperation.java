/*
 * Fetches performance-counter data from a site through a performance-data scenario and saves it as
 * one zip file, named after the site, in a destination folder passed in as an operation parameter.
 * executeOperation checks the folder, picks a scenario variant by site version and starts it. The
 * scenario then reports back through the listener methods. When data arrives,
 * performanceDataReceived works out the target file, asks the user before replacing an existing
 * one, and saves it. Failure callbacks and a missing folder mark the site failed and finish the
 * operation, which notifies its observers; saved files are collected for getResult.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMGenericFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.operation.helpers.ReplaceSaveFileOperationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class GetPMFilesOperation extends OperationBase implements PerformanceDataListener {

    /**
     * Logger for diagnostic output.
     */
    private static final Logger theLogger = Logger.getLogger(GetPMFilesOperation.class);

    /**
     * The value stored under this key must be a File naming an existing folder; otherwise the
     * operation fails before the scenario is created.
     */
    public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER";

    /**
     * Set in executeOperation once the folder check passes, so it stays null if that check fails;
     * savePMFile uses it to write the fetched data and doAbort uses it to stop the transfer.
     */
    private PerformanceDataScenario myScenario;

    /**
     * Created fresh on each execution after the folder check, so getResult returns null when
     * execution stopped at that check.
     */
    private List<File> myPMFiles;

    /**
     * Can be replaced in performanceDataReceived when the user declines to overwrite and picks
     * another folder.
     */
    private File myDestinationFolder;

    public File getDestinationFolder() {
        return myDestinationFolder;
    }

    /**
     * @return the PM file list of this operation
     */
    @Override
    public Collection<File> getResult() {
        // Returns the field itself, so files saved later appear in a list already handed out.
        return myPMFiles;
    }

    /**
     * Executes the get pm file request on the asset. The fetched data is
     * saved to a zip file in the destination folder.
     * 
     * @param aNode
     *            the root node
     * @param aConn
     *            the connection
     */
    @Override
    public void executeOperation(SiteNode aNode, Connection aConn) {
        // Read at execution time rather than at construction, so the parameters must be set before
        // execute is called.
        this.myDestinationFolder = (File) getParameters().getParameter(DESTINATION_FOLDER_PARAM_KEY);
        // With a null or nonexistent folder the operation fails here and no scenario is created,
        // so doAbort has nothing to stop.
        if (this.myDestinationFolder == null || !this.myDestinationFolder.exists()) {
            logAndFinishFailedSaveData();
            return;
        }

        myPMFiles = new ArrayList<File>();

        theLogger.trace("Executing get pm files operation...");

        // An abort that succeeds before this point has already finished the operation through
        // abort, so execution returns without changing the site state or starting the scenario.
        if (isAbortRequested()) {
            return;
        }

        aNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Getting.PM.Files"));

        // These site versions use the scenario variant that also takes a generic file handler; all
        // others use the variant without one. Both variants request "PM_Counters" with an empty
        // map and a true flag.
        if (aNode.getSiteVersion().isLTEMGR() || aNode.getSiteVersion().isFLexiZoneMicroMGR() || aNode.getSiteVersion().isSmallCell()
                || aNode.getSiteVersion().isFZC() || aNode.getSiteVersion().isFLAP()) {
            myScenario = (PerformanceDataScenario) new ScenarioManagerImpl(aConn.getBTSConnection()).getPerformanceDataScenario(new PMGenericFileHandler(),
                    this, new FileTransferAdapter(), "PM_Counters", new HashMap(), true);
        }
        else {
            myScenario = (PerformanceDataScenario) new ScenarioManagerImpl(aConn.getBTSConnection()).getPerformanceDataScenario(this,
                    new FileTransferAdapter(), "PM_Counters", new HashMap(), true);
        }
        // The scenario delivers its results asynchronously through the listener callbacks below.
        myScenario.execute();
    }

    /**
     * Stops the scenario if it was created and always reports success, so abort then finishes the
     * operation even when execution never reached scenario creation.
     */
    @Override
    public boolean doAbort() {
        if (myScenario != null) {
            myScenario.abort();
        }
        return true;
    }

    @Override
    public String toString() {
        return "GetPMFilesOperation";
    }

    /**
     * Does nothing; only the data-received and failure callbacks change the state or finish the
     * operation.
     */
    public void performanceDataAvailable() {
    }

    /**
     * Reason 1 is logged as no data and fails the site with the no-data text. Reason 2 changes
     * nothing and leaves the operation unfinished. Any other reason fails the site with the
     * transfer-failed text. Both failing branches finish the operation.
     */
    public void performanceDataFailed(int aReason) {
        if (aReason == 1) {
            theLogger.debug("No PM data available");
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.PM.Files.NoData"));
            finishOperation();
        }
        else if (aReason == 2) {
            // no state change for this reason
        }
        else {
            theLogger.debug("PM File transfer failed with reason: " + aReason);
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.PM.Files.Failed"));
            finishOperation();
        }
    }

    public void performanceDataFileAmountToFetch(int aAmount) {
        // this class notifies only upon completion of save
    }

    /**
     * Checks the folder again because it may have been removed after execution began.
     */
    public void performanceDataReceived(PMResult[] aPMResult) {
        if (this.myDestinationFolder == null || !this.myDestinationFolder.exists()) {
            logAndFinishFailedSaveData();
            return;
        }

        // Loops again only when the user declines to overwrite and picks a new folder; the file
        // name is then rebuilt in that folder and checked again. For example, if PM_Counters_X.zip
        // already exists and the user cancels and chooses another folder, the next pass tests the
        // same name in that folder.
        while (true) {
            File zipFile = createFile(this.myDestinationFolder);
            // Locking on the class runs the check and the save one at a time across all instances,
            // so two operations cannot both see the same name as free and write it.
            synchronized (GetPMFilesOperation.class) {
                PFileUtils.FileState fileState = PFileUtils.canWriteTo(zipFile);
                if (PFileUtils.FileState.EXISTS.equals(fileState)) {
                    // if file already exists show dialogue and save without showing the
                    // original folder chooser

                    // dialog opened
                    ReplaceSaveFileOperationHelper.showConfirmationMessage(zipFile);
                    // cancel given
                    if (ReplaceSaveFileOperationHelper.isCancelButtonClicked()) {
                        this.myDestinationFolder = ReplaceSaveFileOperationHelper.getNewDestinationFolder(this.myDestinationFolder, "PM.FolderBrowser.Title");
                        // file browser folder chosen
                        if (this.myDestinationFolder != null) {
                            continue;
                        }
                    }
                    else {
                        // The user confirmed replacement, so the existing file is overwritten.
                        savePMFile(zipFile);
                    }
                }
                else if (PFileUtils.FileState.WRITABLE.equals(fileState)) {
                    savePMFile(zipFile);
                }
                else {
                    // Any file state other than existing or writable fails the operation and
                    // returns before the success reporting below.
                    logAndFinishFailedSaveData();
                    return;
                }
            }
            break;
        }
        theLogger.debug("PM File transfer completed");
        getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        finishOperation();
    }

    /**
     * Writes the scenario's data to the file, then records the file for getResult.
     */
    private void savePMFile(File zipFile) {
        myScenario.savePMFile(zipFile);
        myPMFiles.add(zipFile);
    }

    /**
     * Builds PM_Counters_ plus the site name plus .zip inside the folder, with characters that are
     * invalid in file names removed from the site name. The same site always maps to the same
     * name, which is why an existing file has to be handled.
     */
    private File createFile(File destinationFolder) {
        String fileNamePrefix = "PM_Counters_";
        String fileNameExtension = ".zip";

        // create filename from site name
        File zipFile = new File(destinationFolder, fileNamePrefix + PFileUtils.removeInvalidCharacters(getTargetSite().getName()) + fileNameExtension);
        return zipFile;

    }

    public void performanceDataUpdating() {
    }

    public void perfomanceDataInitialized() {
    }

    public boolean isPMDataRecieved() {
        return false;
    }

    /**
     * Called both before the scenario starts and after data arrives; with a null folder the log
     * message shows an empty path.
     */
    private void logAndFinishFailedSaveData() {
        final String pathFolder = this.myDestinationFolder != null ? this.myDestinationFolder.getAbsolutePath() : "";
        theLogger.debug("PM File transfer failed with reason: cannot find the target directory " + pathFolder);
        getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Saving.PM.Files.Failed"));
        finishOperation();
    }
}
