/*
 * Fetches the site's commissioning file from the BTS and, if it proves valid, copies it into a
 * dated backup file in a chosen folder. executeOperation reads the destination folder and a
 * boolean selector from the parameters. The selector picks either the get-file scenario (with
 * MyGetFileFromBTSListener) or the commissioning scenario (with MySCFTransferListener). Each
 * listener calls saveFile and then finishOperation on a per-file success, and sets FAILED and
 * finishes on failure. myDestinationFolder is shared between executeOperation and saveFile;
 * saveFile may replace it when the user declines to overwrite an existing backup.
 */
package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.operation.OperationBase;
import com.nokia.sb.frameworks.operation.helpers.ReplaceSaveFileOperationHelper;
import com.nokia.sb.ui.commissioning.SCFInfoGenerator;
import com.nokia.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This operation fetches the scf/commissioning file from the BTS and saves a backup copy of it.
 *
 */
public class BackupSCFOperation extends OperationBase {

    private static final Logger theLogger = Logger.getLogger(BackupSCFOperation.class);
    /**
     * Each run creates at most one of these, so doAbort can tell from the non-null one which
     * scenario to stop.
     */
    private Scenario myGetFileFromBTSScenario, myGetCommissioningScenario;
    /**
     * saveFile can replace this with a folder the user picks, and sets it to null when the user
     * gives up choosing one.
     */
    private File myDestinationFolder;
    /**
     * The parameter value is turned into a string before parsing, so a Boolean, a String or a
     * missing value are all accepted.
     */
    public static final String SCF_GET_TYPE_KEY = "SCF_GET_TYPE_KEY";
    public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER";

    @Override
    public void executeOperation(SiteNode theSite, Connection theConnection) {
        if (!isAbortRequested()) {
            theLogger.trace("Executing backup scf operation...");

            // If the parameter is missing this is null, and new File(null, name) in saveFile then
            // resolves the backup name against the working directory.
            myDestinationFolder = (File) getParameters().getParameter(DESTINATION_FOLDER_PARAM_KEY);

            // Concatenating with "" turns a missing value into "null", which parses as false; only
            // a case-insensitive "true" gives true, so Boolean.TRUE selects the get-file scenario
            // and anything else selects the commissioning scenario.
            boolean fileLoadPrepare = Boolean.parseBoolean("" + getParameters()
                    .getParameter(SCF_GET_TYPE_KEY));
            if (fileLoadPrepare) {

                // The file type to fetch is taken from ProductSpecificProperties for the site's
                // model.
                myGetFileFromBTSScenario = new ScenarioManagerImpl(theConnection
                        .getBTSConnection()).getGetFileFromBTSScenario(
                        CoreUtils.spinOver(new MyGetFileFromBTSListener()),
                        ProductSpecificProperties.getFileTypeId(theSite.getSiteModel()));
                myGetFileFromBTSScenario.execute();
            } else {

                myGetCommissioningScenario = new ScenarioManagerImpl(theConnection
                        .getBTSConnection()).getGetCommissioningScenario(CoreUtils
                        .spinOver(new MySCFTransferListener()));
                myGetCommissioningScenario.execute();
            }
        }
    }

    /**
     * Returns true even when neither scenario was created, for example when the abort came before
     * executeOperation.
     */
    @Override
    public boolean doAbort() {
        // Abort scenario
        if (myGetFileFromBTSScenario != null) {
            myGetFileFromBTSScenario.abort();
        } else if (myGetCommissioningScenario != null) {
            myGetCommissioningScenario.abort();
        }
        return true;
    }

    @Override
    public String getResult() {
        // The backup reports its outcome only through the site state, so there is no result value.
        return null;
    }

    /**
     * Both fileTransferSucceeded overloads save the file and end the operation, so the fileset
     * callbacks only matter for failure.
     */
    protected class MyGetFileFromBTSListener implements GetFileFromBTSListener {
        /**
         * @see com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener#fileTransferFailed(String)
         */
        public void fileTransferFailed(String originalFileName) {
            theLogger.trace("File transfer failed.");
            // Unlike filesetTransferFailed, this ends the operation whether or not an abort was
            // requested.
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                    myRB.getString("SCFBackup.SCFGetFailed"));
            finishOperation();
        }

        /**
         * @see com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener#fileTransferStarted(String)
         */
        public void fileTransferStarted(String originalFileName) {
            theLogger.trace("File transfer started.");
            getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                    myRB.getString("Operation.BackupSCF"));
        }

        /**
         * @see com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener#fileTransferSucceeded(String,
         *      String)
         */
        public void fileTransferSucceeded(String filePath, String fullOriginalPath) {
            theLogger.trace("File transfer succeeded.");
            getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                    myRB.getString("SCFBackup.SCFGetCompleted"));
            saveFile(filePath, fullOriginalPath);
            finishOperation();
        }

        /**
         * A transfer that arrives with a fail reason is still saved; the validity check in
         * saveFile decides whether the content is kept.
         */
        public void fileTransferSucceeded(String tempFileName, String originalFileName,
                int failReason) {
            myLogger.debug("Commissioning file successfully transfered with fail reason " +
                    failReason + ". Check file content.");
            getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                    myRB.getString("SCFBackup.SCFGetCompleted"));
            saveFile(tempFileName, originalFileName);
            finishOperation();
        }

        public void filesetTransferFailed(int failReason) {
            // After an abort request neither the state nor finishOperation is touched here.
            if (!isAbortRequested()) {
                getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                        myRB.getString("SCFBackup.SCFGetFailed"));
                finishOperation();
            }
        }

        public void filesetTransferFinished() {
            // Only logs, because the operation was already finished by the per-file callback.
            myLogger.debug("All files transferred");
        }
    }

    /**
     * Same flow as MyGetFileFromBTSListener, mapped onto the commissioning scenario's callback
     * names.
     */
    protected class MySCFTransferListener implements SCFTransferListener {

        public void fileTransferFailed(String originalFileName) {
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                    myRB.getString("SCFBackup.SCFGetFailed"));
            theLogger.trace("File transfer failed.");
            finishOperation();
        }

        public void fileTransferStarted(String originalFileName) {
            theLogger.trace("File transfer started.");
            getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                    myRB.getString("Operation.BackupSCF"));
            theLogger.debug("MySCFTransferListener.fileTransferStarted(). Filename = " +
                    originalFileName);
        }

        public void fileTransferSucceeded(String tempFileName, String originalFileName) {
            theLogger.trace("File transfer succeeded.");
            getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                    myRB.getString("SCFBackup.SCFGetCompleted"));
            saveFile(tempFileName, originalFileName);
            finishOperation();
        }

        public void fileTransfersFailed(int failReason) {
            if (!isAbortRequested()) {
                getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                        myRB.getString("SCFBackup.SCFGetFailed"));
                finishOperation();
            }
        }

        public void fileTransfersFinished() {
            myLogger.debug("All files transferred");
        }

    }

    /**
     * The loop runs once when no backup with today's name exists, or when the user agrees to
     * replace it. It runs again only when the user declines and picks another folder. The name is
     * the BackupSCFFileName resource, "_", the site name, "_", the date as eight digits in
     * year-month-day order, and ".xml".
     */
    private void saveFile(String filePath, String originalFilePath) {
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                myRB.getString("SCFBackup.SavingSCF"));
        File destination = null;
        try {
            do {
                // The date is formatted anew on each pass, so a retry after midnight gets the new
                // day's name.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                String fileName = myRB.getString("SCFBackup.BackupSCFFileName") + "_" +
                        getTargetSite().getName() + "_" + simpleDateFormat.format(new Date()) +
                        ".xml";

                if (new File(myDestinationFolder, fileName).exists()) {
                    destination = new File(myDestinationFolder, fileName);
                    boolean cancelled;
                    // The lock is class-wide, as in GetPMFilesOperation: the helper keeps the answer
                    // in one flag shared by every caller, so it is read before another site asks.
                    synchronized (BackupSCFOperation.class) {
                        ReplaceSaveFileOperationHelper.showConfirmationMessage(destination);
                        cancelled = ReplaceSaveFileOperationHelper.isCancelButtonClicked();
                    }
                    // Cancel means the user declined to replace the existing file, so a different
                    // folder is asked for.
                    if (cancelled) {
                        myDestinationFolder = ReplaceSaveFileOperationHelper
                                .getNewDestinationFolder(myDestinationFolder,
                                        "SCFBackup.FolderBrowser.Title");
                        // A null folder means the user gave up; the site is set to OK rather than
                        // FAILED and nothing is written.
                        if (myDestinationFolder == null) {
                            getTargetSite().setState(SiteNode.ProcessIconState.OK,
                                    myRB.getString("Site.Ok"));
                            return;
                        }
                        // Resetting destination makes the while condition true after continue, so
                        // the loop retries with the new folder; without it the loop would end with
                        // nothing saved.
                        destination = null;
                        continue;
                    }
                }
                // Reached when no file has this name, or when the user confirmed replacing it, in
                // which case the existing file is overwritten.
                destination = new File(myDestinationFolder, fileName);
                File srcFile = new File(filePath);
                // The check uses the path on the BTS, not the local temporary path, and the
                // unzipped file becomes the source.
                if (originalFilePath.toLowerCase().endsWith(".gz")) {
                    srcFile = Tools.gunZip(srcFile);
                }

                // If SCF is valid then save it.
                if (ScfValidity.VALID.equals(getSCFValidity(srcFile))) {
                    // Called with the destination first and the source second.
                    PFileUtils.copyFile(destination, srcFile);
                    getTargetSite().setState(SiteNode.ProcessIconState.OK,
                            myRB.getString("SCFBackup.SavingCompleted"));
                } else {
                    // Any validity other than VALID leaves the destination untouched and marks the
                    // site FAILED.
                    getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                            myRB.getString("SCFBackup.SavingSCFailed"));
                }

            } while (destination == null);

        } catch (IOException e) {
            // Any failure in the loop, including unzipping and the validity check, sets FAILED;
            // the listener still calls finishOperation after saveFile returns.
            handleSaveFileException(e);
        } catch (Exception e) {
            handleSaveFileException(e);
        }
    }

    /**
     * Method verifies SCF validity. Only VALID SCFs are accepted.
     *
     * @param srcFile
     * @return ScfValidity
     */
    private ScfValidity getSCFValidity(File srcFile) {
        // The generator is built from the target site's version and the resource bundle, and any
        // exception it throws reaches saveFile's catch clauses.
        SCFInfoGenerator scfInfoGenerator = new SCFInfoGenerator(getTargetSite()
                .getSiteVersion(), myRB);

        ScfInformation scfInfo = scfInfoGenerator.createScfInfo(srcFile);
        // Only the validity of the entry keyed "BTS" decides whether the file is saved.
        return scfInfo.getEntry("BTS").getValidity();
    }

    /**
     * Handle both IOException and Exception together.
     *
     * @param exception
     */
    private void handleSaveFileException(Exception exception) {
        // Uses the same message as an invalid SCF, so the two cases can be told apart only in the
        // log.
        getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                myRB.getString("SCFBackup.SavingSCFailed"));
        theLogger.error("Failed to save fetched SCF.", exception);
    }

}
