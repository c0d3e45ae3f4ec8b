/*
 * Implements every SiteNode, SiteType and Model operation with an empty body, so a subclass
 * overrides only what it needs. Setters, actions and observer registration store nothing, and no
 * method keeps any state between calls. Reference getters return null; boolean getters return
 * false; getWorkingState and getBlockingState return the empty string. isRunning is derived from
 * getProcessIconState, so overriding that single getter changes both results.
 */
package com.nokia.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.poseidon.frameworks.model.Model;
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

//CHECKSTYLE:JavadocVariable:OFF
@SuppressWarnings("all")
/**
 * Adapter class for {@link SiteNode}. All method does nothing.
 *
 */
public class SiteNodeAdapter implements SiteNode
{
	//CHECKSTYLE:ParameterName:OFF
	@Override
	public void addAlarm(AlarmModel alarm)
    {
    }

	/**
	 * Does not read, check or send the file, and starts no commissioning; a caller gets no
	 * progress, state change or error.
	 */
	@Override
	public void commission(File scf, String btsIDInSCF)
    {
    }

	@Override
    public void legacyCommission(File scf, int port)
    {
    }

    @Override
    public void sendVendorFile(File vendorFile, String btsIdInFile)
    {
    }

	@Override
	public void disconnect()
    {
    }

	@Override
	public String getInfo()
    {
        return null;
    }

	/**
	 * Returns null rather than an empty list, so a caller must check for null before iterating.
	 * Because addAlarm ignores its argument, the result is still null after an alarm is added.
	 */
	@Override
	public List<AlarmModel> getAlarms()
    {
        return null;
    }

	@Override
	public String getBTSIPAddress()
    {
        return null;
    }

	@Override
	public String getBTSId()
    {
        return null;
    }

	@Override
	public String getBTSType()
    {
        return null;
    }

	@Override
	public String getIPAddress()
    {
        return null;
    }

	@Override
	public String getName()
    {
        return null;
    }

	@Override
	public String getOperationalState()
    {
        return null;
    }

	/**
	 * isRunning calls this getter, so an override here is the one place that changes whether the
	 * node counts as running.
	 */
	@Override
	public ProcessIconState getProcessIconState()
    {
        return null;
    }

	@Override
	public File getSCF()
    {
        return null;
    }

    @Override
    public File getVendorSCF()
    {
        return null;
    }

	@Override
	public String getSWVersion()
    {
        return null;
    }

	@Override
	public boolean isLegacy()
    {
        return false;
    }

	@Override
	public SiteModel getSiteModel()
    {
        return null;
    }

	@Override
	public String getState()
    {
        return null;
    }

	@Override
	public boolean isActiveSite()
    {
        return false;
    }

	@Override
	public boolean isSelected()
    {
        return false;
    }

	@Override
	public void removeAlarm(AlarmModel alarm)
    {
    }

	@Override
	public void reset()
    {
    }

	@Override
	public void runSiteTests(String spiFileName)
    {
    }

	@Override
	public void scan()
    {
    }

	/**
	 * The address is dropped, so getBTSIPAddress and getIPAddress still return null afterwards.
	 */
	@Override
	public void setBTSIpAddress(String ipAdress)
    {
    }

	@Override
	public void setSWVersion(String swVersion)
    {
    }

	@Override
	public void setSelected(boolean selected)
    {
    }

	@Override
	public void setSiteModel(SiteModel site)
    {
    }

	@Override
	public void setState(ProcessIconState state, String message)
    {
    }

	@Override
	public void setState(ProcessIconState state, String prop1, String prop2)
    {
    }

	@Override
	public void startBTSManager()
    {
    }

	@Override
	public void startSCFTransfer()
    {
    }

    @Override
    public void startVendorSCFTransfer()
    {
    }

	@Override
	public void swUpdateReport()
    {
    }

	@Override
	public void updateSw(File file, boolean now)
    {
    }

    // Model
	public void addModel(Model observer)
    {
    }

	/**
	 * Observers are not recorded: after this call containsObserver still gives false and
	 * getObservers still gives null, and no modelUpdated notification ever reaches them.
	 */
	@Override
	public void addObserver(ModelObserver model)
    {
    }

	public boolean containsModel(Model observer)
    {
        return false;
    }

	public boolean containsObserver(ModelObserver observer)
    {
        return false;
    }

	/**
	 * Returns null instead of an empty list; iterate only after a null check.
	 */
	public List<ModelObserver> getObservers()
    {
        return null;
    }

	/**
	 * init does nothing, so it may be called any number of times, in any order, without effect.
	 */
	public void init()
    {
    }

	public void makeActive(boolean active)
    {
    }

	@Override
	public void removeModel(Model observer)
    {
    }

	@Override
	public void removeObserver(ModelObserver observer)
    {
    }

	//ModelObserver
	@Override
	public void modelUpdated(Model model)
    {
    }

	@Override
	public void setHighLighted(boolean highLighted) {
    }

	@Override
	public boolean isHighLighted() {
        return false;
    }

	@Override
	public void setAuthentication(Authentication auth) {
    }

	/**
	 * Cancels nothing and sets no flag, so isAborted keeps returning false after this call.
	 */
	@Override
	public void abort() {
    }

	@Override
	public TestReportModel getTestFailureReportModel() {
        return null;
    }

	@Override
	public void getPMFiles(File fileName) {
    }

    @Override
    public ProgressHistory getHistory() {
        return null;
    }

    @Override
    public boolean isAborted() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void startLoopTest(File loopTestFile)
    {
    }

    @Override
    public void blockUnblock(List<BlockUnblockCellItem> list)
    {
    }

    /**
     * This is the only method with behaviour. It returns false unless getProcessIconState is
     * overridden to give RUNNING; the default null state counts as not running.
     */
    @Override
    public boolean isRunning()
    {
        // The constant is the receiver of equals, so a null state from the default getter gives
        // false without a NullPointerException. Example: if an override returns FAILED, the result
        // is false; if it returns RUNNING, the result is true.
        return ProcessIconState.RUNNING.equals(getProcessIconState());
    }

    @Override
    public void sendFaultLogTriggers(BTSLogSettingsModel.Validity validity, Map<Long, Long> triggerIds)
    {
    }

    @Override
    public void sendBTSLogLevel(BTSLogSettingsModel.Validity validity, List<RadParam> radParams)
    {
    }

    @Override
    public void backUpCommissioningFile(File file)
    {
    }

    @Override
    public void downloadCertificates(List<String> commands)
    {
    }

    @Override
    public SiteEMReader getSiteEMReader()
    {
        return null;
    }

    @Override
    public void downloadLicense(File licenseFile)
    {
    }

    @Override
    public String getAlternativePropertiesView()
    {
        return null;
    }

    @Override
    public void setAlternativePropertiesView(String xml)
    {
    }

    /**
     * Unlike most getters here, this returns an empty string, not null, so a caller can use string
     * methods on the result without a null check.
     */
    @Override
    public String getWorkingState()
    {
        return "";
    }

    /**
     * Also returns an empty string, so blocking and working states behave alike for callers that
     * build text from them.
     */
    @Override
    public String getBlockingState()
    {
        return "";
    }

    @Override
    public Icon getWorkingStateIcon()
    {
        return null;
    }

    @Override
    public Icon getBlockingStateIcon()
    {
        return null;
    }

    /**
     * No setFinalState overload runs anything. A task passed to setFinalTask therefore never
     * executes, even when the state given here is OK.
     */
    @Override
    public void setFinalState(ProcessIconState state, String message, String stateInfo)
    {
    }

    @Override
    public void setFinalState(ProcessIconState iconState, String message)
    {
    }

    /**
     * The runnable is not stored or called; a subclass that overrides the setFinalState overloads
     * must also override this to keep and run it.
     */
    @Override
    public void setFinalTask(Runnable finalTask)
    {
    }

    @Override
    public SiteVersion getSiteVersion()
    {
        return null;
    }

    @Override
    public void setSiteVersion(SiteVersion siteVersion)
    {
    }

    @Override
    public void updateBTSTypeFromSiteVersion()
    {

    }

    @Override
    public void setBTSTypeAsAXC()
    {

    }

    @Override
    public void setBTSTypeAsStandaloneFTM() {
    }

    /**
     * Gives false, which matches getSiteVersion returning null and setSiteVersion discarding its
     * value.
     */
    @Override
    public boolean hasSiteVersion()
    {
        return false;
    }


    @Override
    public void setUserProfile(LoginUserProfile profileHandler) {
    }

    @Override
    public LoginUserProfile getUserProfile() {
        return null;
    }

    /**
     * The authentication flag is ignored, like the state and message.
     */
    @Override
    public void setFinalState(ProcessIconState iconState, String message, boolean isAuthorizationFailed)
    {

    }

    /**
     * Returns null even after setPort, because setPort keeps nothing.
     */
    @Override
    public String getPort() {
        return null;
    }

	@Override
	public void setPort(String port) {
	}
}
