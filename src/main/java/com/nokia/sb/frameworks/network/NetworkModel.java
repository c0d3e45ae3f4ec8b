/*
 * Keeps the site nodes of the network, reports their selection, highlight and operation changes to
 * listeners, and sends user-requested operations to the chosen sites. Most operation methods share
 * one pattern. They call authenticate(), which gets a default Authentication from the
 * AuthenticationManager service and gives it to every node. They then call the matching SiteNode
 * method on each selected site and pass the same list to the SBProgress service. startScan,
 * blockUnblock, sendCertificates and sendLicense look up SBProgress themselves, while the other
 * operations that launch progress use whatever instance an earlier call stored in myProgress. The
 * node list is created lazily by getSiteNodes, and several methods read the field directly, so
 * getSiteNodes must have run first.
 */
package com.nokia.sb.frameworks.network;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Authentication;
import com.nokia.sb.frameworks.connection.AuthenticationManager;
import com.nokia.sb.ui.block.BlockUnblockCellItem;
import com.nokia.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.nokia.sb.ui.progress.SBProgress;
import com.nokia.sb.ui.sitenode.SiteSelectionListener;
import com.nokia.sb.util.AddressListParser;
import com.nokia.sb.util.CoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class NetworkModel extends ModelBase implements Service
    {
    /**
     * Null until the first getSiteNodes call. That method returns this same list, so callers that
     * add nodes to it change the model itself.
     */
    private List<SiteNode> mySiteNodes;
    /**
     * Set only through the setter. It is independent of each node's own isSelected and
     * isHighLighted flags.
     */
    private SiteNode mySelectedSiteNode;
    /**
     * Copy-on-write, so the notify loops walk a snapshot and a listener may add or remove
     * listeners while being notified.
     */
    private List<NetworkListener> myListeners;
    private ResourceBundle myRB;
    private static final Logger theLogger = Logger.getLogger(NetworkModel.class);
    private AuthenticationManager myAuthenticationManager;
    private SBProgress myProgress;
    /**
     * A plain list; notifyHighlightSelectionChanged copies it before iterating for the same
     * reason.
     */
    private List<SiteSelectionListener> mySelectionListeners;
    /**
     * Becomes true on the first successful authenticate() and is not reset anywhere in this class.
     */
    private boolean myAuthentication = false;

    public NetworkModel()
        {
        myRB = I18n.getI18n().getBundle(getClass());
        mySelectionListeners = new ArrayList<SiteSelectionListener>();
        myListeners = new CopyOnWriteArrayList<NetworkListener>();
        // Looked up from the runtime on the first authenticate() call.
        myAuthenticationManager = null;
        }

    public void addNetworkListener(NetworkListener listener)
        {
        myListeners.add(listener);
        }

    public void removeNetworkListener(NetworkListener listener)
        {
        myListeners.remove(listener);
        }

    /**
     * The selection is captured now, but the abort runs later on the Swing event thread, so sites
     * selected after this call are not included.
     */
    public void abortSelected()
        {
        List<SiteNode> tmp = getSelectedSites();
        SwingUtilities.invokeLater(new InvokeAbort(tmp));
        }

    /**
     * Passes the live node list, not a copy, so the deferred abort sees the list as it is when it
     * runs.
     */
    public void abortActive()
        {
        List<SiteNode> tmp = getSiteNodes();
        SwingUtilities.invokeLater(new InvokeAbort(tmp));
        }

    /**
     * Both notify methods synchronize on this model, so an operation notification and a selection
     * notification never interleave.
     */
    public synchronized void notifyOperationChange(SiteNode node)
        {
        for (NetworkListener l : myListeners)
            l.operationStateChanged(node);
        }

    public synchronized void notifySelectionChange(SiteNode node)
        {
        for (NetworkListener l : myListeners)
            l.siteSelectionChanged(node);
        }

    public void addSiteSelectionListener(SiteSelectionListener listener)
        {
        mySelectionListeners.add(listener);
        }

    public void removeSiteSelectionListener(SiteSelectionListener listener)
        {
        mySelectionListeners.remove(listener);
        }

    /**
     * getHighlightedSites() is rebuilt for each listener, so every listener gets its own fresh
     * list.
     */
    public void notifyHighlightSelectionChanged()
        {
        List<SiteSelectionListener> copy = new ArrayList<SiteSelectionListener>(mySelectionListeners);
        for (SiteSelectionListener l : copy)
            {
            l.selectionChanged(getHighlightedSites());
            }
        }

    /**
     * The first call creates the list and registers an observer built from this model with the
     * SBProperties service. Because later calls skip this step, the registration happens once.
     */
    public List<SiteNode> getSiteNodes()
        {
        if (mySiteNodes == null)
            {
            mySiteNodes = new ArrayList<SiteNode>();
            ((SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class)).addObserver(CoreUtils.spinOver(
                    this));
            }
        return mySiteNodes;
        }

    /**
     * Builds a new list on each call. It is empty when no node has been created or none is
     * selected.
     */
    public List<SiteNode> getSelectedSites()
        {
        List<SiteNode> tmp = new ArrayList<SiteNode>();
        for (SiteNode node : getSiteNodes())
            {
            if (node.isSelected())
                {
                tmp.add(node);
                }
            }
        return tmp;
        }

    public boolean isAuthenticationDone()
        {
        return myAuthentication;
        }

    /**
     * Stores the progress service first, so operations that do not fetch it themselves can reuse
     * it. With selected false, every node is scanned through the field.
     */
    public void startScan(boolean selected)
        {
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate())
            {
            List<SiteNode> nodes = (selected ? getSelectedSites() : mySiteNodes);
            for (SiteNode node : nodes)
                {
                node.scan();
                }
            myProgress.launchProgress(nodes);
            }
        }

    /**
     * Returns false without touching any node when no default credentials are available.
     */
    private boolean authenticate()
        {
        if (myAuthenticationManager == null)
            {
            myAuthenticationManager = (AuthenticationManager) PoseidonRuntime.getRuntime().getService(
                    AuthenticationManager.class);
            }
        // Passing null for both the old credentials and the target asks the manager for the
        // default credentials rather than for credentials for a specific site.
        Authentication defaultAuthentication = myAuthenticationManager.getAuthentication(null, null);
        if (defaultAuthentication == null)
            {
            return false;
            }
        else
            {
            myAuthentication = true;
            // Gives the credentials to every node, not just the selected ones.
            setAuthenticationToNodes(defaultAuthentication);
            return true;
            }
        }

    /**
     * Affects only nodes whose icon state is RUNNING. The node is marked OK with the stopped
     * message before disconnect is called.
     */
    public void disconnect()
        {
        for (SiteNode node : mySiteNodes)
            {
            if (node.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING))
                {
                node.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Operatio.Stopped"));
                node.disconnect();
                }
            }
        }

    /**
     * With nothing selected, no node is commissioned, but progress is still launched with an empty
     * list.
     */
    public void commission(File scfFile, String btsIdInFile)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.commission(scfFile, btsIdInFile);
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void legacyCommission(File scfFile, int type)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.legacyCommission(scfFile, type);
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void sendVendorParameters(File vendorSpecificFile, String btsIdInFile)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.sendVendorFile(vendorSpecificFile, btsIdInFile);
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void updateSw(File swFile, boolean activateNow)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.updateSw(swFile, activateNow);
                }
            myProgress.launchProgress(tmp);
            }
        }

    /**
     * Registers this model as an observer of each node before asking for the report, so updates
     * from the report are observed.
     */
    public void showSWUpdateReport()
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.addObserver(this);
                node.swUpdateReport();
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void runSiteTests(String filePath)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.runSiteTests(filePath);
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void getPMFiles(File file)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.getPMFiles(file);
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void runLoopTest(File file)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.startLoopTest(file);
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void reset()
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.reset();
                }
            myProgress.launchProgress(tmp);
            }
        }

    /**
     * Runs without authentication and without a progress display.
     */
    public void startBTSManager()
        {
        for (SiteNode node : getSelectedSites())
            {
            node.startBTSManager();
            }
        }

    /**
     * Authenticates, but does not launch a progress display for the transfer.
     */
    public void startSCFGet()
        {
        if (authenticate())
            {
            for (SiteNode node : getSelectedSites())
                {
                node.startSCFTransfer();
                }
            }
        }

    public void startVendorSCFGet()
        {
        if (authenticate())
            {
            for (SiteNode node : getSelectedSites())
                {
                node.startVendorSCFTransfer();
                }
            }
        }

    public void sendFaultLogTriggers(BTSLogSettingsModel.Validity validity, Map<Long, Long> triggers)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.sendFaultLogTriggers(validity, triggers);
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void sendBTSLogLevel(BTSLogSettingsModel logModel, BTSLogSettingsModel.Validity validity)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                // Each node gets its own log parameters, taken from the settings model for that
                // node.
                node.sendBTSLogLevel(validity, logModel.getRadParams(node));
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void backUpCommissioningFile(File file)
        {
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                node.backUpCommissioningFile(file);
                }
            myProgress.launchProgress(tmp);
            }
        }

    /**
     * The Service start and stop hooks do nothing; setup happens lazily in getSiteNodes and
     * authenticate.
     */
    public void start()
        {
        }

    public void stop()
        {
        }

    /**
     * The SCF file is parsed once, before any node is touched. If parsing fails, the error is
     * logged and no site is commissioned. With a single selected site, the original file is sent
     * unchanged. With several sites, the shared parsed object is rewritten to each node's BTS id
     * and written to a new temporary file. For example, sites 12 then 34 get one file naming 12
     * and another naming 34.
     */
    public void updateCommissioningParameters(File scfFile)
        {
        if (authenticate())
            {
            RAMLFile ramlFile;
            try
                {
                ramlFile = new RAMLFile(scfFile);
                }
            catch (Exception e)
                {
                theLogger.error("Failed to create file from RAML file.", e);
                return;
                }
            List<SiteNode> tmp = getSelectedSites();
            for (SiteNode node : tmp)
                {
                File temp = scfFile;
                // The selection is recomputed on each pass, and only its count is used to choose
                // between the shared file and a per-site copy.
                if (getSelectedSites().size() > 1)
                    {
                    // This mutates the shared ramlFile in place. That works repeatedly because the
                    // pattern replaces whatever id the previous node left.
                    updateDistNames(node.getBTSId(), ramlFile);
                    try
                        {
                        // Creates a separate temporary file for each site in the platform's
                        // default temporary directory.
                        temp = File.createTempFile("SCF", "tmp");
                        FileOutputStream out = new FileOutputStream(temp);
                        try
                            {
                            ramlFile.writeTo(out);
                            }
                        finally
                            {
                            // Closes the stream even when writeTo throws, before the catch below
                            // handles the failure.
                            out.close();
                            }
                        }
                    catch (Exception e)
                        {
                        theLogger.error("Failed to create file from RAML file.", e);
                        // Only this site is marked failed and skipped; the remaining selected
                        // sites are still commissioned.
                        node.setState(SiteNode.ProcessIconState.FAILED, myRB.getString(
                                "Commissioning.Failed"));
                        continue;
                        }
                    }
                node.commission(temp, node.getBTSId());
                }
            myProgress.launchProgress(tmp);
            }
        }

    public void blockUnblock(List<BlockUnblockCellItem> items)
        {
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate())
            {
            // Acts only on the first highlighted site. With no highlighted site, get(0) throws
            // IndexOutOfBoundsException after authentication has already succeeded.
            SiteNode node = getHighlightedSites().get(0);
            node.blockUnblock(items);
            List<SiteNode> tmp = new ArrayList<SiteNode>();
            tmp.add(node);
            myProgress.launchProgress(tmp);
            }
        }

    public void sendCertificates(List<String> certificates)
        {        
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate()) 
            {
            List<SiteNode> tmp = getSelectedSites();
            for(SiteNode site : tmp)
                {
                site.downloadCertificates(certificates);
                }
            myProgress.launchProgress(tmp);
            }
        }
    
    public void sendLicense(File license)
        {        
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate())
            {
            List<SiteNode> tmp = getSelectedSites();
            for(SiteNode site : tmp)
                {
                site.downloadLicense(license);
                }
            myProgress.launchProgress(tmp);
            }
        }

    /**
     * When there are nodes, clears the progress display and schedules a full scan on the Swing
     * event thread. When there are none, it only stops the progress display.
     */
    public void scanAll()
        {
        if (!getSiteNodes().isEmpty())
            {
            ((SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class)).clearNodes();
            SwingUtilities.invokeLater(new Runnable()
                {
                public void run()
                    {
                    startScan(false);
                    }
                });
            }
        else
            {
            ((SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class)).stopProgress();
            }
        }

    /**
     * Uses the manager field, which is set only by authenticate(), so at least one authenticate()
     * call must come first.
     */
    public Authentication getNewAuthentication(Authentication old, SiteNode target)
        {
        return myAuthenticationManager.getAuthentication(old, target);
        }

    public List<SiteNode> getHighlightedSites()
        {
        List<SiteNode> sites = new ArrayList<SiteNode>();
        for (SiteNode site : getSiteNodes())
            {
            if (site.isHighLighted())
                {
                sites.add(site);
                }
            }
        return sites;
        }

    public SiteNode getSelectedSiteNode()
        {
        return mySelectedSiteNode;
        }

    public void setSelectedSiteNode(SiteNode selectedSiteNode)
        {
        mySelectedSiteNode = selectedSiteNode;
        }

    /**
     * Reacts to property updates. If the address list has not loaded successfully, it reloads the
     * list from the properties and notifies this model's observers. Every update is still passed
     * to the base class.
     */
    @Override
    public void modelUpdated(Model model)
        {
        if (model instanceof SBProperties)
            {
            AddressListParser parser = (AddressListParser) PoseidonRuntime.getRuntime().getService(
                    AddressListParser.class);
            if (!parser.isLoadingOk())
                {
                parser.loadAddressListFromProperties();
                notifyObservers(this);
                }
            }
        super.modelUpdated(model);
        }

    private void setAuthenticationToNodes(Authentication defaultAuthentication)
        {
        // Always true when called from authenticate(), which sets the manager before calling this
        // method.
        if (myAuthenticationManager != null)
            {
            for (SiteNode node : mySiteNodes)
                {
                node.setAuthentication(defaultAuthentication);
                }
            }
        }

    /**
     * Replaces the BTS id (of the first object after an optional PLMN-x/ prefix, up to the next '/')
     * of every managed object's distName with the given id.
     */
    private void updateDistNames(String btsId, RAMLFile scfFile)
        {
        // Only the first CM data block is rewritten. Example with btsId "7":
        // "PLMN-PLMN/MRBTS-100/LNBTS-100" becomes "PLMN-PLMN/MRBTS-7/LNBTS-100", and "MRBTS-100/X"
        // becomes "MRBTS-7/X".
        RAMLCMData cmData = (RAMLCMData) scfFile.getCMData().get(0);
        List<RAMLManagedObject> mos = cmData.getMOs();
        for (RAMLManagedObject object : mos)
            {
            object.setDistName(object.getDistName().replaceFirst("^((?:PLMN-[^/]*/)?[^-/]+-)[^/]*", "$1" + btsId));
            }
        }

    /**
     * Filters on isRunning(), whereas disconnect() checks for the RUNNING icon state.
     */
    public List<SiteNode> getRunningSites()
        {
        List<SiteNode> tmp = new ArrayList<SiteNode>();
        for (SiteNode node : getSiteNodes())
            {
            if (node.isRunning())
                {
                tmp.add(node);
                }
            }
        return tmp;
        }

    /**
     * Holds the list it was given and walks it when the event thread runs it.
     */
    private static class InvokeAbort implements Runnable
        {
        private final List<SiteNode> mySiteNodes;

        InvokeAbort(List<SiteNode> siteNodes)
            {
            mySiteNodes = siteNodes;
            }

        @Override
        public void run()
            {
            for (SiteNode node : mySiteNodes)
                {
                // The running state is checked when the task runs, so a site that finished in the
                // meantime is not aborted.
                if (node.isRunning())
                    {
                    node.abort();
                    }
                }
            }
        }
    }
