/*
 * Enables an action when every selected site already has a site model. Operation and selection
 * events both recompute this from the model's selected sites.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SiteModelExistRule extends ActionRule implements NetworkListener {

    public SiteModelExistRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // This handler ignores its argument, so the null call does set the initial state.
        operationStateChanged(null);
    }

    /**
     * Returns false at the first site with no model; with nothing selected the loop does not run
     * and the result is true.
     */
    public boolean isSiteCreated() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for(SiteNode node : nm.getSelectedSites()) {
            if(node.getSiteModel() == null)
                return false;
        }
        return true;
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        setEnabled(isSiteCreated());
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(isSiteCreated());
    }

}
