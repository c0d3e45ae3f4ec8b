/*
 * Mirrors the network model's site nodes as sub-models and serves them to the site table by index.
 * On each network update it drops sites no longer present, adds new ones, records whether the set
 * changed, and notifies its own observers. It also tracks which row is boxed for the alarm
 * currently selected in the alarm view, and turns table row selections into highlight flags on the
 * sites. The table model is registered on every site it holds, so site-level changes reach the
 * table directly.
 */
package com.nokia.sb.ui.sitenode;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.alarm.AlarmModel;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class SiteNodeModel extends ModelBase implements PAlarmGuiListener {

    private NetworkModel myNetworkModel;
    private SiteNodeTableModel mySiteNodeTableModel;
    private Logger myLogger;
    /**
     * Row of the site owning the selected alarm, or −1 when no alarm is selected.
     */
    private int myBoxedRowIndex = -1;
    /**
     * True only while observers are notified of an update that added or removed sites; reset right
     * after.
     */
    private boolean myModelChanged = false;
    
    public SiteNodeModel() {
        myLogger = Logger.getLogger(this.getClass());
        myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        myNetworkModel.addObserver(this);
        PAlarmViewService alarmViewService = (PAlarmViewService)PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
        alarmViewService.addAlarmListener(this);
    }
    
    public boolean isModelChanged() {
    	return myModelChanged;
    }
    
    /**
     * Clears highlighting on every site the network reports as highlighted, highlights the sites
     * at the given indices, then asks the network to announce the change.
     */
    public void setSelectedSiteNode(List<Integer> siteIndexs) {
    	for (SiteNode old : myNetworkModel.getHighlightedSites()) {
            if (old != null) {
                old.setHighLighted(false);
            }
        }
        for (Integer siteIndex : siteIndexs) {
        	SiteNode selectedNode = getSiteSetting(siteIndex);
            selectedNode.setHighLighted(true);
        }
        fireSelectionChanged();     
    }
    
    /**
     * Creates the table model lazily and keeps one instance, since that same object is added to
     * and removed from each site as an observer.
     */
    public SiteNodeTableModel getSiteNodeTableModel() {
        if (mySiteNodeTableModel == null) {
            mySiteNodeTableModel = new SiteNodeTableModel(this);
        }
        return mySiteNodeTableModel;
    }
    
    /**
     * Out-of-range indices, including negative ones, yield null instead of throwing.
     */
    public SiteNode getSiteSetting(int index) {
        if (getSiteNodes().size() > index && index >= 0) {
            return getSiteNodes().get(index);
        }
        return null;
    }
    
    public int getSiteCount() {
        return getSiteNodes().size();
    }

    /**
     * Returns a fresh list each call, filtered from the sub-models, so callers may add or remove
     * sub-models while iterating it.
     */
    public List<SiteNode> getSiteNodes() {
        List<SiteNode> settings = new LinkedList<SiteNode>();
        for (Model child : mySubModels) {
            if (child instanceof SiteNode) {
                settings.add((SiteNode)child);
            }
        }
        return settings;
    }
    
    @Override
    public void modelUpdated(Model model) {
        if (model instanceof NetworkModel) {
            List<SiteNode> siteNodes = myNetworkModel.getSiteNodes();
            removeObsoleteSiteNodes(siteNodes);
            syncronizeSiteNode(siteNodes);
            myLogger.debug("SiteNodeModel update. Site nodes count = " + siteNodes.size());
            super.modelUpdated(this);
            // Cleared after notifying so a later update that changes nothing reports no change.
            myModelChanged = false;
        } else {
        	notifyObservers(model);
        }
    }

	/**
	 * Iterates a snapshot, so removeModel does not disturb the loop. Matching uses equals, and a
	 * removed site also stops notifying the table model.
	 */
	private void removeObsoleteSiteNodes(List<SiteNode> siteNodes) {
		for (SiteNode siteSetting : getSiteNodes()) {
    		boolean found = false;
    		for (SiteNode sitenode : siteNodes) {
    			if (sitenode.equals(siteSetting)) {
    				found = true;
    				break;
    			}
    		}
    		if (!found) {
    		    myModelChanged = true;
    			siteSetting.removeObserver(getSiteNodeTableModel());
    			removeModel(siteSetting);
    		}
    	}
	}

	/**
	 * Adds each network site not already held, using equals for matching, and registers the table
	 * model on it; each check rescans the current sub-models, costing sites × sites comparisons.
	 */
	private void syncronizeSiteNode(List<SiteNode> siteNodes) {
		for (SiteNode sitenode : siteNodes) {
        	boolean found = false;
        	for (SiteNode siteSetting : getSiteNodes()) {
        		if (sitenode.equals(siteSetting)) {
        			found = true;
        			break;
        		}
        	}
        	if (!found) {
        	    myModelChanged = true;
        		sitenode.addObserver(getSiteNodeTableModel());
        		addModel(sitenode);
        	}
        }
	}
    
    private void fireSelectionChanged() {
        myNetworkModel.notifyHighlightSelectionChanged();
    }
    
    public void setBoxedRowIndex(int index) {
    	myBoxedRowIndex = index;
    }
    
    public int getBoxedRowIndex() {
    	return myBoxedRowIndex;
    }
    
    /**
     * Indexes the network model's site list, not this model's, and any exception, such as an index
     * out of range, is logged and reported as inactive.
     */
    public boolean isActiveSite(int index) {
    	try {
	    	SiteNode site = myNetworkModel.getSiteNodes().get(index);
	    	return site.isActiveSite();
    	} catch (Exception e) {
    		org.apache.log4j.Logger.getLogger(this.getClass()).debug("isSiteActive throws exception");
    		return false;
    	}
    }

	@Override
	public void alarmDeselectedNotify(PAlarmEntry alarm) {
		// A null alarm leaves the boxed row untouched and sends no notification.
		if (alarm != null) {
			setBoxedRowIndex(-1);
			notifyObservers(this);
		}
	}

	@Override
	public void alarmSelectedNotify(PAlarmEntry alarm) {
		List<SiteNode> sites = getSiteNodes();
		for (SiteNode site : sites) {
			for (AlarmModel compared : site.getAlarms()) {
				if (compared.equals(alarm)) {
					myBoxedRowIndex = sites.indexOf(site);
					break;
				}
			}
		}
		notifyObservers(this);
	}

	@Override
	public void filteringCriteriaChangedNofity(PFilteringCriteria arg0) {
	}

	@Override
	public void showAlarmHistory(boolean arg0) {
		
	}

	@Override
	public void switchAndHighlightSource(PAlarmEntry arg0) {
		
	}

}
