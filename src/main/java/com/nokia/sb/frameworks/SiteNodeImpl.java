package com.nokia.sb.frameworks;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.frameworks.alarm.AlarmModel;
import com.nokia.sb.frameworks.cellStates.SiteCellState;
import com.nokia.sb.frameworks.connection.Authentication;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.connection.ConnectionListener;
import com.nokia.sb.frameworks.connection.SiteConnection;
import com.nokia.sb.frameworks.connection.SiteEMReader;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.hw.CellModel;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.operation.BTSLogLevelOperation;
import com.nokia.sb.frameworks.operation.BlockUnblockHwOperation;
import com.nokia.sb.frameworks.operation.ExecutableOperation;
import com.nokia.sb.frameworks.operation.Operation;
import com.nokia.sb.frameworks.operation.OperationFactory;
import com.nokia.sb.frameworks.operation.OperationGroup;
import com.nokia.sb.frameworks.operation.OperationParameters;
import com.nokia.sb.frameworks.operation.SendFaultLogTriggersOperation;
import com.nokia.sb.frameworks.operation.commissioning.GetSCFOperation;
import com.nokia.sb.frameworks.operation.tests.RunSiteTestsOperation;
import com.nokia.sb.frameworks.progress.history.ProgressHistory;
import com.nokia.sb.ui.block.BlockUnblockCellItem;
import com.nokia.sb.ui.block.BlockUnblockCellModel;
import com.nokia.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.nokia.sb.ui.progress.SBProgress;
import com.nokia.sb.ui.testreport.TestReportModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implementation of the site node in a network model.
 */
public class SiteNodeImpl extends ModelBase implements SiteNode, ConnectionListener
{

    /** Logger for site node implementation */
    private static final Logger theLogger = Logger.getLogger(SiteNodeImpl.class);

    /** Connection through which the site model is updated */
    private Connection myConnection;

    /** Site model */
    private SiteModel mySite;

    /** IP address of the site */
    private final String myAddress;
    
    /** Port of the site */
    private String myPort;
    
    /** IP address of the BTS */
    private String myBTSAddress;

    /** State of the node as a text */
    private String myState;

    /** Software Version of the site */
    private String mySWVersion;

    /** Alternative properties view description */
    private String myAlternativePropertiesView;

    /** Alarms for the site */
    private final List<AlarmModel> myAlarms;

    /** Current operations for the site */
    private OperationGroup myOperations;

    /** String resources */
    private final ResourceBundle myRB;

    /** Site process state which determines the icon on the tree */
    private ProcessIconState myProcessState;

    /** Flag denoting if this site is selected */
    private boolean mySelected;

    /** Network in which the site resides */
    private final NetworkModel myNetwork;

    /** Commissioning file for the site */
    private File mySCF;

    /** Vendor File for the site */
    private File myVendorSCF;

    /** Type of the site manager */
    private SiteType.Manager myType;

    /** Authentication that is used to login to the site */
    private Authentication myAuthentication;

    /** Flag denoting if the site is highlighted */
    private boolean myHighLighted;

    /** Flag to tell if the operations for the site are aborted */
    private boolean myAborted;

    /** Info string for the site */
    private String myInfo;

    /** Model denotes possible non-success of the execution's test and status of it */
    private final TestReportModel myTestFailureReportModel;

    /** Site's progress history model */
    private final ProgressHistory myProgressHistory;
    
    /** Object to read information from Site*/
    private SiteEMReader mySiteEMReader = null;

    /** Find whether Site is Legacy or not */
    private static final int LEGACY_LIMIT_MINOR = 20;

    /** Ensure that Authentication runs in SingleTone Queue Manner */
    private static Lock myAuthenticationLock = new ReentrantLock(true);

    /** Getting cell working State Icon */
    private Icon myWorkingStateIcon;

    /** Getting cell blocking state icon */
    private Icon myBlockingStateIcon;
    
    /**
     * Getting cell working state instances
     * */
    private static List<SiteCellState> mySiteWorkingCellStates;
    
    /**
     * Getting cell blocking state instances
     * */
    private static List<SiteCellState> mySiteBlockingCellStates;
        
    /** Process Icon State Will do until Completing current operation */
    private ProcessIconState myFinalIconState = null;
    
    /** State in the site tree when Current Operation Completes */
    private String myFinalState = null;
    
    /** info in the site tree when Current Operation Completes */
    private String myFinalInfo = null;
    
    /** Runnable task for operation */
    private Runnable myFinalTask = null;
    
    /** SiteVersion information for a site*/
    private SiteVersion mySiteVersion;
    
    /** User profile of the logged in site */
    private LoginUserProfile myUserProfile;

    /** When set, later final state changes are ignored until the final state is used */
    private boolean myWillIgnoreOtherFinalStateChange = false;

    /**
     * Constructor.
     *
     * @param address of site node
     * @param network model
     */
    public SiteNodeImpl (String address, NetworkModel network)
    {
        myRB = I18n.getI18n().getBundle(getClass());
        myAborted = false;
        myInfo = null;

        myNetwork = network;
        myAddress = address;
        myState = "";
        myAlarms = new ArrayList<AlarmModel>();
        myProcessState = ProcessIconState.NONE;
        myAuthentication = null;
        myTestFailureReportModel = new TestReportModel();
        myProgressHistory = new ProgressHistory();
        // These lists are static, so every new node replaces them for all nodes.
        mySiteWorkingCellStates = SiteCellState.getWorkingCellStateInstance();
        mySiteBlockingCellStates = SiteCellState.getBlockingCellStateInstance();
    }

    /**
     * Scan site.
     */
    @Override
    public void scan ()
    {
        theLogger.debug(getBTSIPAddress() + " scan starting with authentication: " + myAuthentication);
        Operation hw = OperationFactory.createOperation(this, ExecutableOperation.HW_MODEL, null);
        Operation sw = OperationFactory.createOperation(this, ExecutableOperation.SW_VERSION, null);
        Operation alarm = OperationFactory.createOperation(this, ExecutableOperation.ALARMS, null);

        // Each of the three scan operations is registered with the other two.
        hw.addCoOperation(alarm);
        hw.addCoOperation(sw);
        alarm.addCoOperation(hw);
        alarm.addCoOperation(sw);
        sw.addCoOperation(alarm);
        sw.addCoOperation(hw);

        // A scan adds no default alarm operation, since it already runs one, but it asks for file
        // transfer info.
        executeOperations(false, myRB.getString("Operation.Scan"), true, hw, alarm, sw);
    }

    /**
     * Commission site.
     *
     * @param scfFile commissioning file
     * @param btsIdInFile BTS id in the commissioning file
     */
    @Override
    public void commission (File scfFile, String btsIdInFile)
    {
        Operation commission = OperationFactory.createOperation(this, ExecutableOperation.COMMISSIONING, null);

        OperationParameters params = new OperationParameters();
        params.addParameter("Operation.File", scfFile);
        params.addParameter("BTS_ID", btsIdInFile);
        commission.setParameters(params);

        executeOperations(true, myRB.getString("Operation.Commissioning"), false, commission);
    }

    /**
     * Performs legacy commissioning on the site
     *
     * @param scfFile			commissioning file
     * @param CommissioningType	type of legacy commissioning
     */
    @Override
    public void legacyCommission (File scfFile, int CommissioningType)
    {
        Operation commission = OperationFactory.createOperation(this, ExecutableOperation.LEGACY_COMMISSIONING, null);

        OperationParameters params = new OperationParameters();
        params.addParameter("Operation.File", scfFile);
        // The commissioning type is passed as decimal text.
        params.addParameter("COMMISSIONING_TYPE", String.valueOf(CommissioningType));
        commission.setParameters(params);

        executeOperations(true, myRB.getString("Operation.Commissioning"), false, commission);
    }

    /**
     * Update sw in site.
     *
     * @param swFile
     * @param activateNow
     */
    @Override
    public void updateSw (File swFile, boolean activateNow)
    {
        Operation swUpdate = OperationFactory.createOperation(this, ExecutableOperation.SW_UPDATE, null);

        OperationParameters params = new OperationParameters();
        params.addParameter("Operation.File", swFile);
        params.addParameter("Activate.Now", activateNow);
        swUpdate.setParameters(params);

        executeOperations(true, myRB.getString("Operation.Update.SW"), false, swUpdate);
    }

    /**
     * Get sw update report in site.
     */
    @Override
    public void swUpdateReport ()
    {
        Operation swUpdateReport = OperationFactory.createOperation(this, ExecutableOperation.SW_UPDATE_REPORT, null);

        executeOperations(true, myRB.getString("Operation.Update.SW.Report"), false, swUpdateReport);
    }

    /**
     * Reset the site.
     */
    @Override
    public void reset ()
    {
        Operation reset = OperationFactory.createOperation(this, ExecutableOperation.RESET, null);

        executeOperations(true, myRB.getString("Operation.Reset"), false, reset);
    }

    /**
     * Starts the BTS OAM.
     */
    @Override
    public void startBTSManager ()
    {
        try
        {
            // The manager is started with the same credentials used for site operations; without
            // them nothing starts.
            if (!confirmAuthentication())
            {
                return;
            }

            BTSManagerStartter startter = (BTSManagerStartter) PoseidonRuntime.getRuntime().getService(
                    BTSManagerStartter.class);
            startter.startManager(getIPAddress(), myAuthentication.getUserName(), myAuthentication.getPassword());
        }
        catch (IOException e)
        {
            Logger.getLogger(getClass()).error("Cannot start BTS Manager.", e);
        }
    }

    /**
     * Executes the given operations on the site, observed by this node.
     *
     * @param isDefaultOperationsNeeded whether default operations are added
     * @param name name of the operation group
     * @param isFTPTransferInfoNeeded whether file transfer info is needed
     * @param operations operations to execute
     */
    private void executeOperations (boolean isDefaultOperationsNeeded, String name,
            boolean isFTPTransferInfoNeeded, Operation... operations)
    {
        executeOperations(this, isDefaultOperationsNeeded, name, isFTPTransferInfoNeeded, operations);
    }

    /**
     * Executes the given operations on the site.
     *
     * @param operationsObserver observer added to the operation group, may be null
     * @param isDefaultOperationsNeeded whether default operations are added
     * @param name name of the operation group
     * @param isFTPTransferInfoNeeded To transfer info of the file into BTS via FTP/DNW
     * @param operations operations to execute
     */
    private void executeOperations (ModelObserver operationsObserver, boolean isDefaultOperationsNeeded, String name,
            boolean isFTPTransferInfoNeeded, Operation... operations)
    {
        if (!confirmAuthentication())
        {
            return;
        }

        // Each call replaces the current group. The default alarm operation, when asked for, is
        // passed to the group ahead of the given operations.
        myOperations = new OperationGroup(SiteNodeImpl.this, name, createDefaultOperations(isDefaultOperationsNeeded));
        myOperations.addOperations(operations);
        myOperations.setFileTransferNeeded(isFTPTransferInfoNeeded);
        // Clears the final state and final task left by an earlier group, so they are not applied
        // when this group ends. If the final-state lock is still set, the held final state
        // survives this reset.
        setFinalState(null, null, null);
        setFinalTask(null);

        // Called on every update of the group, but acts only once the group is executed and not
        // aborted. The final state is shown first, then progress is closed, then the connection
        // drops. The final task runs last, when myConnection is already null.
        ModelObserver disconnector = new ModelObserver()
        {
            @Override
            public void modelUpdated (Model aModel)
            {
                if (!myOperations.isAborted() && myOperations.isExecuted())
                {
                    theLogger.debug("Operations finished, disconnecting.");
                    useFinalState();

                    SBProgress sbProgress = ((SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class));
                    sbProgress.finishCurrentProgress();

                    disconnect();
                    runFinalTask();
                }
            }
        };

        if (operationsObserver != null)
        {
            myOperations.addObserver(operationsObserver);
        }

        myOperations.addObserver(disconnector);

        // Execution does not start here. The group runs from connected(), or is failed from
        // connectionFailed(), once this node hears back from the connection.
        myConnection = new SiteConnection(SiteNodeImpl.this, myAuthentication.getUserName(),
                myAuthentication.getPassword());
        myConnection.addConnectionListener(SiteNodeImpl.this);
        myConnection.connect();
    }

    /** Set site state to final state waited */
    private void useFinalState ()
    {
        // Both icon state and text must be set; info may be null. Using the state unlocks later
        // final-state changes.
        if (myFinalIconState != null && myFinalState != null)
        {
            theLogger.debug("Using final state.");
            setState(myFinalIconState, myFinalState, myFinalInfo);

            myFinalIconState = null;
            myFinalState = null;
            myFinalInfo = null;
            myWillIgnoreOtherFinalStateChange = false;
        }
    }

    /**
     * Runs the final task once, if one is set.
     */
    private void runFinalTask ()
    {
        if (myFinalTask != null)
        {
            theLogger.debug("Running final task.");
            myFinalTask.run();
            // Cleared after running, so a task runs at most once per group.
            myFinalTask = null;
        }
    }

    /**
     * Asks for authentication if none is set yet.
     *
     * @return false if no authentication is available
     */
    private boolean confirmAuthentication ()
    {
        // The user is asked only when no credentials are held yet. A cancelled prompt makes
        // callers return without starting anything.
        if (myAuthentication == null)
        {
            myAuthentication = myNetwork.getNewAuthentication(null, SiteNodeImpl.this);
            if (myAuthentication == null)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds site's default operations.
     *
     * @param isDefaultOperationsNeeded whether default operations are created
     *
     * @return default operations, or null if none
     */
    private Operation[] createDefaultOperations (boolean isDefaultOperationsNeeded)
    {
        if (isDefaultOperationsNeeded)
        {
            Operation alarm = OperationFactory.createOperation(this, ExecutableOperation.ALARMS, null);

            if (alarm != null)
            {
                // The default alarm read runs without changing the site's state info.
                alarm.setStateInfoOn(false);

                return new Operation[] { alarm };
            }
        }

        // A null result means the group starts with only the given operations.
        return null;
    }

    /** get final State of site node model */
    public String getFinalState ()
    {
        return myFinalState;
    }

    /**
     * Disconnects from the site
     */
    @Override
    public void disconnect ()
    {
        // Calling this twice is harmless: the second call finds no connection.
        Connection connection = myConnection;
        myConnection = null;
        if (connection != null)
        {
            connection.disconnect();
            connection.removeConnectionListener(SiteNodeImpl.this);
        }
    }

    /** returns the reference to SiteEMReader class */

    @Override
    public SiteEMReader getSiteEMReader ()
    {
        // Created on first use, then reused for the life of the node.
        if (mySiteEMReader == null)
        {
            mySiteEMReader = new SiteEMReader(this);
        }
        return mySiteEMReader;
    }

    /**
     * @return BTS id of the site.
     */
    @Override
    public String getBTSId ()
    {
        if (mySite == null)
        {
            return "";
        }
        else
        {
            return mySite.getBTSId();
        }
    }

    /**
     * @return BTS type of the site.
     */
    @Override
    public String getBTSType ()
    {
        if (mySite == null)
        {
            return "";
        }

        // The model's type is preferred, then the manager type, then an empty string.
        return TextUtils.isNullOrEmpty(mySite.getBTSType()) ? (myType == null ? "" : myType.getType())
                : mySite.getBTSType();
    }

    /**
     * @return Info string of the node
     */
    @Override
    public String getInfo ()
    {
        // While aborted, the group's abort text, if any, overrides the stored info.
        return myAborted && myOperations != null && myOperations.getAbortText() != null ? myOperations.getAbortText() : myInfo;
    }

    /**
     * @return IP address of the BTS.
     */
    @Override
    public String getBTSIPAddress ()
    {
        return myBTSAddress;
    }

    /**
     * @return IP address of the manager.
     */
    @Override
    public String getIPAddress ()
    {
        return myAddress;
    }

    /**
     * @return Port of the manager.
     */
    @Override
    public String getPort ()
    {
        return myPort;
    }
    
    @Override
    public void setPort (String port)
    {
        myPort = port;
    }
    
    /**
     * @return Site name.
     */
    @Override
    public String getName ()
    {
        if (mySite == null)
        {
            return "";
        }
        else
        {
            return mySite.getName();
        }
    }

    @Override
    public ProgressHistory getHistory ()
    {
        return myProgressHistory;
    }

    /**
     * @return operational state of the site.
     */
    @Override
    public String getOperationalState ()
    {
        if (mySite == null)
        {
            return "";
        }
        else
        {
            return mySite.getOperationalState();
        }
    }

    /**
     * @return SW version of the site.
     */
    @Override
    public String getSWVersion ()
    {
        return mySWVersion;
    }

    @Override
    public boolean isLegacy ()
    {
        SiteVersion siteVersion = getSiteVersion();
        // These manager families are never legacy, whatever their interface numbers.
        if (!siteVersion.isLTEMGR() && !siteVersion.isFLexiZoneMicroMGR()
                && !siteVersion.isSmallCell() && !siteVersion.isFZC() && !siteVersion.isFZAPOrSFN())
        {
            // If reading the interface numbers throws, the error is logged and the site counts as
            // not legacy.
            try
            {
                int major = siteVersion.getMajorInterface();
                int minor = siteVersion.getMinorInterface();

                // Legacy means major interface 1 or 2 with minor below 20. For example, 2.19 is
                // legacy, while 2.20 and 3.5 are not.
                return (major == 1 || major == 2)
                        && minor < LEGACY_LIMIT_MINOR;
            }
            catch (Exception e)
            {
                theLogger.error("Failed to check legacy", e);
            }
        }
        return false;
    }

    /**
     * @return State of the node.
     */
    @Override
    public String getState ()
    {
        return myState;
    }

    /**
     * Notify this node to be seen changed on the GUI.
     */
    private void fireNodeChanged ()
    {
        final SiteNodeImpl siteNodeImpl = this;
        // Observers are notified on the Swing event thread, after any work already queued there.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run ()
            {
                notifyObservers(siteNodeImpl);
            }
        });
    }

    /**
     * @return The site model.
     */
    @Override
    public SiteModel getSiteModel ()
    {
        return mySite;
    }

    /**
     * @return In which state the site process is.
     */
    @Override
    public ProcessIconState getProcessIconState ()
    {
        return myProcessState;
    }

    /**
     * @return a boolean value telling if site is active.
     */
    @Override
    public boolean isActiveSite ()
    {
        // This compares against the translated texts. The initial empty state counts as active.
        return !myState.equals(myRB.getString("Site.Down"))
                && !myState.equals(myRB.getString("No.Operations.Supported"));
    }

    /**
     * Sets site's type and notifies observers.
     *
     * @param type
     */
    private void setBTSType (SiteType.Manager type)
    {
        myType = type;
        fireNodeChanged();
    }

    /**
     * Marks this site to be selected and notifies observers.
     *
     * @param isSelected
     */
    @Override
    public void setSelected (boolean isSelected)
    {
        mySelected = isSelected;
        myNetwork.notifySelectionChange(SiteNodeImpl.this);
    }

    /**
     * @return a boolean telling if this site is selected
     */
    @Override
    public boolean isSelected ()
    {
        return mySelected;
    }

    /**
     * Site has been connected. Executes operations for this node.
     */
    @Override
    public void connected ()
    {
        theLogger.debug(getIPAddress() + " node connected");
        // On a legacy site with file transfer, the legacy commissioning file fetch is added to the
        // group in sync mode before the group is executed.
        if (isLegacy() && myOperations.isFileTransferNeeded())
        {
            Operation scf = OperationFactory.createOperation(this, ExecutableOperation.GET_LEGACY_SCF, null);
            scf.setToSyncMode();

            myOperations.addOperations(scf);

            myOperations.execute(myConnection);
        }
        else
        {
            myOperations.execute(myConnection);
        }
    }

    /**
     * Sets the status of the site to "DOWN" or nothing if we have some operations supported.
     *
     * @param isAuthenticationRequired
     */
    @Override
    public void connectionFailed (boolean isAuthenticationRequired)
    {
        theLogger.debug(getIPAddress() + " node connection failed");
        if (myConnection != null && !myConnection.isLoginOK() && myOperations != null && !myOperations.isAborted())
        {
            if (isAuthenticationRequired)
            {
                theLogger.debug(getIPAddress() + " login was not OK for: " + myAuthentication);
                theLogger.debug(getIPAddress() + " requesting new authentication ");

                // The lock is static and fair, so password prompts from all site nodes are shown
                // one at a time, in the order they were requested.
                myAuthenticationLock.lock();
                try
                {
                    // This blocks until the user answers the prompt. It uses invokeAndWait, so
                    // connectionFailed must not be called on the Swing event thread.
                    getAuthentication();
                }
                finally
                {
                    myAuthenticationLock.unlock();
                }

                if (myAuthentication != null)
                {
                    theLogger.debug(getIPAddress() + " starting to execute operations ");
                    // With the new credentials, the same group name and operations are run again
                    // on a fresh connection, with default operations enabled and file transfer
                    // info off.
                    executeOperations(true, myOperations.getName(), false, myOperations.getOperations().toArray(new Operation[0]));
                }
                else
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run ()
                        {
                            setState(ProcessIconState.FAILED, getState(), getInfo());
                            // Marking the group executed lets the disconnector close the
                            // connection, as long as the group is not aborted.
                            myOperations.setExecuted();
                        }
                    });
                }
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        setState(ProcessIconState.FAILED, getState(), getInfo());
                        myOperations.setExecuted();
                    }
                });
            }
        }
        else if (myOperations != null && myOperations.isAborted())
        {
            myOperations.execute(myConnection);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run ()
                {
                    // The site is marked down only when the failure is not a rejected login on a
                    // live, non-aborted group.
                    setState(ProcessIconState.FAILED, myRB.getString("Site.Down"));
                    myOperations.setExecuted();
                }
            });
        }
    }

    /**
     * @param authentication
     */
    @Override
    public void setAuthentication (Authentication authentication)
    {
        myAuthentication = authentication;
    }

    /**
     * Logs the disconnection.
     */
    @Override
    public void disconnected ()
    {
        theLogger.debug(getIPAddress() + " node disconnected");
    }

    /**
     * Sets the IP address of the BTS.
     *
     * @param ipAdress
     */
    @Override
    public void setBTSIpAddress (String ipAdress)
    {
        myBTSAddress = ipAdress;
    }

    /**
     * Sets state of the site and notifies observers. Clears the aborted flag unless the process is still running.
     *
     * @param iconState
     * @param state
     * @param info
     */
    @Override
    public void setState (final ProcessIconState iconState, final String state, final String info)
    {
        final SiteNodeImpl siteNodeImpl = this;

        // All state fields are changed on the Swing event thread, so calls from connection threads
        // take effect later, in call order.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run ()
            {
                myProcessState = iconState;
                myState = state;
                // Any state other than RUNNING clears the aborted flag, so the abort text stops
                // overriding the info.
                if (!myProcessState.equals(ProcessIconState.RUNNING))
                {
                    myAborted = false;
                }

                myInfo = info;
                // Every state text, even a repeat, is appended to the progress history.
                myProgressHistory.addProgress(myState);

                // This posts another task to the event thread, so tree observers are notified
                // after the network has been told of the change.
                fireNodeChanged();
                myNetwork.notifyOperationChange(siteNodeImpl);

                theLogger.debug("Site state updated to " + state);
            }
        });
    }

    /**
     * Calls setState where info is null.
     *
     * @param iconState
     * @param state
     */
    @Override
    public void setState (ProcessIconState iconState, String state)
    {
        setState(iconState, state, null);
    }

    /**
     * Sets the alternative properties view description.
     *
     * @param properties
     */
    @Override
    public void setAlternativePropertiesView (String properties)
    {
        myAlternativePropertiesView = properties;
    }

    /**
     * @return Alternative properties view description
     */
    @Override
    public String getAlternativePropertiesView ()
    {
        return myAlternativePropertiesView;
    }

    /**
     * Add alarm to site.
     *
     * @param alarm
     */
    @Override
    public void addAlarm (AlarmModel alarm)
    {
        myAlarms.add(alarm);
        // Unlike fireNodeChanged, observers are notified on the caller's thread.
        notifyObservers(this);
    }

    /**
     * Remove alarm from site.
     *
     * @param alarm
     */
    @Override
    public void removeAlarm (AlarmModel alarm)
    {
        myAlarms.remove(alarm);
        notifyObservers(this);
    }

    /**
     * @return Site's alarms.
     */
    @Override
    public List<AlarmModel> getAlarms ()
    {
        // This returns the live list, so changes made through it bypass observer notification.
        return myAlarms;
    }

    /**
     * Notifies observers that site model has changed and sets new sw version.
     *
     * @param swVersion
     *
     */
    @Override
    public void setSWVersion (String swVersion)
    {
        mySWVersion = swVersion;
        fireNodeChanged();
    }

    /**
     * Notifies observers that site model has changed and sets new hw model.
     *
     * @param site
     *
     */
    @Override
    public void setSiteModel (SiteModel site)
    {
        if (mySite != null)
        {
            // The old cells are destroyed and no longer observed, so updates from a replaced model
            // stop reaching this node.
            for (CellModel cell : mySite.getCells())
            {
                cell.destroy();
                ((ModelBase) cell).removeObserver(this);
            }
        }

        mySite = site;

        if (mySite != null)
        {
            // Observing the new cells routes their updates through modelUpdated to this node's
            // observers.
            for (CellModel cell : mySite.getCells())
            {
                ((ModelBase) cell).addObserver(this);
            }
        }

        fireNodeChanged();
    }

    /**
     * @param path
     */
    @Override
    public void runSiteTests (String path)
    {
        Operation runSiteTest = OperationFactory.createOperation(this, ExecutableOperation.RUN_SITE_TESTS, null);

        OperationParameters params = new OperationParameters();
        params.addParameter(RunSiteTestsOperation.SAVING_FOLDER_PATH, path);
        runSiteTest.setParameters(params);

        executeOperations(true, myRB.getString("Operation.Site.Test"), false, runSiteTest);
    }

    /**
     * @return site commissioning file.
     */
    @Override
    public File getSCF ()
    {
        return mySCF;
    }

    /**
     * @return site vendor file.
     */
    @Override
    public File getVendorSCF ()
    {
        return myVendorSCF;
    }

    /**
     * Start Site commissioning transfer file operation
     */
    @Override
    public void startSCFTransfer ()
    {
        Operation getSCF = OperationFactory.createOperation(this, ExecutableOperation.GET_SCF, null);

        // This node observes the group, so modelUpdated receives the transfer result and stores it
        // in the temp file.
        executeOperations(SiteNodeImpl.this, false, myRB.getString("Operation.Commissioning"), false, getSCF);
    }

    /**
     * Start Vendor Site commissioning transfer file operation
     */
    @Override
    public void startVendorSCFTransfer ()
    {
        Operation getSCF = OperationFactory.createOperation(this, ExecutableOperation.GET_VENDOR_SCF, null);

        executeOperations(SiteNodeImpl.this, false, myRB.getString("Operation.Commissioning"), false, getSCF);
    }

    @Override
    public String toString ()
    {
        return myState;
    }

    @Override
    public void modelUpdated (Model model)
    {
        // Only a finished commissioning file transfer with a result is copied. Every update is
        // still passed on to this node's observers.
        if (model instanceof GetSCFOperation)
        {
            GetSCFOperation scfOperation = (GetSCFOperation) model;

            if (scfOperation.getResult() != null)
            {
                createTempFileForSCF(scfOperation);
            }
        }

        super.modelUpdated(model);
    }

    @Override
    public void setHighLighted (boolean highLight)
    {
        myHighLighted = highLight;
    }

    @Override
    public boolean isHighLighted ()
    {
        return myHighLighted;
    }

    @Override
    public void abort ()
    {
        myAborted = true;
        // The flag is set before the operations are aborted, so getInfo shows the abort text from
        // then on. A group must already have been started.
        myOperations.abortAllOperations();

        // Without a live, logged-in connection, nothing else drives the group. It is therefore run
        // directly, possibly with a null connection, so the aborted operations can report their
        // end.
        if (myConnection == null || !myConnection.isConnected() || !myConnection.isLoginOK())
        {
            disconnect();
            myOperations.execute(myConnection);
        }
    }

    @Override
    public TestReportModel getTestFailureReportModel ()
    {
        return myTestFailureReportModel;
    }

    /**
     * Copy PM files to given folder
     *
     * @param destination
     */
    @Override
    public void getPMFiles (File destination)
    {
        OperationParameters params = new OperationParameters();
        params.addParameter("DESTINATION_FOLDER", destination);
        // These parameters go to the factory directly instead of through setParameters.
        Operation getPm = OperationFactory.createOperation(this, ExecutableOperation.GET_PM_FILES, params);

        executeOperations(SiteNodeImpl.this, false, myRB.getString("Operation.PM"), false, getPm);
    }

    @Override
    public boolean isAborted ()
    {
        return myAborted;
    }

    @Override
    public void refresh ()
    {
        fireNodeChanged();
    }

    @Override
    public void startLoopTest (File file)
    {
        OperationParameters params = new OperationParameters();
        params.addParameter("DESTINATION_FOLDER", file);
        Operation loopTest = OperationFactory.createOperation(this, ExecutableOperation.LOOP_TEST, params);

        executeOperations(SiteNodeImpl.this, false, myRB.getString("Operation.LoopTest"), false, loopTest);
    }

    @Override
    public void blockUnblock (List<BlockUnblockCellItem> items)
    {
        OperationParameters params = new OperationParameters();

        for (BlockUnblockCellItem item : items)
        {
            // Items are stored under their cell id.
            params.addParameter(item.getCellId(), item);
        }

        String operationKey = "Operation.BlockUnblock";
        // The first item decides the label and the block mode for the whole list, so the list must
        // not be empty.
        if (items.get(0).getOperation().equals(BlockUnblockCellModel.BlockOperation.BLOCK))
        {
            operationKey = "Operation.Block";
        }
        else if (items.get(0).getOperation().equals(BlockUnblockCellModel.BlockOperation.UNBLOCK))
        {
            operationKey = "Operation.Unblock";
        }

        Operation blockUnblock = OperationFactory.createOperation(this, ExecutableOperation.HW_MODEL_SCAN, params);

        if (blockUnblock != null)
        {
            ((BlockUnblockHwOperation) blockUnblock).setOperation(items.get(0).getOperation());
        }
        executeOperations(SiteNodeImpl.this, false, myRB.getString(operationKey), false, blockUnblock);
    }
    
    @Override
    public void sendFaultLogTriggers(BTSLogSettingsModel.Validity validity, Map<Long, Long> triggers)
    {
        if (isFaultDiagnosisSupported())
        {
            Operation operation = OperationFactory.createOperation(this, ExecutableOperation.SEND_FAULT_LOG_TRIGGERS, null);
            OperationParameters params = new OperationParameters();
            params.addParameter(SendFaultLogTriggersOperation.VALIDITY_KEY, validity);
            params.addParameter(SendFaultLogTriggersOperation.TRIGGERS_KEY, triggers);
            operation.setParameters(params);
            executeOperations(false, myRB.getString("Operation.BTSLog"), false, operation);
        }
        else
        {
            // No group is started here, so the progress bar has to be closed directly. The failure
            // state is applied later, on the event thread.
            setState(ProcessIconState.FAILED, myRB.getString("BTSLog.FaultDiagnosis.CannotSend"));
            SBProgress sbProgress = ((SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class));
            sbProgress.finishCurrentProgress();
        }
    }

    /**
     * Fault diagnosis is supported only when the site operational state is neither commissioned
     * nor not commissioned. LTE sites are then supported below release version value 7.0 (FDD)
     * or 5.0 (TDD), WCDMA sites always.
     */
    private boolean isFaultDiagnosisSupported()
    {
        // A site with no model fails both state checks, so the decision falls through to the
        // version checks below.
        if (!isSiteOperationalStateComissioned() && !isSiteOperationalStateNotComissioned())
        {
            SiteVersion siteVersion = getSiteVersion();
            if (siteVersion.isFDLTE() || siteVersion.isLNF())
            {
                // FDD LTE and LNF are supported only below release 7.0. For example, 6.5 is
                // supported and 7.0 is not.
                return siteVersion.isReleaseVersionValueLessThan(7.0F);
            }
            else if (siteVersion.isTDLTE() || siteVersion.isLNZ())
            {
                // TDD LTE and LNZ are supported only below release 5.0.
                return siteVersion.isReleaseVersionValueLessThan(5.0F);
            }
            else if (siteVersion.isWCDMA() || siteVersion.isWCDMA_WBTS())
            {
                return true;
            }
        }
        // Other site types, and sites in either commissioning state, are not supported.
        return false;
    }

    /**
     * Sending bts log level to site.
     *
     * @param validity
     * @param radParameters
     */
    @Override
    public void sendBTSLogLevel (BTSLogSettingsModel.Validity validity, List<RadParam> radParameters)
    {
        Operation operation = OperationFactory.createOperation(this, ExecutableOperation.SEND_BTS_LOG_LEVEL, null);

        OperationParameters params = new OperationParameters();
        params.addParameter(BTSLogLevelOperation.VALIDITY_KEY, validity);
        params.addParameter(BTSLogLevelOperation.RAD_KEY, radParameters);
        operation.setParameters(params);

        executeOperations(false, myRB.getString("Operation.BTSLog"), false, operation);
    }
    
    /**
     * To check whether the site state is commissioned or not.
     *
     * @return boolean value
     */
    public boolean isSiteOperationalStateComissioned ()
    {
        if (mySite != null)
        {
            Site site = mySite.getSite();
            // This compares the raw operational state code of the configuration site. A missing
            // model or site counts as no match.
            if (site != null && site.getOperationalState() == 38)
            {
                return true;
            }
        }
        return false;

    }
    
    /**
     * To check whether the site state is not commissioned
     *
     * @return boolean value
     */
    public boolean isSiteOperationalStateNotComissioned ()
    {

        if (mySite != null)
        {
            Site site = mySite.getSite();
            // This compares the raw operational state code of the configuration site. A missing
            // model or site counts as no match.
            if (site != null && site.getOperationalState() == 37)
            {
                return true;
            }

        }

        return false;

    }

    /**
     * @param file File where to store SCF
     */
    @Override
    public void backUpCommissioningFile (File file)
    {
        Operation operation = OperationFactory.createOperation(this, ExecutableOperation.BACKUP_SCF, null);

        OperationParameters params = new OperationParameters();
        // The answer is passed as the text "true" or "false".
        params.addParameter("SCF_GET_TYPE_KEY", String.valueOf(isFileLoadPrepareSupported()));
        params.addParameter("DESTINATION_FOLDER", file);
        operation.setParameters(params);

        executeOperations(false, myRB.getString("Operation.BackupSCF"), false, operation);
    }

    @Override
    public void downloadCertificates (List<String> certificateCommands)
    {
        Operation operation = OperationFactory.createOperation(this, ExecutableOperation.DOWNLOAD_CERTIFICATES, null);

        OperationParameters params = new OperationParameters();
        params.addParameter("CERTIFICATE_COMMANDS", certificateCommands);
        operation.setParameters(params);

        executeOperations(false, myRB.getString("Operation.BackupSCF"), false, operation);
    }

    @Override
    public void sendVendorFile (File vendorFile, String btsIdInFile)
    {
        Operation sendVendor = OperationFactory.createOperation(this, ExecutableOperation.SEND_VENDOR_PARAMETERS, null);
        OperationParameters params = new OperationParameters();
        params.addParameter("Operation.File", vendorFile);
        params.addParameter("BTS_ID", btsIdInFile);
        sendVendor.setParameters(params);
        executeOperations(true, myRB.getString("Operation.SendRnDParameters"), false, sendVendor);
    }

    @Override
    public void downloadLicense (File license)
    {
        Operation licenceOper = OperationFactory.createOperation(this, ExecutableOperation.DOWNLOAD_LICENCE, null);
        OperationParameters params = new OperationParameters();
        params.addParameter("LICENCE_FILE", license);
        licenceOper.setParameters(params);
        executeOperations(true, myRB.getString("Operation.DownloadLicences"), false, licenceOper);
    }

    @Override
    public boolean isRunning ()
    {
        // True while the connection is executing or still connected, even after execution has
        // ended.
        return myConnection != null && (myConnection.isUnderExecution() || myConnection.isConnected());
    }

    /**
     * Returns true if file load prepare & run supported
     * otherwise file load activate supported i.e WCDMA BSC
     *
     * @return
     */
    private boolean isFileLoadPrepareSupported ()
    {
        SiteVersion siteVersion = getSiteVersion();
        if (siteVersion.isWCDMA() || siteVersion.isWCDMA_Ultra())
        {
            // WCDMA and WCDMA Ultra releases up to and including 6.0 answer false; for example,
            // 6.0 gives false and 6.1 gives true. All other site types answer true.
            if (siteVersion.isReleaseVersionValueLessThanOrEqualTo(6.0F))
            {
                return false;
            }
            return true;

        }

        return true;
    }

    /**
     * Create a temp file for the scf transferred
     *
     * @param scfOperation
     */
    private void createTempFileForSCF (GetSCFOperation scfOperation)
    {
        try
        {
            if (scfOperation.isVendor())
            {
                // The previous temp copy is deleted first, so at most one vendor copy is kept per
                // node.
                if (myVendorSCF != null && myVendorSCF.exists())
                {
                    myVendorSCF.delete();
                }

                // The suffix is used as given, so the file name ends in "tmp" with no dot. The
                // file is removed when the JVM exits.
                myVendorSCF = File.createTempFile("BTSVendorSCF", "tmp");
                myVendorSCF.deleteOnExit();

                PFileUtils.copyFile(myVendorSCF, new File(scfOperation.getResult()));

            }
            else
            {
                // The previous temp copy is deleted first, so at most one commissioning copy is
                // kept per node.
                if (mySCF != null && mySCF.exists())
                {
                    mySCF.delete();
                }

                mySCF = File.createTempFile("BTSSCF", "tmp");
                mySCF.deleteOnExit();

                PFileUtils.copyFile(mySCF, new File(scfOperation.getResult()));
            }
        }
        catch (IOException e)
        {
            // If the copy fails, the field may still point at a new, empty temp file.
            theLogger.error("Failed to create temp file for scf transferred", e);
        }
    }

    /**
     * Get the authentication information from the user
     */
    private void getAuthentication ()
    {
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run ()
                {
                    myAuthentication = myNetwork.getNewAuthentication(myAuthentication, SiteNodeImpl.this);
                }
            });
        }
        catch (Exception e)
        {
            theLogger.error("Getting authentication failed " + e);
        }

        theLogger.debug(getIPAddress() + " authentication got: " + myAuthentication);
    }

    /**
     * Identifies the site cell state
     * 
     * @return Site Working State Message
     */
    @Override
    public String getWorkingState ()
    {
        if (mySite != null)
        {
            // The first cell state, in list order, with at least one matching cell wins. The order
            // of the shared list therefore sets the priority.
            for (SiteCellState cellState : mySiteWorkingCellStates)
            {
                if (cellState.getNumberOfCurrentCellState(mySite, getBTSType()) > 0)
                {
                    // The existing icon object is kept when it equals the new one, so it only
                    // changes when the state icon really changes.
                    myWorkingStateIcon = myWorkingStateIcon != null
                            && myWorkingStateIcon.equals(cellState.getCellStateIcon()) ? myWorkingStateIcon
                            : cellState.getCellStateIcon();
                    return cellState.getCellStateMessage();
                }
            }
        }
        
        // With no model or no matching state, the icon is cleared. getWorkingStateIcon is only up
        // to date after this method has run.
        myWorkingStateIcon = null;
        return "";
    }

    /**
     * Identifies the site cell state
     * 
     * @return Site Blocking State Message
     */
    @Override
    public String getBlockingState ()
    {
        if (mySite != null)
        {
            for (SiteCellState cellState : mySiteBlockingCellStates)
            {
                if (cellState.getNumberOfCurrentCellState(mySite, getBTSType()) > 0)
                {
                    // The existing icon object is kept when it equals the new one, so it only
                    // changes when the state icon really changes.
                    myBlockingStateIcon = myBlockingStateIcon != null
                            && myBlockingStateIcon.equals(cellState.getCellStateIcon()) ? myBlockingStateIcon
                            : cellState.getCellStateIcon();
                    return cellState.getCellStateMessage();
                }
            }
        }
        
        // With no model or no matching state, the icon is cleared. getBlockingStateIcon is only up
        // to date after this method has run.
        myBlockingStateIcon = null;
        return "";
    }
    
    /**
     * Getting Working State Icon
     * 
     * @return myWorkingStateIcon
     */
    @Override
    public Icon getWorkingStateIcon ()
    {
        return myWorkingStateIcon;
    }

    /**
     * Getting Blocking State Icon 
     *
     * @return myBlockingStateIcon
     */
    @Override
    public Icon getBlockingStateIcon ()
    {
        return myBlockingStateIcon;
    }
    
    @Override
    public void setFinalState(ProcessIconState iconState, String state, boolean willBeFinalState)
    {
        // The given state is stored before the flag is set, so a call with true keeps its own
        // state and then locks it. If the flag is already true, the state is ignored and the flag
        // is simply set again.
        setFinalState(iconState, state);
        myWillIgnoreOtherFinalStateChange = willBeFinalState;
    }

    @Override
    public void setFinalState (ProcessIconState iconState, String state)
    {
        setFinalState(iconState, state, null);
    }

    @Override
    public void setFinalState (ProcessIconState iconState, String state, String info)
    {
        // While the lock flag is set, every later final state is dropped, including the null reset
        // done when a new group starts. Only useFinalState clears the flag.
        if (!myWillIgnoreOtherFinalStateChange)
        {
            myFinalIconState = iconState;
            myFinalState = state;
            myFinalInfo = info;
        }
    }

    @Override
    public void setFinalTask (Runnable finalTask)
    {
        myFinalTask = finalTask;
    }

    /**
     * Gets the site version information
     *
     * @return site version
     */
    @Override
    public SiteVersion getSiteVersion ()
    {
        return mySiteVersion;
    }

    /**
     * Updates the site type according to its site version information
     */
    @Override
    public void updateBTSTypeFromSiteVersion ()
    {
        SiteVersion siteVersion = getSiteVersion();
        // Checks run in this order and the first match wins. For example, a WCDMA Ultra site gets
        // WCDMAULTRA before the general WCDMA check. A site version must be set.
        if (siteVersion.isFLexiZoneMicroMGR() || siteVersion.isSmallCell())
        {
            setBTSType(SiteType.Manager.FZMMGR);
        }
        else if (siteVersion.isFZC())
        {
            setBTSType(SiteType.Manager.FZC);
        }
        else if (siteVersion.isFZAPOrSFN())
        {
            setBTSType(SiteType.Manager.FZAP);
        }
        else if (siteVersion.isFDSW())
        {
            setBTSType(SiteType.Manager.FDSW);
        }
        else if (siteVersion.isWCDMA_Ultra())
        {
            setBTSType(SiteType.Manager.WCDMAULTRA);
        }
        else if (siteVersion.isWCDMA() || siteVersion.isWCDMA_WBTS() || siteVersion.isFlexiLite())
        {
            setBTSType(SiteType.Manager.WCDMAMGR);
        }
        else if (siteVersion.isLTEMGR())
        {
            setBTSType(SiteType.Manager.LTEMGR);
        }
        else
        {
            setBTSType(SiteType.Manager.NOT_SUPPORTED);
        }
    }

    /**
     * Sets the given site version information to the site
     *
     * @param siteVersion the site version information to be set
     */
    @Override
    public void setSiteVersion (SiteVersion siteVersion)
    {
        mySiteVersion = siteVersion;
    }

    /**
     * Sets site type as AXC
     */
    @Override
    public void setBTSTypeAsAXC ()
    {
        setBTSType(SiteType.Manager.AXCMGR);
    }

    /**
     * Sets site type as Standalone FTM
     */
    @Override
    public void setBTSTypeAsStandaloneFTM ()
    {
        setBTSType(SiteType.Manager.STANDALONEFTMMGR);
    }

    /**
     * If site version information has been set
     *
     * @return if site version information has been set
     */
    @Override
    public boolean hasSiteVersion ()
    {
        return mySiteVersion != null;
    }

    @Override
    public void setUserProfile (LoginUserProfile userProfile)
    {
        myUserProfile = userProfile;
    }

    @Override
    public LoginUserProfile getUserProfile ()
    {
        return myUserProfile;
    }


}
