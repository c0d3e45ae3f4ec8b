/*
 * Starts the launcher and then keeps it in step with a separately started manager process. The
 * constructor reads command-line parameters, builds the CLModel and takes one of several start
 * paths: opening a snapshot file, prevalidating a plan, a connect without UI, or showing the main
 * view. The manager's messages arrive through the receive* methods. Each is handed to the model,
 * and the Context the model returns decides which Swing watchdog timers are started, restarted or
 * stopped, and whether the window is shown, hidden or closed. Sub controllers added with
 * addSubController get CLControllerEvents from fireMainControllerEvent. destroy(int) passes an
 * exit state of 0 or 1 to the lifecycle manager.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.model.CLInfoListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLModel.Context;
import com.nokia.em.launcher.model.CLModel.RunningManagerCheckResult;
import com.nokia.em.launcher.model.CLModelListener;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerCompatibility;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.swing.JFrameViewBase;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokiasiemens.laf.NetLookAndFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Main controller for CL.
 * 
 */
public class CLMainController extends ControllerBase implements EMCommunicationListener,
        CLInfoListener, CLModelListener {
    /**
     * Assigned in initLogger, which runs after initExceptionhandler. The handler installed there
     * therefore checks for null and falls back to printStackTrace until this is set.
     */
    private Logger myLogger;
    /**
     * Stays null when the CLModel constructor throws in initModel. The constructor then returns
     * right after creating the progress handler, before any listener is registered.
     */
    private CLModel myCLModel;
    /**
     * Registered on the model as both progress and error listener. Its elapsed-time timer is
     * started by each start path and stopped when the manager's own GUI takes over.
     */
    private final CLProgressHandler myCLProgressHandler;
    /**
     * Built when a disconnect message carries error text. It is kept until the DISCONNECT response
     * arrives, shown once, and then cleared.
     */
    private ErrorInfo myDisconnectErrorInfo;
    private final ResourceBundle myResourceBundle;
    /**
     * Tab name taken from the disconnect message. It is selected when the DISCONNECT response
     * arrives and then reset to "".
     */
    private String viewToBeShown;
    /**
     * Turned off by -ui NoUI, and by the snapshot and prevalidation paths. While it is false,
     * failures end in destroy instead of dialogs, and setMainviewButtonsEnabled does nothing.
     */
    private boolean myShowGui = true;
    /**
     * yet another ugly hack...
     * 
     * If reconnect comes and it indicates that the manager should be restarted, the variable
     * contains the type of restart, either "exit" or "updateSw"
     */
    private String myReconnectDesiredAction;
    /**
     * One-shot 30 s watchdog started on a CLOSE_REQUEST response, or on a RECONNECTFAILED response
     * asking for exit or updateSw. Still-alive messages restart it and the manager-closed message
     * stops it; if it fires, the manager is killed.
     */
    private Timer myManagerClosingStillAliveTimer;
    /**
     * One-shot 120 s watchdog covering the launch of a manager process. It is stopped by the
     * initialized message; if it fires, the manager is killed and the scenario's error follows.
     */
    private Timer myManagerStartupTimer;
    /**
     * Filled by addSubController; fireMainControllerEvent walks it in insertion order.
     */
    private final List<Controller> mySubControllers = new ArrayList<Controller>();
    /**
     * One-shot 30 s timer for the current progress task. When it fires it only marks that task
     * with status 3005 and does not kill the manager; still-alive messages in CONNECT context
     * restart it.
     */
    private Timer myProgressTaskTimer;
    /**
     * One-shot 30 s watchdog started on a RECONNECT response and restarted by still-alive messages
     * in that context. If it fires, the manager is killed and the reconnect error is shown.
     */
    private Timer myReconnectStillAliveTimer;
    /**
     * Length comes from the timeout in the progress-tasks message. If it fires, the progress-task
     * timer is stopped and the manager is killed.
     */
    private Timer myStartedOperationTimer;
    /**
     * One-shot 60 s watchdog for the wait between sending a start operation, or receiving
     * initialized, and the manager's response.
     */
    private Timer myStartOpeationTimer;
    /**
     * The only repeating timer: every 5 s it sends a still-alive message while reconnect info is
     * read. infoRead, infoReadingFailed and the cancel-reconnect message stop it.
     */
    private Timer myStillAliveTimer;

    /**
     * Construct.
     */
    public CLMainController() {
        super();
        // Installed first so that exceptions thrown during logger, model or view setup are still
        // reported.
        initExceptionhandler();
        initLogger();
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // Applied before any view exists so the main view is built with the adjusted font size;
        // the default increment is 0.
        NetLookAndFeel.setFontSizeIncrement(PSettings.getInstance("CL")
                .get("fontsizeincrement", 0));
        // Must run before initModel, because the CLModel constructor receives myShowGui.
        initShowGui();
        initModel();
        // Created even when the model is null so that the final field is assigned before the early
        // return below.
        myCLProgressHandler = new CLProgressHandler(this);
        if (myCLModel == null) {
            return;
        }
        myCLModel.addProgressListener(myCLProgressHandler);
        myCLModel.addErrorListener(myCLProgressHandler);

        final PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
        // Parameter priority: -snapshot wins. Prevalidation needs both -planfile and
        // -feedbackfile; with only one of them the normal connect paths are used.
        if (params.isDefined("snapshot")) {
            openSnapshot(params);
        } else if (params.isDefined("planfile")
                && params.isDefined("feedbackfile")) {
            prevalidate(params);
        } else {
            if (!myShowGui) { // -ui NoUI parameter
                // Function 1001 marks a start-up read. Its result is treated as whether the
                // command line gives enough to start reading, and the answer then arrives through
                // infoRead.
                final boolean correctParameters = myCLModel.getBTSInfo(this, 1001);
                if (!correctParameters) {
                    // The error text names -pw only when the registry reports user authentication
                    // as supported.
                    if (ManagerRegistry.getInstance().isFunctionalitySupported(
                            "userAuthentication")) {
                        myLogger
                                .error("Incomplete parameters in command line."
                                        + "-ne <address> and -pw <user:passwd> are needed");

                    } else {
                        myLogger
                                .error("Incomplete parameters in command line. -ne <address> is needed");
                    }
                    // sub is in no state to open the ui no need to keep clmain controller open
                    destroy();
                } else {
                    setMainviewButtonsEnabled(false);
                }
            } else {
                // The view must exist before checkForSubControllerAvailabitlity, which casts
                // getView() to CLMainView.
                setView(new CLMainView(this));
                checkForSubControllerAvailabitlity();
                final boolean correctParameters = myCLModel.getBTSInfo(this, 1001);
                // When reading has started, the window opens busy: elapsed timer running, main
                // buttons disabled and sub controllers told to disable theirs.
                if (correctParameters) {
                    myCLProgressHandler.startElapsedTimeTimer(true);
                    setMainviewButtonsEnabled(false);
                    ((JFrameViewBase) getView()).setVisible(true);
                    // update the ui for main view to disable search from tabs, etc
                    fireMainControllerEvent(new CLControllerEvent(this,
                            "disable_buttons"));
                    
                } else {
                    // Otherwise the window opens idle, with the tab named by -startView
                    // preselected when that parameter is present.
                    final String startView = PoseidonRuntime.getRuntime().getParameters()
                            .getFirstValue("startView");
                    if (startView != null) {
                        ((CLMainView) getView()).setViewSelected(startView);
                    }
                    ((JFrameViewBase) getView()).setVisible(true);
                }
            }
        }
    }

    /**
     * Works without UI: the snapshot zip is read, the snapshot controller picks the most
     * compatible manager for its document, and that manager is started with the file URL. A
     * malformed URL ends the run with state 0.
     */
    private void openSnapshot(final PCmdLineParams params) {
        // open -snapshot file
        myShowGui = false;
        final CLSnapshotController snapshotController = new CLSnapshotController(this);
        try {
            final File snapshotFile = new File(
                    params
                            .getFirstValue("snapshot"));
            final URL snapshotURL = snapshotFile.toURI().toURL();

            ManagerCompatibility resolveMostCompatibleSnapshotManager = snapshotController
                    .resolveMostCompatibleSnapshotManager(snapshotController
                            .getDocumentFromZip(snapshotURL));
            final ManagerInfoProvider managerInfo = resolveMostCompatibleSnapshotManager
                    .getBestMatchingManager();
            startManagerForSnapshotFileOpening(managerInfo, snapshotURL);
        } catch (MalformedURLException e) {
            myLogger.error("Cannot open snapshot", e);
            destroy();
        }
    }

    /**
     * COMPATIBLE starts the best matching manager. WRONG_ELEMENT exits with state 0, and any other
     * compatibility exits with 1.
     */
    private void prevalidate(final PCmdLineParams params) {
        myShowGui = false;
        final ManagerCompatibility managerCompatibility = myCLModel
                .resolveMostCompatiblePrevalidationManager();
        if (managerCompatibility.isCompatibility(Definitions.COMPATIBILITY.COMPATIBLE)) {
            startManagerForPrevalidation(managerCompatibility.getBestMatchingManager());
        } else {
            if (managerCompatibility.isCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT)) {
                destroy(0);
            } else {
                destroy(1);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        // Plain destroy always reports state 0.
        destroy(0);
    }

    /**
     * Perform cleanups before destroying base object.
     * 
     * @param state the finish state.
     */
    public void destroy(int state) {
        // Order: the model is closed first, when it exists, then the base controller is destroyed,
        // settings are saved and the close request carries the state. The model can be null when
        // construction failed.
        if (myCLModel != null) {
            myCLModel.closeModel();
        }
        super.destroy();
        saveSettings();
        LifecycleManager.getInstance().closeRequest(state);        
    }

    /**
     * @param controller Sub controller to add.
     */
    public void addSubController(Controller controller) {
        mySubControllers.add(controller);
    }

    /**
     * All CL controller event are fired trough here so that all sub controllers will get the event.
     * 
     * @param event the event to be fired to all sub controllers
     */
    public void fireMainControllerEvent(CLControllerEvent event) {
        // Delivery is synchronous and in registration order. Children that do not implement
        // CLContollerListener are skipped.
        for (Controller child : mySubControllers) {
            if (child instanceof CLContollerListener) {
                ((CLContollerListener) child).processCLControllerEvent(event);
            }
        }
    }

    /**
     * Get info from BTS request from CLM.
     * 
     * @param neAddress the address of NE
     * @param userID the username given by user
     * @param passWD the password for the user, empty if n/a
     * @param function int of funciton
     */
    public void getInfoFromBTSRequest(String neAddress, String userID, char[] passWD, int function) {
        setMainviewButtonsEnabled(false);
        // Function 1000 is the reconnect read that receiveReconnectMessage requests; it does not
        // start the elapsed-time timer, while every other function does.
        if (function != 1000) {
            myCLProgressHandler.startElapsedTimeTimer(true);
        }

        myCLModel.getInfoFromBTS(neAddress, userID, passWD, this, function);
    }

    /**
     * Get the CL for cl model.
     * 
     * @return the model for CL
     */
    @Override
    public CLModel getModel() {
        return myCLModel;
    }

    /**
     * Get clprogresshandler so that others can add themselves as listeners to it.
     * 
     * @return CLProgressHandler
     */
    public CLProgressHandler getProgressHandler() {
        return myCLProgressHandler;
    }

    /**
     * Get showgui boolean value.
     * 
     * @return true if gui to be shown
     */
    public boolean getShowGui() {
        return myShowGui;
    }

    @Override
    public void infoRead(final int nextFunction) {
        // The still-alive sender is no longer needed once info has been read.
        stopTimer(myStillAliveTimer);
        // The rest runs later on the Swing event thread, where the timers and the view are used.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Reconnect path: the model checks for a running manager in "reconnect" mode, and
                // its result picks the watchdog.
                if (nextFunction == 1000) {

                    final RunningManagerCheckResult result = myCLModel.checkForRunningEM(
                            "reconnect", null);
                    startCorrectTimer(result);

                } else {
                    stopAllTimers();

                    // Compatible: the connect start continues. Incompatible without UI exits with
                    // 1; incompatible with UI does nothing further here.
                    if (myCLModel.checkForCompatibility()) {
                        continueStartingEMforConnect();
                    } else if (!myShowGui) {
                        destroy(1);
                    }
                }
            }
        });
    }

    /**
     * When the child is exited unexpectedly. This is called to clear the model data, and to pop up
     * error dialog to tell user about the situation.
     */
    public void notifyChildExitedUnexpectedly() {
        if (!myShowGui) {
            myLogger.error("Child process exited unexpectedly, and UI is not to be shown, exiting.");
            // A prevalidation ends with 1, as when its manager is killed, so that no result reads as success.
            destroy("prevalidation".equals(myCLModel.getCurrentScenario()) ? 1 : 0);
        } else {
            // With UI the window is revealed. The model's killManager resets its data, and an
            // error naming the newest manager's short name is shown.
            if (!isVisible()) {
                setVisible(true);
            }
            myCLModel
                    .killManager("Manager exited unexpectedly, calling kill manager to reset data");
            stopAllTimers();
            final String errorHeader = myResourceBundle
                    .getString("CLMainController.ChildExitedUnexpectedly_header");
            final String errorText = MessageFormat.format(myResourceBundle
                    .getString("CLMainController.ChildExitedUnexpectedly_text"), ManagerRegistry
                    .getInstance().getNewestManager().getShortName());
            myCLModel.showError(new ErrorInfo("error", errorHeader, errorText,
                    "", false));
        }
    }

    /**
     * Information reading failed e.g. user cancelled.
     * 
     * @param startNewest boolean value for start newest
     */
    public void infoReadingFailed(boolean startNewest) {
        stopTimer(myStillAliveTimer);
        // When startNewest is true, a failed or cancelled read falls back to starting the newest
        // manager for connect.
        if (startNewest) {
            startNewestManagerforConnect();
        }
    }

    @Override
    public void processGuiEvent(GuiEvent event) {
        final String eventCommand = event.getCommand();
        // Commands not listed fall through. The base class's processGuiEvent always runs
        // afterwards, for every command.
        if (eventCommand.equals("continue_starting_em")) {
            continueStartingEMforConnect();
        } else if (eventCommand.equals("confirmation_response")
                || eventCommand.equals("certificate_response_reject")) {
            fireMainControllerEvent(new CLControllerEvent(this, eventCommand));
        } else if (eventCommand.equals("start_newest_manager")) {
            startNewestManagerforConnect();
        } else if (eventCommand.equals("update_ui")) {
            fireMainControllerEvent(new CLControllerEvent(this, eventCommand));
        } else if (eventCommand.equals("enable_buttons")) {
            setMainviewButtonsEnabled(true);
            fireMainControllerEvent(new CLControllerEvent(this, eventCommand));
        } else if (eventCommand.equals("cancelled")) {
            // A cancel takes effect only when the model accepts it. Otherwise buttons, timers and
            // sub controllers are left as they are.
            if (myCLModel.cancelManagerStart()) {
                setMainviewButtonsEnabled(true);
                stopAllTimers();
                fireMainControllerEvent(new CLControllerEvent(this, eventCommand));
            }
        }
        super.processGuiEvent(event);
    }

    /**
     * Cancel reconnect message received from manager.
     */
    public void receiveCancelReconnectMessage() {
        // Both the still-alive sender and the reconnect watchdog stop, so neither fires after the
        // cancel.
        myCLModel.cancelReconnectReceived();
        stopTimer(myStillAliveTimer);
        stopTimer(myReconnectStillAliveTimer);
    }

    /**
     * Receive cancellable message from manager.
     * 
     * @param bCancellable the value in boolean
     */
    public void receiveCancelableMessage(boolean bCancellable) {
        // Sub controllers are told first, then the model records the flag.
        if (bCancellable) {
            fireMainControllerEvent(new CLControllerEvent(this,
                    "cancellable_true"));
        } else {
            fireMainControllerEvent(new CLControllerEvent(this,
                    "cancellable_false"));
        }
        myCLModel.cancelableReceived(bCancellable);
    }

    /**
     * Called from manager to get setting.
     * 
     * @param key key for setting
     * @param defaultValue default value
     */
    public void receiveGetPropertyMessage(String key, String defaultValue) {
        // The manager's default is used when the "CL" settings lack the key; the value found goes
        // back through the model.
        final String value = PSettings.getInstance("CL").get(key,
                defaultValue);
        myCLModel.getPropertyReceived(key, value);
    }

    /**
     * Initalized message is received from manager.
     * 
     * @param data string data
     */
    public void receiveInitializedMessage(String data) {
        // The startup watchdog ends here. A 60 s operation watchdog follows only when the model's
        // initializedReceived returns true.
        stopTimer(myManagerStartupTimer);
        if (myCLModel.initializedReceived(data)) {
            myStartOpeationTimer = createTimer(60000, "myStartOpeationTimer", false);
        }
    }

    /**
     * When the manager has closed.
     * 
     * @param hasError was an error in manager
     * @param newsettings the new settings for CL, may be null if not changed
     * @param settingsType the settings type for CL, can be "exit" or "" possibly other values
     */
    public void receiveManagerClosedMessage(boolean hasError, Map<String, String> newsettings,
            String settingsType) {
        // New settings from the manager overwrite the "CL" settings entry by entry; null or empty
        // maps change nothing.
        if (newsettings != null && !newsettings.isEmpty()) {
            final Iterator<Entry<String, String>> it = newsettings.entrySet().iterator();
            while (it.hasNext()) {
                final Entry<String, String> entry = it.next();
                PSettings.getInstance("CL").set(entry.getKey(),
                        entry.getValue());
            }
        }
        // Saved before any destroy or restart below, so the saved settings reflect the manager's
        // changes.
        saveSettings();

        // An "exit" settings type overrides everything else, including a pending reconnect action.
        if (settingsType != null && settingsType.equals("exit")) {
            // exit was required by manager
            destroy();
        } else {
            // A pending reconnect action set by a RECONNECTFAILED response takes precedence over
            // the model's context. It is cleared once it has been acted on.
            if (myReconnectDesiredAction != null && !myReconnectDesiredAction.equals("")) {
                // secret hack to fix reconnect.
                if (myReconnectDesiredAction.equals("exit")) {
                    stopTimer(myManagerClosingStillAliveTimer);
                    myReconnectDesiredAction = null;
                    destroy();
                } else if (myReconnectDesiredAction.equals("updateSw")) {
                    stopTimer(myManagerClosingStillAliveTimer);
                    myReconnectDesiredAction = null;
                    // updateSw restarts in connect mode only with UI and no error; otherwise the
                    // run ends.
                    if (myShowGui && !hasError) {
                        setVisible(true);
                        fireMainControllerEvent(new CLControllerEvent(this,
                                "disable_buttons"));
                    } else {
                        destroy();
                        return;
                    }
                    startManager("connect");
                }
            } else {
                // Without a pending action, the model's context decides. CONTINUE restarts the
                // manager, STOP returns to idle or exits, a disconnect close only ends the
                // watchdog, and CONNECTFAILED or any other context shows the window or exits.
                final Context context = myCLModel
                        .managerClosedReceived(hasError, settingsType);
                switch (context) {
                case CONNECTFAILED:
                    if (myShowGui && !hasError) {
                        if (!this.isVisible()) {
                            this.setVisible(true);
                        }
                    } else {
                        destroy();
                    }
                    break;
                case CLOSE_REQUEST_CONTINUE:
                    stopTimer(myManagerClosingStillAliveTimer);
                    checkForManagerStartUp(true, hasError);
                    break;
                case CLOSE_REQUEST_STOP:
                    stopTimer(myManagerClosingStillAliveTimer);
                    checkForManagerStartUp(false, hasError);
                    break;
                case DISCONNECT_CLOSE_REQUEST:
                    stopTimer(myManagerClosingStillAliveTimer);
                    break;
                default:
                    if (myShowGui && !hasError) {
                        setVisible(true);
                        setMainviewButtonsEnabled(true);
                    } else {
                        destroy();
                    }

                }
            }
        }
    }

    /**
     * Main controller is processing manager disconnect message.
     * 
     * @param showView the view to be shown after disconnect
     * @param errorText the error text
     * @param errorHeader the error header
     * @param errorType the error type
     */
    public void receiveManagerDisconnectedMessage(String showView, String errorText,
            String errorHeader, String errorType) {
        viewToBeShown = showView;
        // An error is kept only when the text is non-empty, so a plain disconnect shows no dialog.
        if (errorText != null && !errorText.equals("")) {
            myDisconnectErrorInfo = new ErrorInfo(errorType, "", errorText, errorHeader, true);
        }
        myCLModel.managerDisconnectedReceived();
    }

    /**
     * Operation finished received. An empty failureType means the operation succeeded; a
     * description2 of "cancelled" means the operation was cancelled, and "error" means it failed.
     * 
     * @param failureType failureType
     * @param description description in readable format
     * @param description2 description in traceble format
     */
    public void receiveOperationFinishedMessage(String failureType, String description,
            String description2) {
        // The model turns the message into the context of the operation that finished.
        final Context context = myCLModel.operationFinishedReceived(failureType, description,
                description2);

        switch (context) {
        case CONNECT:
            // Both connect watchdogs end whatever the outcome.
            stopTimer(myStartedOperationTimer);
            stopTimer(myProgressTaskTimer);
            if (failureType.equals("confirmationRequest")) {
                setMainviewButtonsEnabled(true);
            }
            // Success: a one-shot 2 s showGuiTimer sends the show-gui message when it fires. It is
            // not kept in a field, so stopAllTimers does not reach it.
            if (failureType.equals("")) {
                // operation successfull
                createTimer(2000, "showGuiTimer", false);
            } else if (description2.equals("cancelled")) {
                /**
                 * there was a failure due to cancel suppose that it is user or manager restarting
                 * so don't show the error dialog but just reset the gui and kill manager
                 **/
                setVisible(true);
                // After a cancel the manager is killed and the window returns to idle without an
                // error dialog.
                myCLModel
                        .killManager("Operation finished with cancel failure type -> kill manager");
                stopAllTimers();
                setMainviewButtonsEnabled(true);
            } else {
                /**
                 * failure due to other reason e.g. manager error close the window and let the
                 * manager error dialog be shown
                 **/
                if (!myShowGui) {
                    destroy();
                }
            }
            break;
        case RECONNECT:
            stopTimer(myReconnectStillAliveTimer);
            break;
        case PREVALIDATION:
            stopTimer(myStartedOperationTimer);
            // A description2 of "error" exits with 1; any other value exits with 0.
            if (description2.equals("error")) {
                myLogger.error("Prevalidation ended into error: " + failureType);
                destroy(1);
            } else {
                myLogger.error("Prevalidation ended successfully.");
                destroy(0);
            }
            break;
        default:
            myLogger.error("Received OperationFinished message in wrong context");
            break;
        }

    }

    /**
     * Inform the model about received progress task finished message.
     * 
     * @param successful was the progresstask successful so true or false
     */
    public void receiveProgressTaskFinishedMessage(boolean successful) {
        // The task's 30 s timer ends before the model records the result.
        stopTimer(myProgressTaskTimer);
        myCLModel.progressTaskFinishedReceived(successful);
    }

    /**
     * Inform the model about receivced progress task started message.
     * 
     * @param taskName the name of the progress task
     */
    public void receiveProgressTaskStartedMessage(String taskName) {
        // Each started task replaces the field with a new 30 s timer that carries the task name,
        // so a timeout marks that task.
        myProgressTaskTimer = createTimer(30000, "myProgressTaskTimer", taskName, false);
        myCLModel.progressTaskStartedReceived(taskName);
    }

    /**
     * Inform the model that progress tasks message is received.
     * 
     * @param timeoutStr the timeout string
     * @param subTasks string array of sub tasks
     */
    public void receiveProgressTasksMessage(String timeoutStr, String[] subTasks) {
        // The timeout is given in seconds, for example "90" becomes 90000 ms. A non-numeric string
        // throws NumberFormatException before the sub tasks reach the model.
        myStartedOperationTimer = createTimer(Integer.parseInt(timeoutStr) * 1000,
                "myStartedOperationTimer", false);
        myCLModel.setSubProgressTasks(subTasks);
    }

    /**
     * Received and forwarded to model when reconnect message has been received from manager.
     * 
     * @param bts the bts id
     * @param userName the username for the bts
     * @param password the password for the bts
     */
    public void receiveReconnectMessage(String bts, String userName, String password) {
        // The model records the reconnect target first. The read then uses function 1000, so no
        // elapsed timer runs, and the password must be non-null for toCharArray.
        myCLModel.reconnectReceived(bts, userName, password);
        getInfoFromBTSRequest(bts, userName, password.toCharArray(), 1000);
        // start still alive timer
        myStillAliveTimer = createTimer(5000, "myStillAliveTimer", true);
    }

    /**
     * Receive response from manager.
     * 
     * @param response the response identifier
     * @param responseID the response value passed to the model
     */
    public void receiveResponseMessage(String response, String responseID) {
        // Only responseID reaches the model; the returned context picks the reaction below.
        final Context context = myCLModel.responseReceived(responseID);
        switch (context) {
        case CONNECT:
        case SNAPSHOT:
        case SCFCREATION:
        case PREVALIDATION:
            // These start operations have been acknowledged, so the 60 s operation watchdog ends.
            stopTimer(myStartOpeationTimer);
            break;
        case SHOW_GUI:
        case TROUBLESHOOT:
        case ONLY_SW_DOWNLOAD:
            // The manager's GUI takes over: the launcher window hides and its elapsed-time display
            // stops.
            if (myShowGui) {
                setVisible(false);
                myCLProgressHandler.stopElapsedTimeTimer();
            }
            break;
        case DISCONNECT:
            if (myShowGui) {
                ((CLMainView) getView()).setViewSelected(viewToBeShown);
                viewToBeShown = "";
                setMainviewButtonsEnabled(true);
                setVisible(true);
                if (myDisconnectErrorInfo != null) {
                    myCLModel.showError(myDisconnectErrorInfo);
                    myDisconnectErrorInfo = null;
                }
            } else {
                destroy();
            }
            break;
        case RECONNECT:
            stopTimer(myStartOpeationTimer);
            // The reconnect watchdog is replaced by a fresh 30 s one rather than restarted.
            stopTimer(myReconnectStillAliveTimer);
            myReconnectStillAliveTimer = createTimer(30000, "myReconnectStillAliveTimer", false);
            break;
        case CANCEL_CONNECT:
            myCLModel.killManager("cancel connect -> killing manager");
            break;
        case CLOSE_REQUEST:
            myManagerClosingStillAliveTimer = createTimer(30000, "myManagerClosingStillAliveTimer",
                    false);
            break;
        case CONFIGURATION_CHANGED:
            break;
        case RECONNECTFAILED:
            if (responseID != null) {
                // Only "exit" and "updateSw" are kept as pending actions, acted on by the
                // manager-closed message or by the closing watchdog; other IDs are ignored.
                if (responseID.equals("exit") || responseID.equals("updateSw")) {
                    myReconnectDesiredAction = responseID;
                    stopTimer(myReconnectStillAliveTimer);
                    myManagerClosingStillAliveTimer = createTimer(30000,
                            "myManagerClosingStillAliveTimer", false);
                }
            }
            break;

        default:
            myLogger.error("Received Response message in wrong context");
            break;
        }
    }

    /**
     * Set property request received from manager.
     * 
     * @param key the key for setting
     * @param value the value to be set in settings
     */
    public void receiveSetPropertyMessage(String key, String value) {
        // Saved at once, so the new value is on disk before the model acknowledges it.
        PSettings.getInstance("CL").set(key, value);
        saveSettings();
        myCLModel.setPropertyReceived();
    }

    public void receiveConfirmationResponseMessage(String requestId, Map<String, String> userResponseData) {
    }
    
    public void receiveConfirmationRequestMessage(String confirmationId, final ConfirmationRequestInfo info) {
        // Without UI, the first action flagged as automatic default is answered with
        // "userResponse" set to its name. If none is flagged, only an error is logged and no
        // response is sent.
        if (!myShowGui) {
            // if no gui -> automatically continue with the default determined by manager
            for (ConfirmationAction action : (List<ConfirmationAction>) (List) info.getConfirmationActions()) {
                if (action.isAutomaticDefault()) {
                    Map<String, String> userResponseData = new HashMap<String, String>();
                    userResponseData.put("userResponse", action.getName());
                    myCLModel.sendConfirmationResponse(confirmationId, userResponseData);
                    return;
                }
            }
            // automatic default not found from actions, error in manager!
            myLogger.error("Cannot find automatic default from confirmation request while in noui state, cannot continue.");
        } else {
            // With UI, the request is wrapped with its ID and handed to the model.
            final ConfirmationInfo confirmationInfo = new ConfirmationInfo(info, confirmationId);
            myCLModel.confirmationRequestReceived(confirmationInfo);
        }
    }

    /**
     * Still alive message received from manager.
     */
    public void receiveStillAliveMessage() {

        // Each context restarts its own watchdog, resetting its full delay.
        final Context context = myCLModel.stillAliveReceived();

        switch (context) {
        case RECONNECT:
            myReconnectStillAliveTimer.restart();
            break;
        case CLOSE_REQUEST:
            myManagerClosingStillAliveTimer.restart();
            break;
        case CONNECT:
            myProgressTaskTimer.restart();
            break;
        default:
            myLogger.error("Received StillAlive message in wrong context");
            break;
        }

    }

    /**
     * Enable / disable main view buttons. used by model.
     * 
     * @param enabled boolean value for enabled or disabled
     */
    public void setMainviewButtonsEnabled(boolean enabled) {
        // Does nothing without UI, because no CLMainView is created on those paths.
        if (myShowGui) {
            ((CLMainView) getView()).setMainViewButtonsEnabled(enabled);
        }
    }

    /**
     *Starting the manager for creating scf file.
     *
     *@param managerInfo chosen managerInfo
     */
    public void startManagerForSCFFileCreation(ManagerInfoProvider managerInfo) {
        // The same sequence serves scf, snapshot and prevalidation starts: disable buttons, stop
        // watchdogs, start the elapsed timer, then the scenario's result picks the watchdog.
        setMainviewButtonsEnabled(false);
        stopAllTimers();
        myCLProgressHandler.startElapsedTimeTimer(true);
        startCorrectTimer(myCLModel.startManagerforScenario(managerInfo,
                PoseidonRuntime.getRuntime().getParameters(), this, "scf", null));
    }

    /**
     * Start manager for snapshot.
     *
     * @param selectedManager the manager to be used
     *@param snapshotFile the snapfile to be opened after manager has been started.
     */
    public void startManagerForSnapshotFileOpening(final ManagerInfoProvider selectedManager, final URL snapshotFile) {
        setMainviewButtonsEnabled(false);
        stopAllTimers();
        myCLProgressHandler.startElapsedTimeTimer(true);
        startCorrectTimer(myCLModel.startManagerforScenario(selectedManager,
                PoseidonRuntime.getRuntime().getParameters(), this, "snapshot", snapshotFile));
    }
    
    public void startManagerForPrevalidation(final ManagerInfoProvider selectedManager) {
        setMainviewButtonsEnabled(false);
        stopAllTimers();
        myCLProgressHandler.startElapsedTimeTimer(true);
        startCorrectTimer(myCLModel.startManagerforScenario(selectedManager,
                PoseidonRuntime.getRuntime().getParameters(), this, "prevalidation", null));        
    }

    /**
     * startWSMode is a scenario name and must be non-null. The messages fill in the newest
     * manager's NE name and short name. Prevalidation exits with 1, and an unlisted mode does
     * nothing.
     */
    protected void afterKillingManager(String startWSMode) {
        final ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
        final Object[] messageArguments = {manager.getNEName(), manager.getShortName()};

        if (startWSMode.equals("connect")) {
            final String errorHeader = myResourceBundle
                    .getString("CLMainController.ConnectTimerKilled_header");
            final String errorText = MessageFormat.format(myResourceBundle
                    .getString("CLMainController.ConnectTimerKilled_text"), messageArguments);
            showErrorAfterManagerDeath(errorHeader, errorText);
        } else if (startWSMode.equals("reconnect")) {
            final String errorHeader = myResourceBundle
                    .getString("CLMainController.ReconnectStillAliveKilled_header");
            final String errorText = MessageFormat.format(myResourceBundle
                    .getString("CLMainController.ReconnectStillAliveKilled_text"), messageArguments);
            showErrorAfterManagerDeath(errorHeader, errorText);
        } else if (startWSMode.equals("snapshot")) {
            final String errorHeader = myResourceBundle
                    .getString("CLMainController.SnapshotTimerKilled_header");
            final String errorText = MessageFormat.format(myResourceBundle
                    .getString("CLMainController.SnapshotTimerKilled_text"), messageArguments);
            showErrorAfterManagerDeath(errorHeader, errorText);
        } else if (startWSMode.equals("scf")) {
            final String errorHeader = myResourceBundle
                    .getString("CLMainController.ScfCreationTimerKilled_header");
            final String errorText = MessageFormat.format(myResourceBundle
                    .getString("CLMainController.ScfCreationTimerKilled_text"), messageArguments);
            showErrorAfterManagerDeath(errorHeader, errorText);
        } else if (startWSMode.equals("prevalidation")) {
            myLogger.error("Prevalidation manager killed, exiting.");
            destroy(1);
        }
    }

    private void showErrorAfterManagerDeath(String errorHeader, String errorText) {
        // With UI the window returns to idle with its progress tasks cleared before the error is
        // shown; without UI the run ends with 0.
        if (myShowGui) {
            setVisible(true);
            setMainviewButtonsEnabled(true);
            myCLModel.clearProgressTasks();
            myCLModel.showError(new ErrorInfo("error", errorHeader, errorText,
                    "", false));
        } else {
            destroy();
        }
    }

    private void checkForManagerStartUp(boolean continueStartUp, boolean hasError) {
        // The existing comments name the two callers' cases.
        if (!continueStartUp) {
            // call from manager closed message, with exit code stopstart
            if (myShowGui && !hasError) {
                setMainviewButtonsEnabled(true);
                setVisible(true);
            } else {
                destroy();
            }
        } else {
            // call from manager closed message, with stopstart code restarting
            if (myShowGui) {
                if (!isVisible()) {
                    ((CLMainView) getView()).setVisible(true);
                }
                setMainviewButtonsEnabled(false);
                myCLProgressHandler.startElapsedTimeTimer(true);
            }
            // check if scf/snapshot opening scenario
            if (myCLModel.isCurrentScenario("scf")) {
                startManager("scf");
            } else if (myCLModel.isCurrentScenario("snapshot")) {
                startManager("snapshot");
            } else {
                fireMainControllerEvent(new CLControllerEvent(this,
                        "disable_buttons"));
                // normal starting connect scenario
                startManager("connect");
            }
        }
    }

    /**
     * A null manager info leaves the choice of manager to the model for the connect scenario.
     */
    private void continueStartingEMforConnect() {
        myCLProgressHandler.startElapsedTimeTimer(false);
        startCorrectTimer(myCLModel.startManagerforScenario(null, PoseidonRuntime.getRuntime()
                .getParameters(), this, "connect", null));
    }

    /**
     * The delay is in milliseconds; the progress task name defaults to "".
     */
    private Timer createTimer(int i, final String timerName, boolean repeats) {
        return createTimer(i, timerName, "", repeats);
    }

    private Timer createTimer(int i, final String timerName, final String progressTaskName, boolean repeats) {

        // The listener dispatches on timerName, so a name must match one of the strings below
        // exactly; any other name does nothing.
        final Timer timer = new Timer(i, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // nothing is done if the user has cancelled the manager startup
                if (!myCLModel.isManagerStartupCancelled()) {
                    if (timerName.equals("myManagerStartupTimer")) {
                        myCLModel.killManager("managerStartupTimer " + this.toString()
                                + " is killing manager");
                        // The scenario is read after the kill and picks the error or exit path.
                        afterKillingManager(myCLModel.getCurrentScenario());
                    } else if (timerName.equals("myStartOpeationTimer")) {
                        myCLModel.killManager("startOpeationTimer " + this.toString()
                                + " is killing manager");
                        afterKillingManager(myCLModel.getCurrentScenario());
                    } else if (timerName.equals("myProgressTaskTimer")) {
                        myCLModel.setProgressTaskStatus(progressTaskName, 3005);
                    } else if (timerName.equals("showGuiTimer")) {
                        myCLModel.sendShowGuiMessage();
                    } else if (timerName.equals("myStillAliveTimer")) {
                        myCLModel.sendStillAliveMessage();
                    } else if (timerName.equals("myReconnectStillAliveTimer")) {
                        myCLModel.killManager("myReconnectStillAliveTimer " + this.toString()
                                + " is killing manager");
                        afterKillingManager("reconnect");
                    } else if (timerName.equals("myManagerClosingStillAliveTimer")) {
                        myCLModel.killManager("managerClosingStillAliveTimer " + this.toString()
                                + " is killing manager");
                        // In the disconnect scenario the kill is the only step. Otherwise a
                        // pending reconnect action is carried out and cleared, or the model's
                        // checkForManagerStartUp decides whether to restart.
                        if (!myCLModel.isCurrentScenario("disconnect")) {
                            if (myReconnectDesiredAction != null
                                    && !myReconnectDesiredAction.equals("")) {
                                // to fix reconnect.
                                if (myReconnectDesiredAction.equals("exit")) {
                                    destroy();
                                } else if (myReconnectDesiredAction.equals("updateSw")) {
                                    startManager("connect");
                                }
                                myReconnectDesiredAction = null;
                            } else {
                                final boolean showGui = myCLModel.checkForManagerStartUp(false, null);
                                checkForManagerStartUp(showGui, false);
                            }
                        }
                    } else if (timerName.equals("myStartedOperationTimer")) {
                        // Stopped first, so that the progress-task timer does not fire after this
                        // manager has been killed.
                        stopTimer(myProgressTaskTimer);
                        myCLModel.killManager("myStartedOperationTimer " + this.toString()
                                + " is killing manager");
                        afterKillingManager(myCLModel.getCurrentScenario());
                    }
                }
            }
        });
        myLogger.debug("Started timer: " + timerName + " " + timer.toString());
        // Set before start, so the caller always receives a timer that is already running.
        timer.setRepeats(repeats);
        timer.start();

        return timer;
    }

    /**
     * Checks what sub controllers are available and notice main view about the availability.
     */
    private void checkForSubControllerAvailabitlity() {
        // Tabs follow the registry's supported functionalities in a fixed order; "aboutview" is
        // always added last.
        final List<String> views = new ArrayList<String>();
        if (ManagerRegistry.getInstance().isFunctionalitySupported("connect")) {
            views.add("connectview");
        }
        if (ManagerRegistry.getInstance().isFunctionalitySupported("scf")) {
            views.add("scfview");
        }
        if (ManagerRegistry.getInstance().isFunctionalitySupported("snapshot")) {
            views.add("snapshotview");
        }
        if (ManagerRegistry.getInstance().isFunctionalitySupported("tool")) {
            views.add("toolview");
        }
        views.add("aboutview");
        ((CLMainView) getView()).setAvailableTabs(views);
    }

    private void initLogger() {
        // When -appendlog names a file, the root logger also appends to that file, using an
        // ISO8601 timestamp, thread, a level padded to 5 characters and the message.
        final String appendLogFile = PoseidonRuntime.getRuntime().getParameters().getFirstValue(
                "appendlog");

        myLogger = Logger.getLogger(getClass());
        if (appendLogFile != null) {
            final PatternLayout layout = new PatternLayout();
            final String conversionPattern = "%d{ISO8601} [%t] %-5p - %m%n";
            layout.setConversionPattern(conversionPattern);
            try {
                final FileAppender fileAppender = new FileAppender(layout, appendLogFile, true);
                Logger.getRootLogger().addAppender(fileAppender);
            } catch (IOException e) {
                myLogger.error("Error adding permanent logger", e);
            }
        }
        // The version comes from the package's manifest data; getImplementationVersion gives null
        // when the manifest lacks it.
        final Package myPackage = CLMainController.class.getPackage();
        if (myPackage != null) {
            myLogger.debug("CL version: " + myPackage.getImplementationVersion());
        } else {
            myLogger.debug("CL version unknown");
        }
        setLogFilesToSettings();
    }

    private void setLogFilesToSettings() {
        // The URL of each root-logger FileAppender that has a non-empty file name goes into the
        // "cl_log_file_urls" sequence. A failed conversion skips only that file.
        final Enumeration appenders = Logger.getRootLogger().getAllAppenders();
        final List<String> logFileUrls = new ArrayList<String>();
        while (appenders.hasMoreElements()) {
            final Appender appender = (Appender) appenders.nextElement();
            if (appender instanceof FileAppender) {
                final FileAppender fileAppender = (FileAppender) appender;
                final String fileName = fileAppender.getFile();
                if (fileName != null && !fileName.equals("")) {
                    final File logFile = new File(fileName);
                    try {
                        logFileUrls.add(logFile.toURI().toURL().toExternalForm());
                    } catch (Exception e) {
                        myLogger.error("Problem converting the log file to url", e);
                    }
                }
            }
        }
        PSettings.getInstance("CL").setSequence(
                "cl_log_file_urls", logFileUrls.toArray(new String[0]));
        saveSettings();
    }

    /**
     * Any failure is logged and swallowed, so destroy and the message handlers continue after a
     * failed save.
     */
    private void saveSettings() {
        try {
            myLogger.debug("Saving the settings so that they are valid for manager");

            PSettings.getInstance("CL").save();
        } catch (Exception e) {
            myLogger.error("Problem saving settings", e);
        }
    }

    private void initModel() {
        try {
            myCLModel = new CLModel(myShowGui, this);
        } catch (RuntimeException e) {
            // The "noManagersParsed" message selects its own dialog text. Either failure shows a
            // dialog, destroys the controller and leaves the model null.
            if ("noManagersParsed".equals(e.getMessage())) {
                showErrorDialog(myResourceBundle
                        .getString("CLMainController.wrongManagerType_Header"), myResourceBundle
                        .getString("CLMainController.wrongManagerType_Text"));
                myLogger.error("No managers found");
            } else {
                showErrorDialog(myResourceBundle
                        .getString("CLMainController.problem_parsingManagers_Header"), myResourceBundle
                        .getString("CLMainController.problem_parsingManagers_Text"));
                myLogger.error("Problem parsing the managerinfos from file system", e);
            }
            destroy();
            return;
        }
        final String perspectiveType = PoseidonRuntime.getRuntime().getParameters().getFirstValue(
                "start");
        // Only the presence of -start is passed on, not its value.
        myCLModel.setIsManagerTypeDefined(perspectiveType != null);
        final String ne = PoseidonRuntime.getRuntime().getParameters().getFirstValue(
                "ne");
        final String userPass = PoseidonRuntime.getRuntime().getParameters().getFirstValue(
                "pw");
        String user = null;
        String pass = null;
        if (userPass != null) {
            // -pw splits at its first colon: "u:p" gives user "u" and password "p", "a:b:c" gives
            // "a" and "b:c", and ":p" gives an empty user. A bare "u" sets only the user; "u:"
            // sets neither.
            if (userPass.indexOf(':') == -1) {
                user = userPass;
            } else {
                if (userPass.indexOf(':') != userPass.length() - 1) {
                    user = userPass.substring(0, userPass.indexOf(':'));
                    pass = userPass.substring(userPass.indexOf(':') + 1);
                }
            }
        }
        if (ne != null) {
            myCLModel.setBTSIP(ne);
        }
        if (user != null) {
            myCLModel.setUserID(user);
        }
        if (pass != null) {
            myCLModel.setPassWD(pass.toCharArray());
        }
        
        final String prevalidationSWVersion = PoseidonRuntime.getRuntime().getParameters().getFirstValue("prevalidation");
        final String prevalidationPlan = PoseidonRuntime.getRuntime().getParameters().getFirstValue("planfile");
        final String prevalidationFeedback = PoseidonRuntime.getRuntime().getParameters().getFirstValue("feedbackfile");
        // Prevalidation settings are set only when both files are given. If URL conversion fails,
        // null URLs are still passed to the model.
        if (prevalidationPlan != null && prevalidationFeedback != null) {
            URL repairPlanFileURL = null, planFeedbackFileURL = null;
            try {
                repairPlanFileURL = new File(prevalidationPlan).toURI().toURL();
                planFeedbackFileURL = new File(prevalidationFeedback).toURI().toURL();
            } catch (MalformedURLException e) {
                myLogger.error("Invalid values in parameters -planfile and/or -feedbackfile", e);
            }
            myCLModel.setPrevalidationSWVersion(prevalidationSWVersion);
            myCLModel.setPrevalidationPlanFile(repairPlanFileURL);
            myCLModel.setPrevalidationFeedbackFile(planFeedbackFileURL);
            try {
                // Loaded from the classpath; getResource returns null when the resource is
                // missing.
                URL versionsXML = getClass().getClassLoader().getResource("CLSWVersions.xml");
                myCLModel.setKnownSWVersionsFileURL(versionsXML);
            } catch (final Exception e) {
                myLogger.error(
                        "Error in solving URL of known SW versions file for prevalidation.");
            }
            
        }
    }

    private void showErrorDialog(String header, Object text) {
        // The single localized close button replaces the YES/NO options; there is no parent
        // window.
        final String[] options = {myResourceBundle.getString("CloseAction_Text")};
        JOptionPane.showOptionDialog(null, text, header, JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null, options, null);
    }

    private void initShowGui() {
        final String showGuiString = PoseidonRuntime.getRuntime().getParameters().getFirstValue(
                "ui");
        // Only "NoUI", in any case, is accepted. Any other -ui value is logged and destroys the
        // controller; without -ui the GUI is shown.
        if (showGuiString != null) {
            if (showGuiString.equalsIgnoreCase("NoUI")) {
                myShowGui = false;
            } else {
                myLogger.error("-ui tag specified with incorrect parameter.");
                destroy();
            }
        } else {
            // no -ui mode specified, starting default behaviour
            myShowGui = true;
        }
    }

    private void initExceptionhandler() {
        // Covers every thread that has no handler of its own. The stack trace always goes to
        // stderr, and is logged as well once the logger exists.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace(System.err);
                if (myLogger != null) {
                    myLogger.error("Thread: " + t.getName() + " threw an exception.", e);
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startCorrectTimer(RunningManagerCheckResult result) {
        // START_NEW_MANAGER arms the 120 s startup watchdog and START_OPERATION_SENT the 60 s
        // operation watchdog; any other result arms none.
        if (result.equals(RunningManagerCheckResult.START_NEW_MANAGER)) {
            myManagerStartupTimer = createTimer(120000, "myManagerStartupTimer", false);
        } else if (result.equals(RunningManagerCheckResult.START_OPERATION_SENT)) {
            myStartOpeationTimer = createTimer(60000, "myStartOpeationTimer", false);
        }
    }

    private void startManager(String startMode) {
        // The watchdog starts before the model is asked to launch, so the launch itself is
        // covered.
        myManagerStartupTimer = createTimer(120000, "myManagerStartupTimer", false);
        myCLModel.startManager(PoseidonRuntime.getRuntime().getParameters(), this, startMode);
    }

    private void startNewestManagerforConnect() {
        // Unlike startManager, this also restarts the elapsed-time display.
        myCLProgressHandler.startElapsedTimeTimer(false);
        myManagerStartupTimer = createTimer(120000, "myManagerStartupTimer", false);
        myCLModel.startNewestManagerForConnect(PoseidonRuntime.getRuntime().getParameters(), this);
    }

    /**
     * Stops the seven timers kept in fields; the unstored showGuiTimer is not among them.
     */
    private void stopAllTimers() {
        stopTimer(myManagerStartupTimer);
        stopTimer(myStartOpeationTimer);
        stopTimer(myStartedOperationTimer);
        stopTimer(myProgressTaskTimer);
        stopTimer(myStillAliveTimer);
        stopTimer(myReconnectStillAliveTimer);
        stopTimer(myManagerClosingStillAliveTimer);
    }

    private void stopTimer(Timer timer) {
        // Fields stay null until their timer is first created, so null is skipped.
        if (timer != null) {
            timer.stop();
            myLogger.debug("Stopped timer: " + timer.toString());
        }
    }

}
