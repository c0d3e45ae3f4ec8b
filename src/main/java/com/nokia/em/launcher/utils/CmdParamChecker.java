/*
 * Validates the launcher's command line before start-up and ends the application with a message
 * when a check fails. checkParams reads the runtime's parameters once and passes that single
 * object through the help, manager configuration, snapshot, UI and prevalidation checks, in that
 * order. The last three checks run only when their own options are present. Every failure goes
 * through printAndExit, which shows a dialog or prints to standard output depending on the
 * erroroutput option, requests a close and then waits. printAndExitToGui and
 * printAndExitOnlyIfNOUI first decide whether to force the dialog or to skip the exit.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.model.ManagerCompatibility;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.ui.UIUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Checker class for command run parameters.
 */
public class CmdParamChecker {

    /**
    * Class instance.
    */
    private static CmdParamChecker myInstance;

    /**
    * Resource bundle.
    */
    private static ResourceBundle myResourceBundle;

    /**
     * Constructor.
     */
    private CmdParamChecker() {

        // The bundle is a static field but is loaded here, so it is filled when getInstance first
        // builds the instance; every message key below is looked up in it.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Get class instance.
     * 
     * @return CmdParamChecker instance.
     */
    public static CmdParamChecker getInstance() {

        // Creates the instance lazily on the first call and returns the same object on later
        // calls.
        if (myInstance == null) {
            myInstance = new CmdParamChecker();
        }

        return myInstance;
    }

    /**
     * Check input parameters.
     */
    public void checkParams() {

        // All checks share this one parameter object; printAndExitToGui may store an erroroutput
        // value in it, which printAndExit then reads back.
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();

        // Help runs first, so an empty command line or -help or -? shows the usage before any
        // manager parsing or file access.
        checkHelp(params);

        // checkStart configures the ManagerRegistry that the snapshot and prevalidation checks
        // below query, so it has to run before them.
        checkStart(params);

        if (params.isDefined(CmdParams.CMD_LINE_PARAM_SNAPSHOT)) {
            checkSnapshot(params);
        }

        if (params.isDefined(CmdParams.CMD_LINE_PARAM_UI)) {
            checkUI(params);
        }

        // Check prevalidation parameters only if prevalidation is tried to be executed
        if (params.isDefined(CmdParams.CMD_LINE_PARAM_PV_PLAN_FILE)
            || params.isDefined(CmdParams.CMD_LINE_PARAM_PV_FEEDBACK_FILE)
            || params.isDefined(CmdParams.CMD_LINE_PARAM_PV_RELEASE)) {

            // Any one of the three prevalidation options triggers the full check. For example,
            // -planfile alone still fails on the missing feedback file.
            checkPrevalidation(params);
        }
    }

    /**
     * Check help parameters.
     * 
     * @param params command line parameters.
     */
    private void checkHelp(PCmdLineParams params) {

        // Usage is shown when no parameter names were given at all, or when either help name is
        // present. For example, "-start X" has one name and no help flag, so it passes.
        if ((params.getAllNames().size() == 0) || (params.isDefined(CmdParams.CMD_LINE_PARAM_HELP))
            || (params.isDefined(CmdParams.CMD_LINE_PARAM_QUESTIONMARK))) {

            String helpStringTitle = "Usage";

            String helpStringDetails = "\nUsage:\n\n"
                + "Only mandatory parameter is:\n"
                + " " + CmdParams.CMD_LINE_PARAM_PREFIX + CmdParams.CMD_LINE_PARAM_START + " <managerType>\n"
                + "\n"
                + "Optional parameters:\n"
                + "\n"
                + " To open snapshot file use option,\n"
                + "  " + CmdParams.CMD_LINE_PARAM_PREFIX + CmdParams.CMD_LINE_PARAM_SNAPSHOT + " <snapshotFile>\n"
                + "\n"
                + " To disable gui and connect to BTS directly use options,\n"
                + "  " + CmdParams.CMD_LINE_PARAM_PREFIX + CmdParams.CMD_LINE_PARAM_UI + " " + CmdParams.CMD_LINE_PARAM_UI_NOUI + "\n"
                + "  " + CmdParams.CMD_LINE_PARAM_PREFIX + CmdParams.CMD_LINE_PARAM_NETWORK_ELEMENT + " <btsAddress>\n"
                + "  " + CmdParams.CMD_LINE_PARAM_PREFIX + CmdParams.CMD_LINE_PARAM_PASSWORD + " <user:pass>\n"
                + "\n"
                + " To direct error messages to error dialog use option,\n"
                + "  " + CmdParams.CMD_LINE_PARAM_PREFIX + CmdParams.CMD_LINE_PARAM_ERROROUTPUT + " " + CmdParams.CMD_LINE_PARAM_ERROROUTPUT_GUI;

            // The usage text is routed like any error: with -erroroutput gui it appears in a
            // dialog, and the close request follows.
            printAndExit(params, helpStringTitle, helpStringDetails);
        }
    }

    /**
     * Check snapshot parameters.
     * 
     * @param params command line parameters.
     */
    private void checkSnapshot(PCmdLineParams params) {

        // A null first value is reported as a missing file parameter before the file is looked up.
        String snapshotFileName = params.getFirstValue(CmdParams.CMD_LINE_PARAM_SNAPSHOT);
        if (snapshotFileName == null) {
            printAndExit(params,
                         myResourceBundle.getString("CmdParamChecker.Snapshot_CannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Snapshot_MissingParameter_text"));
        }

        // Only existence is tested here; whether the file is a readable zip is learned from the
        // parse below.
        File snapshotFile = new File(snapshotFileName);
        if (!snapshotFile.exists()) {
            printAndExit(params,
                         myResourceBundle.getString("CmdParamChecker.Snapshot_CannotOpen_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Snapshot_FileNotFound_text"),
                                              snapshotFileName));
        }

        FileUtils fu = FileUtils.getInstance();

        try {
            // FileUtils reads the snapshot description entry from the zip and parses it against
            // the schema. A read exception or a missing entry is logged there and yields null
            // rather than an exception.
            Document doc = fu.getDocumentFromZip(snapshotFile.toURI().toURL(), Definitions.SNAPSHOTINFO_FILENAME,
                                                 Definitions.SNAPSHOTINFO_SCHEMANAME);
            // A null document covers a missing entry, an unreadable zip and an empty entry alike,
            // and all of them are reported as an invalid file.
            if (doc == null) {
                printAndExit(params,
                             myResourceBundle.getString("CmdParamChecker.Snapshot_CannotOpen_title"),
                             myResourceBundle.getString("CLSnapshotView.Error.FileInvalid.Details"));
            }
            // The registry configured by checkStart picks the best-matching manager compatibility
            // for the description; null is reported as a type mismatch.
            ManagerCompatibility mc = ManagerRegistry.getInstance().resolveMostCompatibleManagerForSnapshot(doc);
            if (mc == null) {
                printAndExit(params,
                             myResourceBundle.getString("CLSnapshotView.Error.TypeIncompatible.Title"),
                             myResourceBundle.getString("CLSnapshotView.Error.TypeIncompatible.Details"));
            }
            // Both INCOMPATIBLE and ONLY_SW_DOWNLOAD block the snapshot. COMPATIBLE, REDUCED and
            // WRONG_ELEMENT all pass this check.
            if (mc.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE) || mc.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD)) {
                Element snapshotDescription = doc.getDocumentElement();
                XmlUtils xmlUtils = XmlUtils.getInstance();
                String snapshotEMShortName =
                    xmlUtils.getNodeValue(snapshotDescription, Definitions.ELEM_SNAPSHOT_EM_SHORT_NAME);
                String snapshotEMRelease =
                    xmlUtils.getNodeValue(snapshotDescription, Definitions.ELEM_SNAPSHOT_EM_RELEASE_VERSION);
                // The manager short name and release version read under the description's root
                // element become MessageFormat arguments {0} and {1}, in that order.
                Object[] arguments = { snapshotEMShortName, snapshotEMRelease };
                printAndExit(params,
                             myResourceBundle.getString("CLSnapshotView.Error.VersionIncompatible.Title"),
                             MessageFormat.format(myResourceBundle.getString("CLSnapshotView.Error.VersionIncompatible.Details"),
                                                  arguments));
            }
        } catch (MalformedURLException e) {
            // Reached when the file path cannot be turned into a URL; the message shows the
            // expected syntax, "-snapshot <snapshotFile>".
            printAndExit(params, myResourceBundle.getString("CmdParamChecker.Snapshot_CannotOpen_title"), "Invalid parameter in "
                + CmdParams.CMD_LINE_PARAM_PREFIX + CmdParams.CMD_LINE_PARAM_SNAPSHOT + " <snapshotFile>.");
        }
    }

    /**
     * Check pre-validation parameters.
     * 
     * @param params command line parameters.
     */
    private void checkPrevalidation(PCmdLineParams params) {

        // Check that feedback file parameter is ok
        String feedbackFileName = params.getFirstValue(CmdParams.CMD_LINE_PARAM_PV_FEEDBACK_FILE);
        // The feedback file is required whenever prevalidation runs. Unlike the plan file, its
        // existence is never checked, only its conversion to a URL.
        if (feedbackFileName == null) {
            printAndExit(params,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileCannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileMissingParameter_text"));
        }
        URL feedbackFileUrl = null;
        try {
            // toURI makes the path absolute, so a relative name such as "fb.xml" resolves against
            // the working directory.
            feedbackFileUrl = new File(feedbackFileName).toURI().toURL();
        } catch (MalformedURLException e) {
            printAndExit(params,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileMalformedURL_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileMalformedURL_text"),
                                              feedbackFileName));
        }
        // The feedback URL is handed to the handler before the plan file is checked, so it is
        // already set when handleMissingPlanFileParameter is called below.
        CLPVFeedbackFileHandler fh = CLPVFeedbackFileHandler.getInstance();
        fh.setFeedbackFileURL(feedbackFileUrl);

        // Check that plan file parameter is ok
        String planFileName = params.getFirstValue(CmdParams.CMD_LINE_PARAM_PV_PLAN_FILE);
        if (planFileName == null) {
            // Of all the failures here, only a missing plan file is also reported to the feedback
            // handler, and that happens before the message is shown.
            fh.handleMissingPlanFileParameter(true);
            printAndExit(params,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileCannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileMissingParameter_text"));
        }

        // Existence is checked before the URL conversion, so a missing plan file gets the
        // not-found message rather than the URL one.
        File planFile = new File(planFileName);
        if (!planFile.exists()) {
            printAndExit(params,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileCannotOpen_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileNotFound_text"),
                                              planFileName));
        }

        URL planFileUrl = null;
        try {
            planFileUrl = planFile.toURI().toURL();
        } catch (MalformedURLException e) {
            printAndExit(params, myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileMalformedURL_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileMalformedURL_text"),
                                              planFileName));
        }

        // Check that optional prevalidation parameter is ok
        String prevalidationParam = params.getFirstValue(CmdParams.CMD_LINE_PARAM_PV_RELEASE);
        // The release option is optional. Without it, no compatibility check is made, and the
        // parameters are accepted once both files have passed.
        if (prevalidationParam != null) {
            // Resolution uses the release value together with the plan and feedback URLs; the
            // fourth argument is passed as null.
            ManagerCompatibility mc =
                ManagerRegistry.getInstance().resolveMostCompatibleManagerForPrevalidation(prevalidationParam,
                                                                                           planFileUrl, feedbackFileUrl,
                                                                                           null);
            // Only INCOMPATIBLE stops here; unlike the snapshot check, ONLY_SW_DOWNLOAD is
            // accepted.
            if (mc.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
                // The message fills {0} with the newest registered manager's short name, not with
                // the requested release.
                ManagerInfoProvider mip = ManagerRegistry.getInstance().getNewestManager();
                Object[] arguments = { mip.getShortName() };
                printAndExit(params,
                             myResourceBundle.getString("CmdParamChecker.Prevalidation_TypeIncompatible_title"),
                             MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_TypeIncompatible_text"),
                                                  arguments));
            }
        }
    }

    /**
     * Check start parameters.
     * 
     * @param params command line parameters.
     */
    private void checkStart(PCmdLineParams params) {

        // A null or empty manager list is reported before the registry is touched.
        List managers = ManagerParser.getInstance().parseManagersFromFileSystem();
        if ((managers == null) || (managers.size() == 0)) {
            // This failure forces the error into a dialog even without -erroroutput gui, unless
            // noui was given.
            printAndExitToGui(params,
                              myResourceBundle.getString("CLMainController.wrongManagerType_Header"),
                              myResourceBundle.getString("CLMainController.wrongManagerType_Text"));
        }
        // And configure managers in the registry
        try {
            // The registry receives the parsed list and signals configuration problems by throwing
            // a RuntimeException.
            ManagerRegistry.getInstance().configure(managers);
        }
        // Registry throw exception if manager configurations are not loaded properly or
        // managers were not parsed
        catch (RuntimeException whatever) {
            whatever.printStackTrace();
            // The exception message selects the case. Any message other than NO_MANAGERS_PARSED,
            // including a null one, means configuration failed and always leads to printAndExit.
            if (!Definitions.NO_MANAGERS_PARSED.equals(whatever.getMessage())) {
                printAndExit(params,
                             myResourceBundle.getString("CLMainController.problem_parsingManagers_Header"),
                             myResourceBundle.getString("CLMainController.problem_parsingManagers_Text"));
            } else {
                // When no managers were parsed, the run is ended only in noui mode; otherwise
                // checkStart returns and checkParams continues.
                printAndExitOnlyIfNOUI(params,
                                       myResourceBundle.getString("CLMainController.wrongManagerType_Header"),
                                       myResourceBundle.getString("CLMainController.wrongManagerType_Text"));
            }
        }
    }

    /**
     * Check UI parameters.
     * 
     * @param params command line parameters.
     */
    private void checkUI(PCmdLineParams params) {

        String uiParameter = params.getFirstValue(CmdParams.CMD_LINE_PARAM_UI);
        if (uiParameter != null) {
            // The only accepted UI value is noui, compared ignoring case, so "NoUI" is valid and
            // any other value falls to the error branch.
            if (uiParameter.equalsIgnoreCase(CmdParams.CMD_LINE_PARAM_UI_NOUI)) {
                // Both the presence of -ne and a non-null first value are required, and either
                // failure gives the same message.
                if (!params.isDefined(CmdParams.CMD_LINE_PARAM_NETWORK_ELEMENT)
                    || params.getFirstValue(CmdParams.CMD_LINE_PARAM_NETWORK_ELEMENT) == null) {
                    printAndExit(params,
                                 myResourceBundle.getString("CmdParamChecker.UI_InvalidParameter_title"),
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_ne_text"));
                }
                String userPass = params.getFirstValue(CmdParams.CMD_LINE_PARAM_PASSWORD);
                // This uses the same two-part test as -ne; a missing option and a missing value
                // both give the missing-password message.
                if (!params.isDefined(CmdParams.CMD_LINE_PARAM_PASSWORD) || userPass == null) {
                    printAndExit(params,
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_title"),
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_pw_text"));
                }
                // The value must split on ':' into exactly two tokens: "admin:secret" gives 2 and
                // passes, while "admin" gives 1 and "a:b:c" gives 3. StringTokenizer skips empty
                // tokens, so ":secret" counts as 1 and "a::b" counts as 2.
                StringTokenizer st = new StringTokenizer(userPass, ":");
                if (st.countTokens() != 2) {
                    printAndExit(params,
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_title"),
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_pw_text"));
                }
            } else {
                // Any UI value other than noui is reported as invalid.
                printAndExit(params,
                             myResourceBundle.getString("CmdParamChecker.UI_InvalidParameter_title"),
                             myResourceBundle.getString("CmdParamChecker.UI_InvalidParameter_text"));
            }
        }
    }

    /**
     * Check if command line parameters contain "no UI" option.
     * 
     * @param params command line parameters.
     * 
     * @return True if command line parameters contain "no UI" option, false otherwise.
     */
    private boolean hasNOUI(PCmdLineParams params) {

        String uiParameter = params.getFirstValue(CmdParams.CMD_LINE_PARAM_UI);
        // The comparison ignores case, matching checkUI, so "NOUI" also counts; a missing -ui or a
        // -ui without a value gives false.
        if ((uiParameter != null) && uiParameter.equalsIgnoreCase(CmdParams.CMD_LINE_PARAM_UI_NOUI)) {
            return true;
        }

        return false;
    }

    /**
     * Print error details and exit forcing error output to GUI.
     * 
     * @param params command line parameters.
     * @param errorTitle error title.
     * @param errorDetails error details.
     */
    private void printAndExitToGui(PCmdLineParams params, String errorTitle, String errorDetails) {

        // Print error details without forcing GUI output if "no UI" option exists.
        if (hasNOUI(params)) {
            // With noui, the message goes out under the user's own erroroutput choice, without
            // forcing a dialog.
            printAndExit(params, errorTitle, errorDetails);
        }

        // Ensure that gui error output option is selected.
        ArrayList value = new ArrayList();
        value.add(CmdParams.CMD_LINE_PARAM_ERROROUTPUT_GUI);
        // Stores "gui" as the erroroutput value, so the first-value test in printAndExit selects
        // the dialog.
        params.storeParamValues(CmdParams.CMD_LINE_PARAM_ERROROUTPUT, value);

        // Print error details
        printAndExit(params, errorTitle, errorDetails);
    }

    /**
     * Print error details and exit only if "no UI" option exists.
     * 
     * @param params command line parameters.
     * @param errorTitle error title.
     * @param errorDetails error details.
     */
    private void printAndExitOnlyIfNOUI(PCmdLineParams params, String errorTitle, String errorDetails) {

        if (hasNOUI(params)) {
            printAndExit(params, errorTitle, errorDetails);
        }
    }

    /**
     * Print error details and exit.
     * 
     * @param params command line parameters.
     * @param errorTitle error title.
     * @param errorDetails error details.
     */
    private void printAndExit(PCmdLineParams params, String errorTitle, String errorDetails) {

        // The splash screen is closed before any output is produced.
        UIUtils.closeSplashScreen(this);
        // The dialog is used only when -erroroutput is present and its first value equals "gui"
        // ignoring case; in every other case the details go to standard output.
        if (params.isDefined(CmdParams.CMD_LINE_PARAM_ERROROUTPUT)
            && CmdParams.CMD_LINE_PARAM_ERROROUTPUT_GUI.equalsIgnoreCase(params.getFirstValue(CmdParams.CMD_LINE_PARAM_ERROROUTPUT))) {
            // Option type 0 and message type 0 are JOptionPane's YES_NO_OPTION and ERROR_MESSAGE.
            // Because an options array is given, the dialog shows a single button labelled with
            // the CloseAction_Text string, and the call blocks until it is dismissed.
            JOptionPane.showOptionDialog(null,
                                         errorDetails,
                                         errorTitle,
                                         0,
                                         0,
                                         null,
                                         new String[] { myResourceBundle.getString("CloseAction_Text") },
                                         null);
        } else {
            System.out.println(errorDetails);
        }

        // Request close through LifecycleManager
        LifecycleManager.getInstance().closeRequest(1);

        // Sleep to give LifecycleManager time to close the application
        try {
            // After the close request with status 1, this thread waits 5000 ms, and an interrupt
            // ends the wait early. The method then returns to its caller, which continues with its
            // next statement.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // ignored
        }
    }
}
