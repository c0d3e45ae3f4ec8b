/*
 * Enables an action exactly when one site is selected in the NetworkModel; zero or several
 * selected sites disable it. Operation events are ignored.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SingleSiteSelectedRule extends ActionRule implements NetworkListener {
    
    public SingleSiteSelectedRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        // The node argument is not used; the count always comes from the model, so the
        // constructor's null call sets the initial state.
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        setEnabled(nm.getSelectedSites().size() == 1);
    }

}
