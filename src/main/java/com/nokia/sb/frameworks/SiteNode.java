package com.nokia.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.sb.frameworks.alarm.AlarmModel;
import com.nokia.sb.frameworks.connection.Authentication;
import com.nokia.sb.frameworks.connection.SiteEMReader;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.frameworks.progress.history.ProgressHistory;
import com.nokia.sb.ui.block.BlockUnblockCellItem;
import com.nokia.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.nokia.sb.ui.testreport.TestReportModel;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Interface for Site Node handling.
 * Defines common abstract methods for all 'NodeBs' and provides the service for higher layer.
 */
public interface SiteNode extends SiteType, ModelObserver
{

    /**
     * Defines internal state of {@link SiteNode}.
     *
     */
    public static enum ProcessIconState {
        /** Running state */
        RUNNING,
        /** State after failed action */
        FAILED,
        /** State after sucessful behavior */
        OK,
        /** Idle state */
        NONE;
    }

    //CHECKSTYLE:OFF

    /**
     * Starts site node scan action.
     */
    void scan();

    /**
     * Starts commissioning process of site node using give file. Site node checks the file, refresh the authentication and launch
     * commissioning action with given file.
     *
     * @param scf
     * @param btsIDInSCF BTSID defined in SCF file.
     */
    void commission(File scf, String btsIDInSCF);

    /**
     * Starts commissioning process of legacy site node using give file.
     * Note: This method is only used when site is legacy.
     *
     * @param scf
     * @param port
     */
    void legacyCommission(File scf, int port);

    /**
     * Send vendor specific configuration file to site node.
     *
     * @param vendorFile   vendor specific configuration file
     * @param btsIdInFile  bts id in vendor specific configuration file
     */
    void sendVendorFile(File vendorFile, String btsIdInFile);

    /**
     * Starts software download of site node the given software file.
     *
     * @param fullFile software file for upload.
     * @param activateNow true, if the software should be activated immediately
     */
    void updateSw(File fullFile, boolean activateNow);

    /**
     * Starts the software update report.
     */
    void swUpdateReport();

    /**
     * @return the history of progresses of site node tasks.
     */
    ProgressHistory getHistory();

    /**
     * Sets credentials to site node.
     *
     * @param auth credentials
     */
    void setAuthentication(Authentication auth);

    /**
     * Disconnects site node.
     */
    void disconnect();

    /**
     * @return true if site node is legacy site, otherwise false.
     */
    boolean isLegacy();

    /**
     * @return true if the site node is selected. False is returned, if id is not.
     */
    boolean isSelected();

    /**
     * Selects/unselect site node from (commissioning) list.
     */
    void setSelected(boolean selected);

    /**
     * @return hw model of site node.
     */
    SiteModel getSiteModel();

    /**
     * Sets hw model to site node.
     * @param site hw model which is used by site node.
     */
    void setSiteModel(SiteModel site);

    /**
     * Sets the software version to given value.
     *
     * @param value String defines software version.
     */
    void setSWVersion(String value);

    /**
     * Returns internet address of given site node in human readable format.
     *
     * @return String of IP address
     */
    String getBTSIPAddress();

    /**
     * Returns information string of given object.
     *
     * @return String
     */
    String getInfo();

    /**
     * Returns IP address string in internet format.
     *
     * @return String
     */
    String getIPAddress();

    /**
     * Returns port of site node.
     *
     * @return String
     */
    String getPort();

    /**
     * Sets port of site node.
     *
     * @param port String
     */
    void setPort(String port);

    /**
     * Returns logical user given name for given {@link SiteNode} in human readable format.
     *
     * @return String
     */
    String getName();

    /**
     * Returns information state of site node.
     */
    String getState();

    /**
     * Returns the reader of the connection state of given {@link SiteNode}.
     *
     * @return SiteEMReader
     */
    SiteEMReader getSiteEMReader();

    /**
     * Sets state of {@link SiteNode}.
     * After calling this method, internal state of {@link SiteNode} will be changed.
     *
     * @param state {@link ProcessIconState} which defines new state
     * @param message String contains human readable text which describe the state.
     * This text is shown to user if showed if capabilities of GUI allow to do so.
     */
    void setState(ProcessIconState state, final String message);

    /**
     * Sets final state of {@link SiteNode}.
     * After calling this method, internal state of {@link SiteNode} will be changed.
     *
     * @param iconState {@link ProcessIconState} which defines new state
     * @param message String contains human readable text which describe the state.
     * This text is shown to user if showed if capabilities of GUI allow to do so.
     * @param isAuthFailed true if the authentication has failed, otherwise false.
     */
    void setFinalState(ProcessIconState iconState, final String message, boolean isAuthFailed);

    /**
     * Sets the new state of {@link SiteNode}. This method is used only when
     * detailed information state of {@link SiteNode} must be also set as a String.
     * After calling this method, internal state and information state of {@link SiteNode}
     * will be changed.
     *
     * @param state {@link ProcessIconState} which defines new state
     * @param message String contains human readable text which describe the state.
     * This text is shown to user if showed if capabilities of GUI allow to do so.
     * @param stateInfo String contains human readable text which is shown in Site Tree
     * when the user puts the mouse cursor on the specific network element (NE).
     *
     * @see #setState(ProcessIconState, String)
     */
    void setState(ProcessIconState state, final String message, String stateInfo);
    
    /**
     * Sets the new final state of {@link SiteNode}. This method is used only when
     * detailed information state of {@link SiteNode} must be also set as a String.
     * After calling this method, internal state and information state of {@link SiteNode}
     * will be changed.
     *
     * @param state {@link ProcessIconState} which defines new state
     * @param message String contains human readable text which describe the state.
     * This text is shown to user if showed if capabilities of GUI allow to do so.
     * @param stateInfo String contains human readable text which is shown in Site Tree
     * when the user puts the mouse cursor on the specific network element (NE).
     *
     * @see #setState(ProcessIconState, String)
     */
    void setFinalState(ProcessIconState state, String message, String stateInfo);

    /**
     * Sets final state of {@link SiteNode}.
     * After calling this method, internal state of {@link SiteNode} will be changed.
     *
     * @param state {@link ProcessIconState} which defines new state
     * @param message String contains human readable text which describe the state.
     * This text is shown to user if showed if capabilities of GUI allow to do so.
     */
    void setFinalState(ProcessIconState state, String message);

    //CHECKSTYLE:ON

    /**
     * Sets final task which is ran after state of site node is changed to
     * (final) state ok.
     *
     * @param task Runnable to run
     */
    void setFinalTask(Runnable task);

    /**
     * Stores alternative properties view to site node. This view is shown in GUI when alternative view
     * is requested.
     *
     * @param xml String
     */
    void setAlternativePropertiesView(String xml);

    /**
     * Returns alternative properties view which is set for alternative view.
     * If value was not set, then null.
     * @return String in XML format
     */
    String getAlternativePropertiesView();

    /**
     * Sets the IP address of BTS to given value.
     *
     * @param ipAddress String defines IP address, which is used by site node.
     */
    void setBTSIpAddress(String ipAddress);

    /**
     * Returns the operational state of site node. Publicly method free to call also from
     * outside of {@link SiteNode}.
     *
     * @return String
     */
    String getOperationalState();

    /**
     * Returns the process icon state of site node. Publicly method free to call also from
     * outside of {@link SiteNode}.
     *
     * @return {@link SiteNode} ProcessIconState
     */
    ProcessIconState getProcessIconState();

    //Alarms
    /**
     * Returns the list of node alarms.
     *
     * @return List of AlarmModel objects.
     */
    List<AlarmModel> getAlarms();

    /**
     * Filters all occurrences of given alarm from node and deletes them.
     *
     * @param alarm AlarmModel which should be removed from alarm list.
     */
    void removeAlarm(AlarmModel alarm);

    /**
     * Adds alarm to node.
     *
     * @param alarm AlarmModel which should be added to alarm list.
     */
    void addAlarm(AlarmModel alarm);

    /**
     * Starts sending of the SCF file to the SiteNode.
     */
    void startSCFTransfer();

    /**
     * Starts sending vendor SCF file to SiteNode.
     */
    void startVendorSCFTransfer();

    /**
     * Returns SCF file.
     *
     * @return Returns a reference of SCF file. If SCF has not downloaded then it is null.
     */
    File getSCF();

    /**
     * Returns vendor SCF file.
     *
     * @return Returns a reference of SCF file. If SCF has not downloaded then it is null.
     */
    File getVendorSCF();

    /**
     * States the site for resetting state of site.
     */
    void reset();

    /**
     * Starts the site tests.
     *
     * @param spiFileName path to the file, which is used for the site tests.
     */
    void runSiteTests(String spiFileName);

    //BTSSiteManager support

    /**
     * Starts BTSSiteManager.
     */
    void startBTSManager();

    /**
     * If given node (or its parent) has been searched from tree, the node is highlighted.
     * The highlight covers the background of node and paints the border of node.
     *
     * @param highLighted true sets the highlight on
     */
    void setHighLighted(boolean highLighted);

    /**
     * @return true if node is highlighted otherwise false.
     */
    boolean isHighLighted();

    //Test Failure Report

    /**
     * Returns the test failure report model(This report contains test failure results).
     *
     * @return TestReportmodel if it is populated else returns NULL.
     */
    TestReportModel getTestFailureReportModel();

    //Cancel site tests
    /**
     * Aborts (responding) actions of site node.
     */
    void abort();

    /**
     * @return true if site node has been aborted.
     */
    boolean isAborted();

    //Refresh site Tree
    /**
     * Refreshes site node silently. This method is used to update.
     */
    void refresh();

    /**
     * @return true if site node is running otherwise false.
     */
    boolean isRunning();

    //PM files

    /**
     * Gets PM files of site into given destination.
     */
    void getPMFiles(File destination);

  //SiteNode loop test
    /**
     * Runs given File, which contains loop test.
     * @param loopTestFile File contains loop test
     */
    void startLoopTest(File loopTestFile);

    /**
     * Blocks or unblocks given cell item
     *
     * @param list List defines cell to block/unblock
     */
    void blockUnblock(List<BlockUnblockCellItem> list);

	/**
	 * Sends validity and trigger information to site.
	 *
	 * @param validity Validity of the fault log
	 * @param triggerIds Map of trigger ids
	 */
    void sendFaultLogTriggers(BTSLogSettingsModel.Validity validity, Map<Long, Long> triggerIds);

    /**
     * Sends BTS log level to site. The level value is set from log settings content model.
     *
     * @param validity Validity of the BTS log
     * @param radParams List of rad parameters
     */
    void sendBTSLogLevel(BTSLogSettingsModel.Validity validity, List<RadParam> radParams);

    /**
     * Backs up commissioning data and saves into the site network element.
     *
     */
    void backUpCommissioningFile(File file);

    /**
     * Sends all certificates to site complex.
     *
     * @param commands List of commands which are sent to the site.
     */
    void downloadCertificates(List<String> commands);

    /**
     * Sends all licenses to site complex.
     *
     * @param licenseFile contains all license information, which are send to the site in one file.
     */
    void downloadLicense(File licenseFile);

    /**
     * Gets working state.
     *
     * @return String
     */
    String getWorkingState();

    /**
     * Gets blocking state.
     *
     * @return String
     */
    String getBlockingState();

    /**
     * Gets working state icon.
     *
     * @return Icon
     */
    Icon getWorkingStateIcon();

    /**
     * Gets blocking state icon.
     *
     * @return Icon
     */
    Icon getBlockingStateIcon();

    /**
     * @return true if site node has site version set.
     */
    boolean hasSiteVersion();

    /**
     * Gets the sites versions of sites
     *
     * @return SiteVersion
     */
    SiteVersion getSiteVersion();

    /**
     * Sets the sites versions of sites
     *
     * @param siteVersion SiteVersion
     */
    void setSiteVersion(SiteVersion siteVersion);

    /**
     * Updates the BTS Type from the site version.
     */
    void updateBTSTypeFromSiteVersion();

    /**
     * Sets BTS Manager type as AXC BTS.
     */
    void setBTSTypeAsAXC();

    /**
     * Sets BTS manager type as Standalone FTM.
     */
    void setBTSTypeAsStandaloneFTM();

    /**
     * Sets user profile handler for sites.
     *
     * @param profileHandler profile handler
     */
    void setUserProfile(LoginUserProfile profileHandler);

    /**
     * Gets user profile handler for sites.
     */
    LoginUserProfile getUserProfile();

}
