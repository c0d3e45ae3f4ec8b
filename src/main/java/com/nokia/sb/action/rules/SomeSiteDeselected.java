/*
 * Enables an action while not every site in the model is selected, by comparing the selected count
 * with the total count. Only selection events recompute this.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SomeSiteDeselected extends ActionRule implements NetworkListener {

    public SomeSiteDeselected() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Example: 3 of 5 selected gives 3 != 5, so enabled; 5 of 5, or an empty model with 0 of
        // 0, gives disabled.
        setEnabled(nm.getSelectedSites().size() != nm.getSiteNodes().size());
    }
}
