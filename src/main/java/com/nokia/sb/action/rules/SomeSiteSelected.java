/*
 * Enables an action whenever at least one site is selected, recomputing from the model's count on
 * both operation and selection events. The node argument is never used, so the constructor's null
 * call sets the initial state.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SomeSiteSelected extends ActionRule implements NetworkListener {

    public SomeSiteSelected() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        // The service is looked up on each call rather than stored in a field.
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        setEnabled(nm.getSelectedSites().size() > 0);
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        setEnabled(nm.getSelectedSites().size() > 0);
    }
}
