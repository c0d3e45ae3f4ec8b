/*
 * Enables an action based on the scan history of the first site in the NetworkModel's selection,
 * recomputed on both operation and selection events. The constructor runs no evaluation, so the
 * enabled state is first computed when an event arrives.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.progress.history.ProgressHistory;

import org.apache.log4j.Logger;

/**
 * Judges the first selected site, whichever node the event carries. The action is enabled if that
 * site's history holds a "Scanning" state.
 */
public class SiteScannedRule extends ActionRule implements NetworkListener {
    /**
     * Set after listener registration; used only when isSiteScanned catches a
     * NullPointerException.
     */
    protected Logger myLogger;
    private final NetworkModel myNetworkModel;

    public SiteScannedRule() {
        myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        myNetworkModel.addNetworkListener(this);
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Walks the history entries by index and returns true at the first whose state equals
     * "Scanning". A missing history, a null list or null entries give false. A null node throws a
     * NullPointerException, which is caught, logged and answered with false.
     */
    public boolean isSiteScanned(SiteNode node) {
        try {
            ProgressHistory history = node.getHistory();
            if(history == null || history.getHistory() == null)
                return false;
            for(int i = 0; i < history.getHistory().size(); i++)
                if(history.getHistory(i) != null && "Scanning".equals(history.getHistory(i).getState()))
                    return true;
            return false;
        } catch(NullPointerException e) {
            myLogger.error("Site node is null");
            return false;
        }
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        // The isEmpty check short-circuits, so get(0) is never reached when nothing is selected.
        setEnabled(!myNetworkModel.getSelectedSites().isEmpty() && isSiteScanned(myNetworkModel.getSelectedSites().get(0)));
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(!myNetworkModel.getSelectedSites().isEmpty() && isSiteScanned(myNetworkModel.getSelectedSites().get(0)));
    }

}
