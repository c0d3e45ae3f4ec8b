package com.nokia.em.launcher.model;

import com.nokia.em.launcher.emcommunication.EMCommunication;
import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.launcher.necommunication.NEFileListener;
import com.nokia.em.launcher.necommunication.NEFilePoller;
import com.nokia.em.launcher.ui.UIUtils;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * CL model. Handles the different scenarios and managers
 */
public class CLModel implements NEFileListener {

    /** Name of the file where properties are stored **/
    private static final String CL_PROPERTIES_FILE = "CL.properties";

    /**
     * Interface version strings are compared by exact string equality. 4.0, 4.1, 4.2 and 5.0 get
     * the parameter-map form of startOperation; any other value gets the legacy form with the
     * manager info. 1.0 also disables polling.
     */
    private static final String CL_EM_INTERFACE_VERSION_1 = "1.0";
    private static final String CL_EM_INTERFACE_VERSION_3 = "3.0";
    private static final String CL_EM_INTERFACE_VERSION_4 = "4.0";
    private static final String CL_EM_INTERFACE_VERSION_4_1 = "4.1";
    private static final String CL_EM_INTERFACE_VERSION_4_2 = "4.2";
    private static final String CL_EM_INTERFACE_VERSION_5_0 = "5.0";
    /**
     * Milliseconds closeModel waits for the manager process to end before killing it (6000 ms = 6
     * s).
     */
    private static final int KILL_MANAGER_TIMEOUT = 6000;


    /**
     * Possible contexts
     */
    public static enum Context {
        /** Cancel connect scenario **/
        CANCEL_CONNECT,
        /** The manager has sent CloseRequest **/
        CLOSE_REQUEST,
        /** The state after the manager has started up **/
        CONNECT,
        /** The manager received OperationFinished with error message **/
        CONNECTFAILED,
        /** Default mode, no scenario running **/
        DEFAULT,
        /** Disconnect from the site scenario **/
        DISCONNECT,
        /** Manager has installed only SW download compatible manager **/
        ONLY_SW_DOWNLOAD,
        /** Reconnect scenario **/
        RECONNECT,
        /** Reconnect to site to the running EM resulted with Reconnect failed **/
        RECONNECTFAILED,
        /** Scf creation scenario, waiting for the manager **/
        SCFCREATION,
        /** Show gui scenario, waiting for manager **/
        SHOW_GUI,
        /** Snapshot scenario, waiting for the manager **/
        SNAPSHOT,
        /** Troubleshooting scenario **/
        TROUBLESHOOT,
        /** The old manager was closed and a suitable manager was found, so we should continue **/
        CLOSE_REQUEST_CONTINUE,
        /** The old manager was closed and no suitable manager was found, so we should stop **/
        CLOSE_REQUEST_STOP,
        /** DISCONNECT Scenario waiting for the manager to acknowledge the hideGui command and send a closeRequest **/
        DISCONNECT_CLOSE_REQUEST,
        /** Session information changed **/
        CONFIGURATION_CHANGED,
        /** Prevalidation scenario, waiting for the manager**/
        PREVALIDATION
    }

    /**
     * Possible custom error codes
     */
    public static enum ErrorCode {
        /** SCEMA validation failed in manager **/
        SCEMA_VALIDATION_FAILED,
        /** Trying to reconnect with a manager which doesnt have correct element type **/
        WRONG_TYPE
    }

    /** Possible results for the running manager check **/
    public static enum RunningManagerCheckResult {
        /** CloseRequest message was sent to the manager **/
        CLOSE_REQUEST_SENT,
        /** New manager needs to be started **/
        START_NEW_MANAGER,
        /** StartOperation message was sent to the manager **/
        START_OPERATION_SENT,
        /** ReconnectFailed message was sent to the manager **/
        RECONNECT_FAILED_SENT
    }

    /** Logger **/
    private Logger myLogger = null;
    /** Class for polling the site em file **/
    private final NEFilePoller myFilepoller = new NEFilePoller();
    /** Listener for the info file succesfully read event **/
    private CLInfoListener myCLInfoListener;
    /** The communication class which sends and receives messages to and from the manager **/
    private EMCommunication myEMComm;
    /** Resource bundle responsible for loading the texts **/
    private final ResourceBundle myResourceBundle;
    /** List of progress tasks **/
    private LinkedHashMap<String, ProgressTask> myProgressTasks = new LinkedHashMap<String, ProgressTask>();
    /** List of error listeners **/
    private final List<CLErrorListener> myErrorListeners = new ArrayList<CLErrorListener>();
    /** Node list of the running site **/
    private List<Node> myNodeList;
    /** List of progress listeners **/
    private final List<CLProgressListener> myProgressListeners = new ArrayList<CLProgressListener>();

    /** The strongest compatibility found by ManagerRegistrys resolve method **/
    private ManagerCompatibility myBestManagerCompatibility;
    /** The manager which is currently running **/
    private ManagerInfoProvider myRunningEM;
    /** The name of the scenario for which the currently running manager was started **/
    private String myRunningEMIsStartedForCenario;
    /** Process on which the manager is run **/
    private Process myProcess;

    /** IP of the site we are connected to or are trying to connect to **/
    private String myBTSIp = "";
    /** Last task we started **/
    private String myLastStartedTask = "";
    /** The last progress task which itis status change received from the manager **/
    private String myLastUpdatedProgressTask = "";
    /** Clxml notation version of the currently running manager **/
    private String myRunningEmInterfaceVersion;
    /** Name of the current scenario **/
    private String myScenario = "";
    /** User id **/
    private String myUserId = "";

    /** URL of the file to snapshot **/
    private URL mySnapshotURL;
    /** User password **/
    private char[] myPassWD;

    /** Are we trying to connect to a local pc **/
    private boolean localConnection = false;
    /** Can the manager startup be cancelled **/
    private boolean myManagerStartupCancellable = true;
    /** Was the manager startup cancelled **/
    private boolean myManagerStartupCancelled = false;
    /** Was a fail message found in the OperationFinished last action **/
    private boolean myOperationFinishedContainedFailMessage = false;
    /** Do we need to announce the gui after starting manager **/
    private boolean myShowGui;
    /** The function to execute to the site after the site info file is read (1000 = reconnect) **/
    private int myNextFunction = 0;
    /** Reason given in the reconnect failed message **/
    private String myReconnectFailReason = "";

    /** CL Model listener **/
    private final CLModelListener myModelListener;

    /** Child process monitor object which alerts the controller if the child process dies **/
    private CLChildProcessMonitor myMonitor;

    /** Confirmation request buffer **/
    private List<ErrorInfo> myConfirmationRequests = new CopyOnWriteArrayList<ErrorInfo>();

    /** Prevalidation SW version **/
    private String myPvSWVersion;
    /** SCF requested to be created in prevalidation **/
    private URL myPvPlanFile;
    /** CL output of prevalidation **/
    private URL myPvFeedbackFile;
    /** Prevalidation software versions **/
    private URL myPvKnownSWVersionsFile;
    /** Does the main which started the CL define manager type **/
    private boolean myIsManagerTypeDefined;
    /** Wait lock for killmanager **/
    private Object myKillManagerWaitLock = new Object();
    /** Did CL send a close request to manager **/
    private boolean myIsRunningManagerCloseRequested = false;

    /**
     * Constructor
     * @param showGUI Is GUI to be shown or not
     * @param modelListener CL Model listener
     * @throws RuntimeException thrown when resource bundle could not be loaded
     */
    public CLModel(final boolean showGUI, final CLModelListener modelListener) throws RuntimeException {

        myLogger = Logger.getLogger(getClass());
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        myShowGui = showGUI;
        myModelListener = modelListener;
    }

    /**
     * Adds an listener to upcoming error messages
     * @param listener An listener to upcoming error messages
     */
    public void addErrorListener(final CLErrorListener listener) {

        myErrorListeners.add(listener);
    }

    /**
     * Adds an listener to upcoming progress messages
     * @param listener An listener to upcoming progress messages
     */
    public void addProgressListener(final CLProgressListener listener) {

        myProgressListeners.add(listener);
    }

    /**
     * Cancels the manager startup to a site
     * @return If manager startup was found to be cancellable
     */
    public boolean cancelManagerStart() {

        if (myManagerStartupCancellable) {

            // The manager may exit as a result of the cancel, so its exit is marked legal before
            // anything is sent.
            setLegalExit(true);

            // forget the probably started manager and stop polling
            myRunningEM = null;
            myManagerStartupCancelled = true;
            if (myFilepoller != null) {
                myFilepoller.stopPolling();
            }

            clearProgressTasks();

            // send cancel connect/operation message
            if (myEMComm != null) {
                // The connect scenario has its own cancel message; every other scenario gets
                // cancelOperation.
                if (myScenario.equals("connect")) {
                    myEMComm.sendCancelConnectMessage();
                } else {
                    myEMComm.sendCancelOperationMessage();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Cancel reconnect received from main controller
     */
    public void cancelReconnectReceived() {

        // The response goes out before the cancelled flag is set, because sendResponse sends
        // nothing once startup is cancelled.
        sendResponse();
        myManagerStartupCancelled = true;
        myFilepoller.stopPolling();
    }

    /**
     * Cancelable received
     * @param cancelable Is the startup cancellable
     */
    public void cancelableReceived(final boolean cancelable) {

        // if startup not cancelled, so it was previously cancellable
        if (!myManagerStartupCancelled) {
            myManagerStartupCancellable = cancelable;
            myEMComm.sendResponseMessage();
        }
    }

    /**
     * Check if any manager was fond to be compatible for the connected element
     * @return if any suitable manager was found
     */
    public boolean checkForCompatibility() {

        // if no suitable manager found, error message and false is returned
        if (myBestManagerCompatibility.getBestMatchingManager() == null) {

            // A wrong element type gets its own message. Any other missing manager reports the
            // element's release version, "-" if unknown.
            if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT)) {

                showError(CLMessageFactory.getInstance().createIncorrectElementTypeMessage());
                myLogger.error("No compatible manager found. Connected to wrong type of element.");
            } else {

                // get the version of the element and display the error message for no compatible manager
                final String elementVersion = getReleaseVersion(myBestManagerCompatibility.getElementName());
                showError(CLMessageFactory.getInstance().createNoCompatibleManagerMessage(elementVersion));
                myLogger.error("No compatible manager found");
            }
            return false;
        }

        // The manager is the most compatible manager for the connected element.
        else if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.COMPATIBLE) || myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.REDUCED)) {

            return true;

        }

        // The manager is not the most compatible manager for the connected element but there exists suitable manager for the software download operation
        else if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD)) {

            // Not shown, start manager
            if (!myShowGui) {
                // Without a GUI, a software-download-only manager is accepted with no message.
                myLogger.debug("There is only SW download compatibility, Starting manager");

                return true;
            }

            // get the version of the element and display the error message for only sw download
            final String elementVersion = getReleaseVersion(myBestManagerCompatibility.getElementName());
            showError(CLMessageFactory.getInstance().createOnlySWDownloadPossibleMessage(elementVersion));

        }

        // A software-download-only match with a GUI, or any other compatibility value, returns
        // false.
        return false;
    }

    /**
     * Checks if any suitable manager exist for specified scenario
     * @param isReconnect Was the manager checked in reconnect
     * @param hideGui request to hide the GUI from the manager
     * @return true if manager startup
     */
    public boolean checkForManagerStartUp(final boolean isReconnect, final String hideGui) {

        // No EM compatible, error message must be shown, stop the poller thread
        if (myBestManagerCompatibility.getBestMatchingManager() == null) {

            if (!isReconnect && ("1.0".equals(myRunningEmInterfaceVersion) && hideGui == null || "".equals(hideGui))) {
                showError(CLMessageFactory.getInstance().createNoCompatibleManagerMessage(getReleaseVersion(myBestManagerCompatibility.getElementName())));
            }
            myFilepoller.stopPolling();
            myLogger.debug("No suitable managers found");
            return false;

        }
        // There is only sw download compatible EM, error message must be shown, keep info reading thread in sleep mode
        else if (myNextFunction == 1000 && myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD) && isCurrentScenario("reconnect")) {

            // Without a GUI this returns false, shows no error and leaves polling running.
            if (!myShowGui) {
                myLogger.debug("There is only SW download compatibility, Starting manager");

                return false;
            }

            showError(CLMessageFactory.getInstance().createOnlySWDownloadPossibleMessage(getReleaseVersion(myBestManagerCompatibility.getElementName())));
            // in reconnect state, keep info reading thread in sleep mode
            myFilepoller.setPollingPaused(true);
            myLogger.debug("Only SW DL manager found");
            return false;
        }

        if (isCurrentScenario("scf")) {

            // init progress tasks used by SCF creation
            initProgressTasksForSCF();

        } else if (isCurrentScenario("snapshot")) {

            // init progress tasks used by offline snapshot
            initProgressTasksForSnapshot();
        } else if (isCurrentScenario("prevalidation")) {

            // init progress tasks during prevalidation
            initProgressTasksForPrevalidation();
        } else {

            initProgressTasks();
            // The connect progress list starts with "checking" already done, because the site
            // information was read before this point.
            setProgressTaskStatus("checking", 3004);

        }

        // keep info reading thread in sleep mode
        myFilepoller.setPollingPaused(true);
        // no error occurred
        return true;
    }

    /**
     * Check if any running manager is able to execute the scenario.
     * @param scenario Scenario for which the check is made
     * @param compatibleManager Most compatible manager for the scenario
     * @return Result of the check
     */
    public RunningManagerCheckResult checkForRunningEM(final String scenario, final ManagerInfoProvider compatibleManager) {

        // The scenario is stored first, so even the early returns leave myScenario set to the
        // requested scenario.
        myScenario = scenario;

        // manager scenario states to be returned
        String managerScenario = "";
        ManagerInfoProvider newManager; // manager to start the scenario on

        // map for the scenariospecific parameters
        final Map<String, String> params = new HashMap<String, String>();

        if (scenario.equals("scf")) {

            // init progress tasks used by SCF creation
            initProgressTasksForSCF();

            managerScenario = "scf";
            newManager = compatibleManager;

            // if best manager compatibility does not exist it will be created
            createBestManagerCompatibility(newManager);

        } else if (scenario.equals("snapshot")) {

            // init progress tasks used by offline snapshot
            initProgressTasksForSnapshot();

            managerScenario = "snapshot";
            newManager = compatibleManager;

            // put the snapshot url to the map with key snapshot_url
            final String snapshotUrl = convertURL(mySnapshotURL);

            params.put("snapshot_url", snapshotUrl);
            params.put("master_element_name", myBestManagerCompatibility.getElementName());

            // if best manager compatibility does not exist it will be created
            createBestManagerCompatibility(newManager);
        } else if (scenario.equals("prevalidation")) {

            // init progress tasks used by prevalidation
            initProgressTasksForPrevalidation();
            managerScenario = "prevalidation";
            newManager = compatibleManager;
            // the SCF URL and feedback URL will be inserted in to above parameters map
            params.put("pv_scf_url", myPvPlanFile.toExternalForm());
            params.put("pv_report_url", myPvFeedbackFile.toExternalForm());
            params.put("master_element_name", myBestManagerCompatibility.getElementName());
            // if best manager compatibility does not exist it will be created
            createBestManagerCompatibility(newManager);
        } else if (scenario.equals("reconnect")) {

            managerScenario = "reconnect";
            newManager = myBestManagerCompatibility.getBestMatchingManager();
            params.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            // new String(myPassWD) requires setPassWD to have been called; after that call
            // myPassWD is never null.
            params.put("passWord", new String(myPassWD));
            params.put("userName", myUserId);
            params.put("master_element_name", myBestManagerCompatibility.getElementName());

            // No EM compatible, ask the running manager to close
            if (myBestManagerCompatibility.getBestMatchingManager() == null) {
                myLogger.debug("There is no compatible manager in reconnect");

                // Interface 1.0 managers get the close request without error information and are
                // marked as a legal exit. Newer ones receive the error message to display.
                if ("1.0".equals(myRunningEmInterfaceVersion)) {// we are sending old style closeRequest for old manager version
                    setLegalExit(true);
                    sendCloseRequestMessage("noCompatibleEmsInstalled");
                } else {
                    final String elemVersion = getReleaseVersion(myBestManagerCompatibility.getElementName());
                    sendCloseRequestMessage("noCompatibleEmsInstalled", CLMessageFactory.getInstance().createNoCompatibleManagerMessageforEM(elemVersion));
                }
                return RunningManagerCheckResult.CLOSE_REQUEST_SENT;
            }
            // There is only sw download compatible EM, send reconnectfailed with narrow down selection
            else if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD) && !"1.0".equals(myRunningEmInterfaceVersion)) {

                myLogger.debug("There is only SW download compatibility in reconnect");
                myReconnectFailReason = "onlySoftwareDownloadPossible";
                final String elemVersion = getReleaseVersion(myBestManagerCompatibility.getElementName());
                this.myEMComm.sendReconnectFailedMessage("onlySoftwareDownloadPossible", CLMessageFactory.getInstance().createOnlySWDownloadPossibleMessageforEM(elemVersion));
                return RunningManagerCheckResult.RECONNECT_FAILED_SENT;
            }
        } else {
            managerScenario = "connect";
            newManager = myBestManagerCompatibility.getBestMatchingManager();
            params.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            params.put("passWord", new String(myPassWD));
            params.put("userName", myUserId);
            params.put("master_element_name", myBestManagerCompatibility.getElementName());
        }

        // old close request is pending, starting a new manager
        if (myIsRunningManagerCloseRequested) {
            return RunningManagerCheckResult.START_NEW_MANAGER;
        }


        // if a manager is running
        if (myRunningEM != null) {
            // a different manager is needed than the running one
            if (myRunningEM != newManager) {

                myLogger.debug("Closing running manager");

                if (!myManagerStartupCancelled) {
                    // special handling for scf, snapshot and prevalidation since they have no element name attribute
                    if (scenario.equals("scf") || scenario.equals("snapshot") || scenario.equals("prevalidation")) {
                        // startManager later launches getBestMatchingManager(), so after the close
                        // completes it must point at the manager chosen for this scenario.
                        myBestManagerCompatibility.setBestMatchingManager(newManager);
                    }

                    // new manager must be started; ask the running one to finish
                    setLegalExit(true);
                    // Reuse is possible only for the same scenario or for connect followed by
                    // reconnect. That case is reported as "moreCompatibleEmInstalled"; every other
                    // mismatch is reported as "reusenotsupported".
                    if (myRunningEMIsStartedForCenario.equals(scenario) || myRunningEMIsStartedForCenario.equals("connect") && scenario.equals("reconnect")) {
                        sendCloseRequestMessage("moreCompatibleEmInstalled");
                    } else {
                        sendCloseRequestMessage("reusenotsupported");
                    }

                    // close request is sent
                    return RunningManagerCheckResult.CLOSE_REQUEST_SENT;
                }

                // null, not an enum value, is returned when startup was cancelled. No close
                // request or startOperation is sent then, and callers must allow for it.
                return null;

            }
            // same manager is running and correct scenario or running scenario is connect and new scenario is reconnect
            else if (myRunningEMIsStartedForCenario.equals(scenario) || myRunningEMIsStartedForCenario.equals("connect") && scenario.equals("reconnect")) {

                myLogger.debug("Starting running manager for scenario: " + scenario);

                // Recording the scenario lets a later call compare against it when deciding
                // whether reuse is allowed.
                myRunningEMIsStartedForCenario = scenario;

                // update progress bar
                setProgressTaskStatus("selecting", 3004);
                setProgressTaskStatus("starting", 3002);

                if (!myManagerStartupCancelled) {

                    // if new manager is version 4.0 or any newer version
                    // send startoperation with set of params
                    if (myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_2) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_5_0)) {

                        params.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                        params.put("localIP", String.valueOf(localConnection));
                        myEMComm.sendStartOperationMessage(managerScenario, myNodeList, params, myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1));
                    }
                    // send startoperation with nodelist and em info
                    else {
                        myEMComm.sendStartOperationMessage(managerScenario, myNodeList, myRunningEM, params);
                    }
                    // start operation is sent successfully.
                    return RunningManagerCheckResult.START_OPERATION_SENT;
                }
                // As above, null means startup was cancelled and no startOperation was sent.
                return null;

            }
        }

        // correct manager must be started
        return RunningManagerCheckResult.START_NEW_MANAGER;
    }

    /**
     * Set the best manager compatibility for the CL. If the bestManagerCompatibility object does not exist it is created.
     * @param bestMatchingManager - The best manager found by the manager registry
     */
    private void createBestManagerCompatibility(final ManagerInfoProvider bestMatchingManager) {

        // We don't have valid site, we will create bestManagerCompatibility object for CL to know which manager should be run next. Therefore quality of compatibility is COMPATIBLE
        if (myBestManagerCompatibility == null) {
            // Scenarios without site information get a COMPATIBLE entry with an empty element
            // name, so only the manager field is meaningful.
            myBestManagerCompatibility = new ManagerCompatibility(Definitions.COMPATIBILITY.COMPATIBLE, bestMatchingManager, "");
        }

        myBestManagerCompatibility.setBestMatchingManager(bestMatchingManager);
    }

    /**
     * Sends a close request with error information to the manager
     * @param reason CloseRequest reason attribute
     * @param errorMsg Error message attribute
     */
    private void sendCloseRequestMessage(final String reason, final CLErrorInfo errorMsg) {
        // Every close request sets this flag, so checkForRunningEM stops reusing the running
        // manager until startManager resets it.
        myEMComm.sendCloseRequestMessage(reason, errorMsg);
        myIsRunningManagerCloseRequested = true;
    }

    /**
     * Sends a close request to the manager
     * @param reason CloseRequest reason attribute
     */
    private void sendCloseRequestMessage(final String reason) {
        myEMComm.sendCloseRequestMessage(reason);
        myIsRunningManagerCloseRequested = true;
    }

    /**
     * Sets the best manager compatibility.
     * @param manCompatibility manager compatibility of type ManagerCompatibility
     */
    public void setBestManagerCompatibility(final ManagerCompatibility manCompatibility) {

        myBestManagerCompatibility = manCompatibility;
    }

    /**
     * Resolve the most compatible manager for a snapshot checking
     * @param versionInfo Document of version info of the site
     * @return manager and compatibility as result
     */
    public ManagerCompatibility resolveMostCompatibleSnapshotManager(final Document versionInfo) {
        myBestManagerCompatibility = ManagerRegistry.getInstance().resolveMostCompatibleManagerForSnapshot(versionInfo);

        return myBestManagerCompatibility;
    }

    /**
     * Resolve the most capable manager for prevalidation using the prevalidation settings set to this model
     * @return the most capable manager
     */
    public ManagerCompatibility resolveMostCompatiblePrevalidationManager() {
        myBestManagerCompatibility = ManagerRegistry.getInstance().resolveMostCompatibleManagerForPrevalidation(myPvSWVersion, myPvPlanFile, myPvFeedbackFile, myPvKnownSWVersionsFile);
        return myBestManagerCompatibility;
    }

    /**
     * Clear all errors
     */
    public void clearErrors() {
        notifyErrorListeners(null);
    }

    /**
     * Clear all progress tasks
     */
    public void clearProgressTasks() {

        myProgressTasks.clear();
        // After clearing, the last-updated key points to "checking". getMyLastUpdatedProgressTask
        // then returns null until the tasks are initialised again.
        myLastUpdatedProgressTask = "checking";
        notifyProgressListeners();
    }

    /**
     * Closes the Model. Any processes are terminated.
     */
    public void closeModel() {

        final Thread newThread = new Thread() {

            @Override
            public void run() {
                try {
                    if (myProcess != null) {
                        // we just wait for the process to die and then notify the one that
                        // is waiting for the process (the closeModel() method) to proceed.
                        myProcess.waitFor();
                    }
                } catch (InterruptedException e) {
                    myLogger.error(e);
                }

                synchronized (myKillManagerWaitLock) {
                    myKillManagerWaitLock.notifyAll();

                }
            }
        };

        // we use a separate thread
        // to invoke the waitFor() method in order to avoid of blocking waitFor() would have caused
        // for the caller of this method. It is followed by a wait command defined in synchronized section
        // so that the thread that is calling this will not continue
        // before the process is destroyed. We let the newly spawned thread notify the waiting
        // thread when the process finally dies.

        try {

            // The helper thread blocks in waitFor() and notifies the lock when the process ends.
            // This thread then waits on the same lock for at most KILL_MANAGER_TIMEOUT ms.
            newThread.start();

            // we still wait for the thread to finish but make sure that the waiting will not
            // last for more than 6 seconds (KILL_MANAGER_TIMEOUT)
            synchronized (myKillManagerWaitLock) {

                // additional check that child process is running (should be) before entering the wait state
                if (myMonitor.isChildProcessRunning()) {
                    // 6000 / 1000 = 6, so the log reports 6 seconds.
                    myLogger.debug("Manaqer process not yet terminated, waiting for max " + KILL_MANAGER_TIMEOUT / 1000 + " seconds.");
                    // release the kill wait lock and wait for the given timeout unless
                    // the wait finishes explicitly earlier because the process died
                    myKillManagerWaitLock.wait(KILL_MANAGER_TIMEOUT);
                }
            }
        } catch (Exception e) {
            myLogger.error(e);
        }

        // kill process if needed
        killManager("closeModel invoked");
    }

    /**
     * Get all available managers
     * @return list of manager info providers
     */
    public List<ManagerInfoProvider> getAllManagers() {
        return ManagerRegistry.getInstance().getAllManagers();
    }

    /**
     * Gets the IP of the site we are connected or trying to connect to
     * @return IP of the site we are connected or trying to connect to
     */
    public String getBTSIP() {
        return myBTSIp;
    }

    /**
     * Get site info from site with GUI or command line
     * @param listener CL Info Listener
     * @param infoMode info mode of reconnect or get site info
     * @return info read start staus
     */
    public boolean getBTSInfo(final CLInfoListener listener, final int infoMode) {

        boolean infoReadStarted;

        if (ManagerRegistry.getInstance().isFunctionalitySupported("userAuthentication")) {

            // When user authentication is supported, the IP, user and password are all required.
            // Otherwise only the IP is. Returning false means no reading was started.
            if (myBTSIp.equals("") || myUserId.equals("") || myPassWD == null) {
                infoReadStarted = false;
            } else {
                infoReadStarted = true;
                getInfoFromBTS(myBTSIp, myUserId, myPassWD, listener, infoMode);
            }
        } else {

            if (!myBTSIp.equals("")) { // user name and password are not checked here

                infoReadStarted = true;
                getInfoFromBTS(myBTSIp, myUserId, myPassWD, listener, infoMode);
            } else {

                infoReadStarted = false;
            }
        }

        return infoReadStarted;
    }

    /**
     * Returns the current scenario
     * @return current scenario
     */
    public String getCurrentScenario() {
        return myScenario;
    }

    /**
     * Gets a document from a zip
     * @param zipLocation URL of the zip file location
     * @param documentName Name of the document inside the zip file
     * @param xmlName Name of the xml of which document is to be parsed
     * @return document desired
     */
    public Document getDocumentFromZip(final URL zipLocation, final String documentName, final String xmlName) {

        final StringBuilder docXML = new StringBuilder();
        ZipFile templateZip = null;
        InputStream in = null;
        BufferedReader buffer = null;
        Document document = null;

        try {

            // zipLocation must be a file: URL; other schemes fail in toURI or File and end in the
            // catch.
            templateZip = new ZipFile(new File(zipLocation.toURI()));

            final ZipEntry docEntry = templateZip.getEntry(documentName);

            if (docEntry != null) {

                in = templateZip.getInputStream(docEntry);
                // InputStreamReader without a charset uses the platform default encoding.
                buffer = new BufferedReader(new InputStreamReader(in));

                String docLine = null;
                while ((docLine = buffer.readLine()) != null) {

                    // Lines are trimmed and joined with no separator. Example: "<a>\n  text\n</a>"
                    // becomes "<a>text</a>", and text spanning lines loses its line breaks.
                    docLine = docLine.trim();
                    docXML.append(docLine);
                }
            } else {
                myLogger.error(documentName + " not found inside the: " + zipLocation.getPath());
            }

        } catch (final Exception exception) {

            myLogger.error(exception);
            // Partial content is discarded so that a half-read entry is never parsed. The method
            // then returns null.
            docXML.delete(0, docXML.length());

        } finally {

            try {

                if (buffer != null) {
                    buffer.close();
                }

                if (in != null) {
                    in.close();
                }

                if (templateZip != null) {
                    templateZip.close();
                }
            } catch (final IOException ioe) {
                myLogger.error(ioe);
            }
        }

        // A missing entry, a read error or an empty entry all return null without parsing.
        if (docXML.length() > 0) {

            document = XmlUtils.getInstance().parseDoc(docXML.toString(), xmlName);
        }

        return document;
    }

    /**
     * Get site info from site
     * @param ip IP of the site
     * @param userID Username
     * @param passWD Password
     * @param listener CL Info Listener
     * @param newFunction info mode of reconnect or get site info
     */
    public void getInfoFromBTS(final String ip, final String userID, final char[] passWD, final CLInfoListener listener, final int newFunction) {

        initProgressTasks();

        this.myNextFunction = newFunction;
        localConnection = false;

        String ipAdress = ip;

        // get local ip to test if connection is possible
        if (ManagerRegistry.getInstance().getNewestManager().getCLXMLNotationVersion().equals(CL_EM_INTERFACE_VERSION_4)) {
            // For notation version 4.0 the newest manager decides locality, and the address is
            // kept as given, possibly "local". Otherwise "local" is replaced by the actual local
            // IP.
            if (ManagerRegistry.getInstance().getNewestManager().isLocalIP(ipAdress) || ipAdress.equalsIgnoreCase("local")) {
                localConnection = true;
            }
        } else {
            final String localIp = ManagerRegistry.getInstance().getNewestManager().getLocalIP();
            if (ipAdress.equalsIgnoreCase("local") || ipAdress.equals(localIp)) {
                ipAdress = localIp;
                localConnection = true;
            }
        }

        setBTSIP(ipAdress);
        this.myUserId = userID;
        setPassWD(passWD);
        myManagerStartupCancelled = false;
        this.myCLInfoListener = listener;

        // update progress bar
        setProgressTaskStatus("checking", 3002);

        // start thread which checks versions
        myFilepoller.startPolling(this, localConnection, myBTSIp, myUserId, passWD, ManagerRegistry.getInstance().getMasterOrders());

    }

    /**
     * Get manager startup cancellable
     * @return manager startup cancellable
     */
    public boolean getManagerStartupCancellable() {
        return myManagerStartupCancellable;
    }

    /**
     * Get the last progress task changed status
     * @return last progress task changed status
     */
    public ProgressTask getMyLastUpdatedProgressTask() {
        return myProgressTasks.get(myLastUpdatedProgressTask);
    }

    /**
     * Get the key of the last progress task changed status
     * @return last key of progress task changed status
     */
    public String getMyLastUpdatedProgressTaskKey() {
        return myLastUpdatedProgressTask;
    }

    /**
     * Get password of the site we are or are trying to connect to
     * @return password of the site
     */
    public char[] getPassWD() {
        return myPassWD;
    }

    /**
     * Property request received from manager. Sends the property to the manager.
     * @param requestkey Property request key
     * @param requestvalue Property request value
     */
    public void getPropertyReceived(final String requestkey, final String requestvalue) {

        this.myEMComm.sendPropertyMessage(requestkey, requestvalue);
    }

    /**
     * Gets the username of the site we are connected to or trying to connect to
     * @return user name of the site
     */
    public String getUserID() {
        return myUserId;
    }

    /**
     * Initialize progress tasks
     */
    public void initProgressTasks() {

        if (myShowGui) {

            myProgressTasks.clear();
            myProgressTasks.put("checking", new ProgressTask(myResourceBundle.getString("CLModel.CheckVersion_Task"), false));
            myProgressTasks.put("selecting", new ProgressTask(myResourceBundle.getString("CLModel.SelectVersion_Task"), false));
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle.getString("CLModel.Starting_Task"), false));
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle.getString("CLModel.Ready"), true));

            notifyProgressListeners();
        }

    }

    /**
     * Sets the progress tasks
     * @param newProgressTasks progress tasks
     */
    public void setProgressTasks(final LinkedHashMap<String, ProgressTask> newProgressTasks) {
        this.myProgressTasks = newProgressTasks;
    }

    /**
     * Gets the progress tasks
     * @return progress tasks
     */
    public LinkedHashMap<String, ProgressTask> getProgressTasks() {
        return this.myProgressTasks;
    }

    /**
     * Initialize progress tasks for snapshot
     */
    public void initProgressTasksForSnapshot() {

        if (myShowGui) {

            myProgressTasks.clear();
            myProgressTasks.put("selecting", new ProgressTask(myResourceBundle.getString("CLModel.SelectVersion_Task"), false));
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle.getString("CLModel.Starting_Task"), false));
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle.getString("CLModel.Ready"), true));

            notifyProgressListeners();
        }
    }

    /**
     * Initialized message received from the manager
     * @param version Interface version which the manager supports
     * @return if operation was sent successfully
     */
    public boolean initializedReceived(final String version) {

        myRunningEmInterfaceVersion = version;

        myLogger.debug("The manager interface version is: " + myRunningEmInterfaceVersion);

        // polling is not supported with version 1.0 managers, so stop it
        if (CL_EM_INTERFACE_VERSION_1.equalsIgnoreCase(myRunningEmInterfaceVersion)) {
            myFilepoller.stopPolling();
            myLogger.debug("stopping polling, since manager supports interface: " + myRunningEmInterfaceVersion + " and the polling is supported only in interface version 3.0");
        }

        // Manager startup was cancelled
        if (myManagerStartupCancelled) {
            // A cancelled startup sends no startOperation, and the caller gets false.
            return false;
        }
        // map for the scenariospecific parameters
        final Map<String, String> params = new HashMap<String, String>();

        if (isCurrentScenario("scf")) {

            // if new manager is version 4.0 or any newer version
            // send startoperation with set of params
            if (myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_2) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_5_0)) {

                params.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                params.put("localIP", String.valueOf(localConnection));
                myEMComm.sendStartOperationMessage("scf", myNodeList, params, myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1));
            } else {
                myEMComm.sendStartOperationMessage("scf", myNodeList, myRunningEM, params);
            }

        } else if (isCurrentScenario("prevalidation")) {

            // SCF creation path and prevalidation report path
            params.put("pv_scf_url", myPvPlanFile.toExternalForm());
            params.put("pv_report_url", myPvFeedbackFile.toExternalForm());
            // known software versions path
            params.put("pv_version_url", myPvKnownSWVersionsFile.toExternalForm());

            if (myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_2) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_5_0)) {
                params.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                // Here the element name comes from the running manager, not from
                // myBestManagerCompatibility as in the other scenarios.
                params.put("master_element_name", myRunningEM.getMasterCandidateNetworkElementName());
                myEMComm.sendStartOperationMessage("prevalidation", myNodeList, params, myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1));
            } else {
                myEMComm.sendStartOperationMessage("prevalidation", myNodeList, myRunningEM, params);
            }

        } else if (isCurrentScenario("snapshot")) {

            // put the snapshot url to the map with key snapshot_url
            final String snapshotUrl = convertURL(mySnapshotURL);

            params.put("snapshot_url", snapshotUrl);

            // if new manager is version 4.0 or any newer version send startoperation as a set of params
            if (myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_2)
                    || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_5_0)) {

                params.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                // For snapshot the element name is the one set in myBestManagerCompatibility,
                // which is "" when createBestManagerCompatibility created it.
                params.put("master_element_name", myBestManagerCompatibility.getElementName());
                params.put("localIP", String.valueOf(localConnection));
                myEMComm.sendStartOperationMessage("snapshot", myNodeList, params, myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1));
            }
            // new manager is pre 4.0 manager send startoperation with nodelist
            else {
                myEMComm.sendStartOperationMessage("snapshot", myNodeList, myRunningEM, params);
            }

        } else {

            // set parameters for the scenario
            params.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            params.put("passWord", new String(myPassWD));
            params.put("userName", myUserId);
            // Any scenario other than scf, prevalidation or snapshot, including reconnect, is
            // started and recorded as connect.
            myScenario = "connect";

            // if new manager is version 4.0 or any newer version
            // send startoperation with set of params
            if (myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_2) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_5_0)) {
                params.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                params.put("master_element_name", myBestManagerCompatibility.getElementName());
                params.put("localIP", String.valueOf(localConnection));
                myEMComm.sendStartOperationMessage("connect", myNodeList, params, myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1));
            }
            // new manager is pre 4.0 manager send startoperation with nodelist
            else {
                myEMComm.sendStartOperationMessage("connect", myNodeList, myRunningEM, params);
            }
        }
        return true;
    }

    /**
     * Check for current scenario
     * @param scenario Scenario to check for currently on
     * @return true if scenario exists
     */
    public boolean isCurrentScenario(final String scenario) {

        if (scenario.equals(myScenario)) {
            return true;
        }

        return false;
    }

    /**
     * Determine if last sent message is the same as current one.
     * @param message - Message type that is confirmed to be last sent message.
     * @return true if last sent message is the same as the one sent by the caller.
     */
    public boolean isLastSentMessage(final String message) {

        // With no communication, nothing counts as last sent, so every last-sent check fails.
        if (myEMComm != null && message.equals(myEMComm.getLastSent())) {
            return true;
        }
        return false;
    }

    /**
     * Checks was manager startup cancelled
     * @return whether the manager startup was cancelled or not
     */
    public boolean isManagerStartupCancelled() {
        return myManagerStartupCancelled;
    }

    /**
     * Kill manager and set exit to be legal
     * @param reason Reason to be written to log
     */
    public void killManager(final String reason) {

        myLogger.debug(reason);
        setLegalExit(true);

        if (myProcess != null) {
            try {
                // The process reference is dropped even if destroy throws, so killManager can be
                // called repeatedly.
                myProcess.destroy();
            } catch (final Exception oexception) {
                myLogger.error(oexception);
            } finally {
                myProcess = null;
            }
        }

        if (myEMComm != null) {
            myEMComm.close();
            myEMComm = null;
        }

        myRunningEM = null;
        // Buffered confirmation requests belong to the killed manager and are discarded with it.
        myConfirmationRequests.clear();
    }

    /**
     * Set running EM
     * @param emInfo EM Info of type ManagerInfoProvider
     */
    public void setRunningEM(final ManagerInfoProvider emInfo) {
        this.myRunningEM = emInfo;

    }

    /**
     * Manager closed received resulting into stop polling thread, closing running process and data structures
     * Normal close is allowed if closeRequest was sent and fail message was not received. Closing of the manager should happen in cases:
     *   -close request was not sent and user wants just to reconnect,
     *   -close request was sent to manager but fail message was received with it therefore user needs to remove login credentials
     * @param isReconnect Is the manager intended to be reconnected after close
     * @param hideGui request to hide the GUI from the manager
     * @return Context
     */
    public Context managerClosedReceived(final boolean isReconnect, final String hideGui) {

        setLegalExit(true);
        myRunningEM = null;
        myConfirmationRequests.clear();

        // A close counts as normal only when the last message CL sent was closeRequest and the
        // operation did not finish with a failure.
        if (isLastSentMessage("closeRequest") && !myOperationFinishedContainedFailMessage) {
            if (isCurrentScenario("disconnect")) {
                if (myEMComm != null) {
                    myEMComm.close();
                    myEMComm = null;
                }

                return Context.DISCONNECT_CLOSE_REQUEST;
            } else {
                // After a requested close, progress tasks are rebuilt for the next manager. If a
                // suitable manager exists, the caller continues and starts it.
                if (checkForManagerStartUp(isReconnect, hideGui)) { // check for other running where the scenario can be run
                    return Context.CLOSE_REQUEST_CONTINUE;
                }

                return Context.CLOSE_REQUEST_STOP;
            }

        } else if (myOperationFinishedContainedFailMessage) {

            // Without a GUI, the communication stays open for reconnect so the manager can be
            // reused.
            if (myShowGui || !isReconnect) {

                myEMComm.close();
            }

            // The flag is reset here so that the next manager close is not treated as a failed
            // operation.
            myOperationFinishedContainedFailMessage = false;

            // make sure the polling is stopped, so if more versionfiles are generated, and for example
            // reconnect operations are ready to be executed, the manager does not start a new instance...
            myFilepoller.stopPolling();

            return Context.CONNECTFAILED;
        } else {

            if (myShowGui || !isReconnect) {

                clearProgressTasks();

                if (myEMComm != null) {
                    myEMComm.close();
                }
            }

            // make sure the polling is stopped, so if more versionfiles are generated, and for example
            // reconnect operations are ready to be executed, the manager does not start a new instance...
            myFilepoller.stopPolling();

            return Context.DEFAULT;
        }
    }

    /**
     * Disconnect from manager and send hideGui manager
     */
    public void managerDisconnectedReceived() {

        // The scenario must be "disconnect" before hideGUI is sent, because responseReceived
        // matches the acknowledgement on both.
        myScenario = "disconnect";
        myEMComm.sendHideGuiMessage();

        // keep info reading thread in sleep mode
        myFilepoller.setPollingPaused(true);

    }

    /**
     * Operation Finished message received from the manager. Display an error message is operation failed or complete the operation if no errors were found.
     * @param message message received from the manager
     * @param troubleshoot troubleshoot received from the manager
     * @param reason reason received from the manager
     * @return Correct Manager Status (normal/connectFailed)
     */
    public Context operationFinishedReceived(final String message, final String troubleshoot, final String reason) {

        // Any finished operation makes startup cancellable again, whatever the manager sent
        // through cancelable.
        myManagerStartupCancellable = true;

        if (isCurrentScenario("connect") || isCurrentScenario("scf") || isCurrentScenario("snapshot")) {

            // reason and message must be non-null. An empty message means success, and a non-empty
            // one means the operation failed.
            if (reason.equals("cancelled")) {

                clearProgressTasks();
                myFilepoller.stopPolling();

            } else if (message.equals("")) {

                // Update progress bar
                setProgressTaskStatus("starting", 3004);
                setProgressTaskStatus("ready", 3004);

                // Connect to site succesfully completed and manager will be kept in sleep mode
                if (isCurrentScenario("connect")) {
                    // resume polling thread
                    myFilepoller.setPollingPaused(false);
                } else {
                    // stop polling thread and do not resume it
                    myFilepoller.stopPolling();
                }

            } else {

                // The flag is read by managerClosedReceived, which then reports CONNECTFAILED
                // instead of a normal close.
                myOperationFinishedContainedFailMessage = true;

                if (myShowGui) {

                    final ErrorInfo info = new ErrorInfo(reason, "", message, troubleshoot, true);
                    showError(info);
                    myFilepoller.stopPolling();
                    sendResponse();

                    // A manager that cannot be reused for its scenario is asked to close right
                    // after the error is shown. The scenario is kept, unlike the path below, which
                    // clears it.
                    if (!myRunningEM.isInstanceReuseSupported(myRunningEMIsStartedForCenario)) {
                        setLegalExit(true);
                        sendCloseRequestMessage("reusenotsupported");
                    }

                    return Context.CONNECT;
                } else {
                    myLogger.error("Received an error from manager, closing CL because no UI is shown. Error: " + message);
                    // Without a GUI the error is only logged. The method then falls through, sends
                    // the response and returns CONNECT with the scenario cleared.
                    myFilepoller.stopPolling();
                }
            }

            sendResponse();

            // Clearing the scenario makes later responses and still-alive messages fall through to
            // DEFAULT.
            myScenario = "";
            return Context.CONNECT;

        } else if (isCurrentScenario("reconnect")) {

            sendResponse();

            // resume polling thread
            myFilepoller.setPollingPaused(false);

            // no update of progress bar needed
            // reconnect finishes ok and manager will be kept in sleep mode
            return Context.RECONNECT;

        } else if (isCurrentScenario("prevalidation")) {
            sendResponse();
            return Context.PREVALIDATION;
        } else {

            // stop polling thread and do not resume it
            myFilepoller.stopPolling();

            return Context.DEFAULT;
        }
    }

    /**
     * Updates progress bar
     * @param term - Update or fail the progress task
     */
    public void progressTaskFinishedReceived(final boolean term) {

        if (!term) { // update progress bar
            setProgressTaskStatus("laststartedtask", 3004);

        } else { // update progress bar with error
            setProgressTaskStatus("laststartedtask", 3003);
        }
        sendResponse();
    }

    /**
     * Updates progress bar (e.g. progress task xxx running)
     * @param key - Name of progress task
     */
    public void progressTaskStartedReceived(final String key) {

        setProgressTaskStatus(key, 3002);
        sendResponse();
    }

    /**
     * Reconnect message received; switches to the reconnect scenario
     * @param protocol - protocol of the element to reconnect
     * @param ip - IP of the big loop device of the element
     * @param element - Element name of the element came from the bridge
     */
    public void reconnectReceived(final String protocol, final String ip, final String element) {

        myManagerStartupCancelled = false;
        // The cancel flag is cleared first so that the response below is actually sent.
        myScenario = "reconnect";
        sendResponse();
    }

    /**
     * Ask functions to be executed by CL. Send confirmation request to the manager for example for sending getProgress or announceGUI.
     * @param ask - Selecting of the correct confirmation message to be send to the manager
     * @return Correct Manager Status (normal/connect/snapshot/scf creation/cancel connect/disconnect/troubleshoot/reconnect)
     */
    public Context responseReceived(final String ask) {

        // Order matters. Scenario-specific startOperation acknowledgements are matched first, and
        // only then the generic last-sent message types.
        if (isCurrentScenario("connect") && isLastSentMessage("startOperation")) {

            // get progress
            if (!myManagerStartupCancelled) {
                // Progress polling starts only after the manager acknowledged startOperation, and
                // never once the user cancelled.
                myEMComm.sendGetProgressMessage();
            }

            return Context.CONNECT;

        } else if (isCurrentScenario("scf") && isLastSentMessage("startOperation")) {

            // get progress
            if (!myManagerStartupCancelled) {
                myEMComm.sendGetProgressMessage();
            }

            return Context.SCFCREATION;

        } else if (isCurrentScenario("snapshot") && isLastSentMessage("startOperation")) {
            // get progress
            if (!myManagerStartupCancelled) {
                myEMComm.sendGetProgressMessage();
            }

            return Context.SNAPSHOT;
        } else if (isCurrentScenario("prevalidation") && isLastSentMessage("startOperation")) {

            // get progress
            if (!myManagerStartupCancelled) {
                myEMComm.sendGetProgressMessage();
            }

            return Context.PREVALIDATION;

        } else if (isCurrentScenario("reconnect") && isLastSentMessage("startOperation")) {

            return Context.RECONNECT;

        } else if (isLastSentMessage("showGUI")) {

            return Context.SHOW_GUI;

        } else if (isLastSentMessage("troubleshoot")) {

            return Context.TROUBLESHOOT;

        } else if (isLastSentMessage("onlySWDownload")) {

            return Context.ONLY_SW_DOWNLOAD;

        } else if (isLastSentMessage("cancelConnect")) {

            return Context.CANCEL_CONNECT;

        } else if (isLastSentMessage("hideGUI") && isCurrentScenario("disconnect")) {

            // The hidden manager is expected to answer with a close request. CL sends one itself
            // only when the manager cannot be reused for its scenario.
            if (myShowGui) { // if shown --> hide manager and expect a closerequest

                myManagerStartupCancelled = false;
                if (!myRunningEM.isInstanceReuseSupported(myRunningEMIsStartedForCenario)) {

                    setLegalExit(true);

                    sendCloseRequestMessage("reusenotsupported");
                }
            }

            return Context.DISCONNECT;

        } else if (isLastSentMessage("closeRequest")) {

            return Context.CLOSE_REQUEST;

        } else if (isLastSentMessage("reconnectFailed")) {

            // Any ask other than "exit" or "updateSw", or a null ask, sends nothing. The manager
            // then stays in its reconnect-failed state.
            if (ask != null) {

                if (ask.equals("exit")) { // operator closes manager

                    setLegalExit(true);

                    sendCloseRequestMessage("reconnectFailed");

                } else if (ask.equals("updateSw")) { // operator continues update

                    // in case onlySoftwareDownloadPossible reason was given in reconnectFailed message
                    // the newest SWDL capable manager should be attempted to start in the context of the same selected site
                    if (myReconnectFailReason.equals("onlySoftwareDownloadPossible")) {

                        // sendRightFailMessage either restarts reconnect on the running manager or
                        // asks it to close so that the right one can be started.
                        sendRightFailMessage(myBestManagerCompatibility.getBestMatchingManager(), myNodeList);

                        // the running manager cannot handle this reconnection scenario, therefore wait for the right manager's initialized
                        return myBestManagerCompatibility.getBestMatchingManager() == myRunningEM ? Context.RECONNECT : Context.RECONNECTFAILED;
                    }

                    // unknown situation - the default manager should be started so it can handle the situation
                    sendRightFailMessage(ManagerRegistry.getInstance().getNewestManager(), null);

                    // the running manager cannot handle this reconnection scenario, therefore wait for the right manager's initialized
                    return ManagerRegistry.getInstance().getNewestManager() == myRunningEM ? Context.RECONNECT : Context.RECONNECTFAILED;
                }
            }

            // in other possible situations just change the state but do not send any other messages, so that the manager stays in the reconnect failed state.
            return Context.RECONNECTFAILED;
        } else if (isLastSentMessage("configurationChanged")) {
            return Context.CONFIGURATION_CHANGED;
        } else {

            return Context.DEFAULT;
        }
    }

    /**
     * Sends OnlySWDownload message
     */
    public void sendOnlySWDownloadMessage() {

        if (!myManagerStartupCancelled) {
            myEMComm.sendOnlySWDownloadMessage();
        }
    }

    /**
     * Sends a reconnect failed message to the emcommunication
     * @param reason reason for reconnect failed
     */
    public void sendReconnectFailedMessage(final String reason) {

        myEMComm.sendReconnectFailedMessage(reason);
    }

    /**
     * Sends show gui message
     */
    public void sendShowGuiMessage() {

        myEMComm.sendShowGuiMessage();
    }

    /**
     * Sends still alive message
     */
    public void sendStillAliveMessage() {

        myEMComm.sendStillAliveMessage();
    }

    /**
     * Sends troubleshoot dump message
     */
    public void sendTroubleshootMessage() {

        if (!myManagerStartupCancelled) {
            myEMComm.sendTroubleshootMessage();
        }
    }

    /**
     * Sends confirmation response and removes the request from the confirmation buffer
     * @param response - Response to the given confirmation request
     * @param errorResponseProperties - Extra map of properties if response was of type yesWithValue/noWithValue/retryWithValue.
     */
    public void sendConfirmationResponse(final String response, final Map<String, String> errorResponseProperties) {

        myEMComm.sendConfirmationResponseMessage(response, errorResponseProperties);
        // The answered request is always the head, because only the head is ever shown.
        if (myConfirmationRequests.size() > 0) {
            myLogger.debug("Removing handled confirmation request from the buffer. Request: " + myConfirmationRequests.remove(0));
        }
        // show next confirmation request
        if (myConfirmationRequests.size() > 0) {
            myLogger.debug("Showing confirmation request from the buffer. Request: " + myConfirmationRequests.get(0));

            showError(myConfirmationRequests.get(0));
        }
    }

    /**
     * Sets IP of the site we are connected or trying to connect to
     * @param ip IP of the site we are connected or trying to connect to
     */
    public void setBTSIP(final String ip) {

        this.myBTSIp = ip;
    }

    /**
     * Set password for current site
     * @param newPass New password
     */
    public void setPassWD(final char[] newPass) {
        char[] pass;
        if (newPass == null) {
            // null is stored as an empty array, so later new String(myPassWD) calls see "" instead
            // of failing.
            pass = new char[0];
        } else {
            pass = newPass;
        }
        myPassWD = new char[pass.length];

        // take a copy and don't store a reference
        System.arraycopy(pass, 0, myPassWD, 0, pass.length);
    }

    /**
     * Set progress task status, start progress task or finish the given task.
     * @param task - task which status of is set
     * @param status - status of the task (3002 running, 3003 failed, 3004 done, 3005 timeout)
     */
    public void setProgressTaskStatus(final String task, final int status) {

        if (myShowGui) {
            String subProgress = task;

            // "laststartedtask" stands for the task most recently set to RUNNING (3002) in this
            // model.
            if (task.equals("laststartedtask")) {
                subProgress = myLastStartedTask;
            }
            // Unknown task keys change nothing, but listeners are still notified. A status other
            // than 3002 to 3005 only moves the last-updated key.
            if (myProgressTasks != null && myProgressTasks.containsKey(subProgress)) {
                if (status == 3002) {
                    myProgressTasks.get(subProgress).setState(ProgressTask.State.RUNNING);
                    myLastStartedTask = subProgress;
                } else if (status == 3003) {
                    myProgressTasks.get(subProgress).setState(ProgressTask.State.FAILED);
                } else if (status == 3004) {
                    myProgressTasks.get(subProgress).setState(ProgressTask.State.DONE);
                } else if (status == 3005) {
                    myProgressTasks.get(subProgress).setState(ProgressTask.State.TIMEOUT);
                }
                myLastUpdatedProgressTask = subProgress;
            }

            notifyProgressListeners();
        }
    }

    /**
     * Setproperty response received
     */
    public void setPropertyReceived() {
        sendResponse();
    }

    /**
     * Cancel the manager startup
     * @param cancelled Is manager startup cancelled or not
     */
    public void setManagerStartupCancelled(final boolean cancelled) {

        myManagerStartupCancelled = cancelled;
    }

    /**
     * Adds list of subtasks to the progress bar
     * @param subtasks - Sub tasks to be added
     */
    public void setSubProgressTasks(final String[] subtasks) {

        // "ready" is removed and re-added so that it stays last in insertion order. Example:
        // checking, selecting, starting, ready plus ["a", "b"] gives checking, selecting,
        // starting, a, b, ready.
        final ProgressTask temp = myProgressTasks.remove("ready");

        for (int i = 0; i < subtasks.length; i++) {

            // A subtask name that already exists is replaced in place. LinkedHashMap keeps the
            // original position of a reinserted key.
            myProgressTasks.put(subtasks[i], new ProgressTask(subtasks[i], true));
        }

        myProgressTasks.put("ready", temp);

        notifyProgressListeners();
    }

    /**
     * Set user id for current site
     * @param newID User id for current site
     */
    public void setUserID(final String newID) {

        this.myUserId = newID;
    }

    /**
     * Shows error
     * @param error Error
     */
    public void showError(final ErrorInfo error) {

        notifyErrorListeners(error);
    }

    /**
     * Starts a manager
     * @param startParams Startparams of type PCmdLineParams
     * @param newEMCommListener EM CommunicationL listener
     * @param scenario Scenario to execute
     */
    public void startManager(final PCmdLineParams startParams, final EMCommunicationListener newEMCommListener, final String scenario) {

        // close the splash screen before the manager is started
        UIUtils.closeSplashScreen(this);
        // This is reset for the new process so that checkForRunningEM does not keep answering
        // START_NEW_MANAGER because of a close request sent to the previous manager.
        myIsRunningManagerCloseRequested = false;
        myScenario = scenario;
        // myRunningEM and the scenario are recorded before exec. If exec fails with IOException,
        // they keep these values and myEMComm keeps its previous value.
        myRunningEM = myBestManagerCompatibility.getBestMatchingManager();
        myRunningEMIsStartedForCenario = scenario;
        final List<String> command = buildStartCommand(myBestManagerCompatibility.getBestMatchingManager(), startParams);
        final String params = parseStartParams(myBestManagerCompatibility.getBestMatchingManager(), startParams);

        // update progress bar
        setProgressTaskStatus("selecting", 3004);
        setProgressTaskStatus("starting", 3002);

        if (myProcess != null) { // Old manager is killed, since not used any more
            // The old process is marked as a legal exit before it is destroyed, so the child
            // process monitor does not report its death as a failure.
            setLegalExit(true);
            myProcess.destroy();
        }

        try {
            // The command is passed as an argument array, so each element reaches the process as
            // one argument and no shell re-parses it.
            myProcess = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            if (params.indexOf("-pw") > -1) {
                // leave the password out of the log
                final String sub = params.substring(0, params.indexOf("-pw"));
                // The password must never reach the log, so the text from "-pw" up to the next "
                // -ne " is cut out. Example: "java -jar m.jar -start 2 -user u -pw secret -ne host
                // -props CL.properties " is logged as "java -jar m.jar -start 2 -user u -ne host
                // -props CL.properties ". This relies on "-ne" following "-pw", which
                // buildStartCommand guarantees for the non-prevalidation command line.
                myLogger.debug("Starting manager with params: " + sub + params.substring(params.indexOf(" -ne ", sub.length()) + 1));
            } else {
                myLogger.debug("Starting manager with params: " + params);
            }

            // create the monitor object which will monitor the subprocess and notify controller if it's lifecycle ends
            myMonitor = new CLChildProcessMonitor(myProcess, myModelListener);
            myMonitor.startMonitoring();

        } catch (final IOException ioe) {
            // show error message if manager could not be started
            setProgressTaskStatus("starting", 3003);

            final ErrorInfo info = new ErrorInfo("error", myResourceBundle.getString("CLMainController.ErrorStartingManager_header"), myResourceBundle.getString("CLMainController.ErrorStartingManager_text"), "", false);
            showError(info);

            myLogger.error(ioe);
            return;
        }

        // create the communication with the manager process
        myEMComm = new EMCommunication(myProcess.getErrorStream(), myProcess.getInputStream(), myProcess.getOutputStream(), newEMCommListener);

        // The cancelled flag is cleared only once the process and its communication exist. A
        // failed start returns earlier and leaves the flag as it was.
        myManagerStartupCancelled = false;
    }

    /**
     * Set EMCommunication manually.
     * @param em EMComm object
     */
    public void setEMComm(final EMCommunication em) {
        this.myEMComm = em;
    }

    /**
     * SCF file or snapshot url or prevalidation url is chosen by user and manager will be launched (or kept alive) with new scf, snapshot or prevalation checking operation.
     * @param runningEM running manager to handle this operation
     * @param startParams Params for starting the manager of type PCmdLineParams
     * @param emCommListener Listener for communications to or from the manager
     * @param scenario New scenario starting
     * @param operationSpecificFile Scf file, snapshot url of prevalidation url for the given operation
     * @return RunningManagerCheckResult
     */
    public RunningManagerCheckResult startManagerforScenario(final ManagerInfoProvider runningEM, final PCmdLineParams startParams, final EMCommunicationListener emCommListener, final String scenario, final Object operationSpecificFile) {

        // check if we have to set the snapshot url
        if (operationSpecificFile != null && scenario.equals("snapshot")) {
            // The snapshot URL is replaced only when one is given; otherwise the previous one is
            // used.
            mySnapshotURL = (URL) operationSpecificFile;
        }
        // checks if a correct manager is already running or is selected to be started
        final RunningManagerCheckResult result = checkForRunningEM(scenario, runningEM);

        // a new manager must be started for combination requested operation
        if (result == RunningManagerCheckResult.START_NEW_MANAGER) {
            startManager(startParams, emCommListener, scenario);
        }

        return result;
    }

    /**
     * Starts newest available manager for connect operation, no matter version of locked data and version of element
     * @param startParams of type PCmdLineParams
     * @param emCommListener - Communication listener of type EMCommunicationListener
     */
    public void startNewestManagerForConnect(final PCmdLineParams startParams, final EMCommunicationListener emCommListener) {
        // mark scenario as done, since this manager is run without reading of the site
        setProgressTaskStatus("checking", 3004);

        // The newest manager is used regardless of the site, marked as software-download-only,
        // with an empty element name.
        myBestManagerCompatibility = new ManagerCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD, ManagerRegistry.getInstance().getNewestManager(), "");

        startManager(startParams, emCommListener, "connect");
    }

    /**
     * Keep alive message recieved from the manager.
     * @return Correct Manager Status (normal/connect/reconnect/close request)
     */
    public Context stillAliveReceived() {

        // closeRequest error case
        if (isLastSentMessage("closeRequest")) {

            return Context.CLOSE_REQUEST;

        } else if (isCurrentScenario("reconnect")) {

            return Context.RECONNECT;
        } else if (isCurrentScenario("connect")) {
            // A still-alive message during connect marks the last started task as running again.
            setProgressTaskStatus("laststartedtask", 3002);

            return Context.CONNECT;

        } else {
            return Context.DEFAULT;
        }
    }

    /**
     * Version of the site was succesfully read. Update progress bar and start manager compatibility check.
     * @param nodeList Node list of current network
     * @param site Site information of type NEConnectionInformation
     */
    public void versionFetched(final List<Node> nodeList, final NEConnectionInformation site) {

        // polling is not supported with version 1.0 managers, so stop it when reconnecting (1000)
        if (myNextFunction == 1000 && CL_EM_INTERFACE_VERSION_1.equalsIgnoreCase(myRunningEmInterfaceVersion)) {
            // 1000 marks reconnect. Polling is stopped only for reconnect with an interface 1.0
            // manager; otherwise it is just paused.
            myFilepoller.stopPolling();
            myLogger.debug("stopping polling, since manager supports interface: " + myRunningEmInterfaceVersion + " and the polling is supported only in interface version 3.0");
        } else {
            myFilepoller.setPollingPaused(true);
        }

        myNodeList = nodeList;

        // update progress bar
        setProgressTaskStatus("checking", 3004);
        setProgressTaskStatus("selecting", 3002);

        // resolve the most compatible manager for the site
        myBestManagerCompatibility = ManagerRegistry.getInstance().resolveMostCompatibleManagerForConnect(nodeList, localConnection);

        // in case there was a wrong element type in the site, bestmanagercomp should be incompatible...
        // here, since this object is also used to store the best manager variable we set the bestmanager to null
        if (myBestManagerCompatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
            setProgressTaskStatus("selecting", 3003);
            // An incompatible element is stored as "no best manager", so checkForCompatibility and
            // checkForManagerStartUp take their no-manager path.
            myBestManagerCompatibility.setBestMatchingManager(null);
        }

        // The listener receives the pending function, 1000 for reconnect, to decide what to do
        // with the resolved manager.
        myCLInfoListener.infoRead(myNextFunction);
    }

    /**
     * Version of the site was not read succesfully: Error occurred while trying to fetch version. No compatible manager was found.
     * @param error Error information of type NECommunicationErrorCode
     */
    public void versionFetchingFailed(final NECommunicationErrorCode error) {

        // stop this thread
        myFilepoller.stopPolling();
        myLogger.debug("stopping polling because there was an error fetching the siteEM file");

        myNodeList = null;
        setProgressTaskStatus("checking", 3003);

        ErrorInfo info = null;
        CLErrorInfo errorInfo = null;
        if (error == NECommunicationErrorCode.CANNOT_CONNECT_TO) {

            if (myNextFunction == 1000) {
                errorInfo = CLMessageFactory.getInstance().createCannotReconnectMessageforEM(localConnection);
            } else {
                info = CLMessageFactory.getInstance().createCannotConnectMessage(localConnection);
            }

            // The reason is kept for responseReceived and checkForRunningEM, and it stays from an
            // earlier failure if no branch matches.
            myReconnectFailReason = "connectError";
            myLogger.error("Cannot connect to site");

        } else if (error == NECommunicationErrorCode.FILE_NOT_FOUND) {

            if (myNextFunction == 1000) {
                errorInfo = CLMessageFactory.getInstance().createFileNotFoundMessageforEM(localConnection);
            } else {
                info = CLMessageFactory.getInstance().createFileNotFoundMessage(localConnection);
            }

            myReconnectFailReason = "versionInfoNotFound";
            myLogger.error("Version Fetching Failed, Reason is Version file not found");

        } else if (error == NECommunicationErrorCode.LOCAL_ADDRESS_MISSING) {

            if (myNextFunction == 1000) {
                errorInfo = CLMessageFactory.getInstance().createLocalAddressMissingMessageforEM(myFilepoller.getLatestNodeList());
            } else {
                info = CLMessageFactory.getInstance().createLocalAddressMissingMessage(myFilepoller.getLatestNodeList());
            }

            myReconnectFailReason = "versionInfoUnreadable";
            myLogger.error("The site em file does not contain local ip.");

        } else if (error == NECommunicationErrorCode.VERSIONINFO_UNREADABLE) {

            if (myNextFunction == 1000) {
                errorInfo = CLMessageFactory.getInstance().createVersionUnreadableMessageforEM();
            } else {
                info = CLMessageFactory.getInstance().createVersionUnreadableMessage();
            }

            myReconnectFailReason = "versionInfoUnreadable";
            myLogger.error("Version file is not readable");

        } else if (error == NECommunicationErrorCode.UNAUTHORIZED) {

            if (myNextFunction == 1000) {
                errorInfo = CLMessageFactory.getInstance().createUnauthorizedMessageforEM();
            } else {
                info = CLMessageFactory.getInstance().createUnauthorizedMessage();
            }

            myReconnectFailReason = "unauthorized";
            myLogger.error("Version Fetching Failed, Reason is Unauthorized");
        }

        // During reconnect the failure is reported to the running manager as reconnectFailed, not
        // shown locally. Interface 1.0 gets only a localized text.
        if (myNextFunction == 1000) {
            myCLInfoListener.infoReadingFailed(false);

            if (!myManagerStartupCancelled) {
                if ("1.0".equals(myRunningEmInterfaceVersion)) {
                    myEMComm.sendReconnectFailedMessage(myResourceBundle.getString("CLMainController.ReconnectFailed"));
                } else {
                    myEMComm.sendReconnectFailedMessage(myReconnectFailReason, errorInfo);
                }
            }
        } else {

            // Without a GUI, the caller is told to continue with a default manager, and the error
            // is still passed on below.
            if (!myShowGui) { // if no UI --> can use default manager for operation
                myLogger.debug("The version file was not succesfully acquired, starting manager");
                myCLInfoListener.infoReadingFailed(true);
            }

            // An error code not handled above leaves info null. Listeners then receive null, which
            // is the same call clearErrors makes.
            showError(info);
        }
    }

    /**
     * A change in the IP changes happened in session, therefore send changed session information to the manager.
     * @param nodeList Node list of current network
     */
    public void siteInfoFileChanged(final List<Node> nodeList) {
        if (myEMComm != null) {
            myEMComm.sendConfigurationChangedMessage(nodeList);
        }
    }

    /**
     * Confirmation request received from the manager. Add to the confirmation buffer or show.
     * @param requestInfo Confirmation request to be sent to the Controller
     */
    public void confirmationRequestReceived(final ErrorInfo requestInfo) {
        // After a cancel, confirmation requests are dropped and never buffered or shown.
        if (!myManagerStartupCancelled) { /* if the user has pressed the cancel button, ignore any coming confirmation requests */
            myLogger.debug("Adding confirmation request to buffer. Request: " + requestInfo);
            myConfirmationRequests.add(requestInfo);
            // this was the first confirmation request, show it
            if (myConfirmationRequests.size() == 1) {
                myLogger.debug("Showing confirmation request. Request: " + myConfirmationRequests.get(0));
                showError(myConfirmationRequests.get(0));
            }
        }
    }

    /**
     * Set the software version for prevalidation
     * @param swVersion software version
     */
    public void setPrevalidationSWVersion(final String swVersion) {
        myPvSWVersion = swVersion;
    }

    /**
     * Set the SCF file of type URL for prevalidation as an optional parameter
     * @param planFile URL
     */
    public void setPrevalidationPlanFile(final URL planFile) {
        myPvPlanFile = planFile;
    }

    /**
     * Set the feedback file destination file of type URL for prevalidation as an optional parameter
     * @param feedBackFile of type URL
     */
    public void setPrevalidationFeedbackFile(final URL feedBackFile) {
        myPvFeedbackFile = feedBackFile;
    }

    /**
     * Set the known software versions file of type URL for prevalidation an optional parameter
     * @param knownSWVersionsFileURL of type URL
     */
    public void setKnownSWVersionsFileURL(final URL knownSWVersionsFileURL) {
        myPvKnownSWVersionsFile = knownSWVersionsFileURL;
    }

    /**
     * Sets the IsManagerTypeDefined
     * @param isManagerTypeDefined the IsManagerTypeDefined to set
     */
    public void setIsManagerTypeDefined(final boolean isManagerTypeDefined) {
        myIsManagerTypeDefined = isManagerTypeDefined;
    }

    /**
     * Get isManagerTypeDefined
     * @return true if manager type is defined
     */
    public boolean isManagerTypeDefined() {
        return myIsManagerTypeDefined;
    }

    /**
     * Set CLChildProcessMonitor to be used
     * @param monitor CLChildProcessMonitor of type CLChildProcessMonitor to be used
     */
    public void setChildProcessMonitor(final CLChildProcessMonitor monitor) {
        myMonitor = monitor;
    }

    //PRIVATE HELPER METHODS

    /**
     * Sends a fail message. If the preferred manager is not the running one, the running manager is asked to close,
     * otherwise the reconnect operation is started on the running manager.
     * @param rightEm preferred manager info (of type ManagerInfoProvider)
     * @param nl node list
     */
    private void sendRightFailMessage(final ManagerInfoProvider rightEm, final List<Node> nl) {

        // handle the situation in the same manner as in the case where the operator cancels the reconnection
        if (rightEm != myRunningEM) {
            setLegalExit(true);

            this.sendCloseRequestMessage("reconnectFailed");
        } else {
            final String managerScenario = "reconnect";

            // map for the scenariospecific parameters
            final Map<String, String> params = new HashMap<String, String>();
            params.put("ip", getOperationParamIP(myBestManagerCompatibility.getElementName()));
            params.put("passWord", new String(myPassWD));
            params.put("userName", myUserId);

            // manager startup was cancelled
            if (!myManagerStartupCancelled) {
                if (myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1) || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_2)
                        || myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_5_0)) {
                    params.put("cl_xml_url", myRunningEM.getFileURLInExternalForm());
                    params.put("master_element_name", myBestManagerCompatibility.getElementName());
                    params.put("localIP", String.valueOf(localConnection));
                    myEMComm.sendStartOperationMessage(managerScenario, nl, params, myRunningEmInterfaceVersion.equals(CL_EM_INTERFACE_VERSION_4_1));
                }
                // new manager is pre 4.0 manager send startoperation with nodelist
                else {
                    myEMComm.sendStartOperationMessage(managerScenario, nl, myRunningEM, params);
                }
            }
        }
    }

    /**
     * Set exit to be legal by a boolean flag
     * @param val New value required
     */
    private void setLegalExit(final boolean val) {
        // Without a monitor, nothing watches the exit, and this call has no effect.
        if (myMonitor != null) {
            myMonitor.setLegalExit(val);
        }
    }

    // HELPER METHODS
    /**
     * Get version of the element
     * @param elementName Element of which version is needed
     * @return Version of element
     */
    private String getReleaseVersion(final String elementName) {

        final XmlUtils xmlUtils = XmlUtils.getInstance();
        String version = "-";

        // look for the release version of the selected network element
        for (final Node node : myNodeList) {

            // The last matching node wins. "-" is returned when no node has the element name, and
            // myNodeList must be non-null.
            if (xmlUtils.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                final Node versionNode = xmlUtils.getNode(node, "version");
                version = xmlUtils.getAttributeValue(versionNode, "releaseVersion");
            }
        }
        return version;
    }

    /**
     * Initialize progress tasks for SCF creation
     */
    private void initProgressTasksForSCF() {

        if (myShowGui) {

            myProgressTasks.clear();
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle.getString("CLModel.Starting_Task"), false));
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle.getString("CLModel.Ready"), true));

            notifyProgressListeners();
        }
    }

    /**
     * Inits progress tasks for prevalidation
     */
    private void initProgressTasksForPrevalidation() {
        if (myShowGui) {
            myProgressTasks.clear();
            myProgressTasks.put("starting", new ProgressTask(myResourceBundle.getString("CLModel.Starting_Task"), false));
            myProgressTasks.put("ready", new ProgressTask(myResourceBundle.getString("CLModel.Ready"), true));
            notifyProgressListeners();
        }
    }

    /**
     * Notify all error listeners
     * @param error Error Info of type ErrorInfo to notify
     */
    private void notifyErrorListeners(final ErrorInfo error) {

        for (final CLErrorListener listener : myErrorListeners) {

            listener.updateError(error);
        }
    }

    /**
     * Notify all progress listeners, of type CLProgressListener, with the current progress tasks.
     */
    protected void notifyProgressListeners() {

        // for each progress listener
        for (final CLProgressListener listener : myProgressListeners) {

            // notify listener
            listener.updateProgressTasks(myProgressTasks);
        }
    }

    /**
     * Take the start parameters from the parameters given to CL
     * @param runningEM Manager Info Provider object
     * @param params Params for starting manager
     * @return Params for starting manager
     */
    private String parseStartParams(final ManagerInfoProvider runningEM, final PCmdLineParams params) {

        // create a string buffer
        final StringBuffer parsed = new StringBuffer();

        for (final String argument : buildStartCommand(runningEM, params)) {
            parsed.append(argument);
            parsed.append(" ");
        }

        return parsed.toString();
    }

    /**
     * Build the manager start command as separate arguments
     * @param runningEM Manager Info Provider object
     * @param params Params for starting manager
     * @return Arguments for starting manager
     */
    private List<String> buildStartCommand(final ManagerInfoProvider runningEM, final PCmdLineParams params) {

        final List<String> command = new ArrayList<String>();

        // add "java -options"
        final StringTokenizer tokenizer = new StringTokenizer(runningEM.getCommandLineParams());
        while (tokenizer.hasMoreTokens()) {
            command.add(tokenizer.nextToken());
        }

        // add manager type
        command.add("-start");
        command.add(String.valueOf(runningEM.getManagerType()));

        // A set prevalidation plan file switches the whole command line to the prevalidation form.
        // No user, password or element address is passed then.
        if (myPvPlanFile == null) {
            command.add("-user");
            command.add(String.valueOf(myUserId));
            command.add("-pw");
            // An empty or null password still emits "-pw", but with no value, so "-ne" follows it
            // directly. The log masking above still finds " -ne " in that case.
            if (myPassWD != null && myPassWD.length > 0) {
                command.add(new String(myPassWD));
            }
            command.add("-ne");
            command.add(String.valueOf(myBTSIp));
        } else {
            command.add("-operation"); // prevalidation operation
            command.add("prevalidation");
            command.add("-pv_scf_url"); // planfile
            command.add(String.valueOf(myPvPlanFile));
            command.add("-pv_report_url"); // output of prevalidation
            command.add(String.valueOf(myPvFeedbackFile));
        }

        command.add("-props");
        command.add(CL_PROPERTIES_FILE);

        // add other parameters from content
        final List<String> parameteres = params.getAllNames();

        for (int i = 0; i < parameteres.size(); i++) {

            final String name = parameteres.get(i);

            // These names are not forwarded. "ne", "pw" and "start" are already written above from
            // model state, and the rest are left off the manager's command line. Any other name
            // given to CL is passed on as "-name value".
            if (!(name.equals("ne") || name.equals("pw") || name.equals("log") || name.equals("conffile") || name.equals("prevalidation") || name.equals("planfile") || name.equals("feedbackfile") || name.equals("start"))) {
                command.add("-" + name);
                final String value = String.valueOf(params.getFirstValue(name));
                // A parameter with an empty value becomes a bare flag, e.g. "-debug" with no
                // argument after it.
                if (value.length() > 0) {
                    command.add(value);
                }
            }
        }

        return command;
    }

    /**
     * Send an answer that arrived from the main as a response to question that came from the manager
     */
    private void sendResponse() {
        // After a cancel, acknowledgements to the manager are suppressed.
        if (!myManagerStartupCancelled) {
            myEMComm.sendResponseMessage();
        }
    }

    /**
     * Converts the given URL into an external form through a file when the manager uses interface version 4.2,
     * otherwise the snapshot URL is returned in its external form
     * @param url the URL to convert
     * @return the converted URL, string format
     */
    private String convertURL(final URL url) {
        String result = null;

        // Only for interface 4.2 is the URL rebuilt through java.io.File. A non-file URL throws,
        // and the external form of the snapshot URL is used instead.
        if (CL_EM_INTERFACE_VERSION_4_2.equals(myRunningEmInterfaceVersion)) {
            try {
                result = new File(url.toURI()).toURL().toExternalForm();
            } catch (Exception e) {
                myLogger.error("Converting the URL to interface version 4.2 failed", e);
            }
        }

        if (result == null) {
            result = mySnapshotURL.toExternalForm();
        }

        return result;
    }

    /**
     * Get the correct IP for manager startup
     * @param elementName Element name
     * @return IP
     */
    private String getOperationParamIP(final String elementName) {
        String rval = "";

        // Only the literal "local", in any case, triggers the lookup. This happens when the 4.0
        // path in getInfoFromBTS kept it unchanged.
        if (getBTSIP().equalsIgnoreCase("local")) {
            final XmlUtils xmlUtils = XmlUtils.getInstance();

            // look for the local IP of the selected network element
            for (final Node node : myNodeList) {
                // The last node with a matching name wins. If none matches, the result stays "".
                // myNodeList must be non-null.
                if (xmlUtils.getAttributeValue(node, "name").equalsIgnoreCase(elementName)) {
                    rval = xmlUtils.getNodeValue(node, "localIP");
                }
            }
        } else {
            rval = getBTSIP();
        }

        return rval;
    }
}
