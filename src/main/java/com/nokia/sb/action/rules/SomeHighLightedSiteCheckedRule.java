/*
 * Enables an action when at least one highlighted site is also selected. The rule listens twice:
 * site-selection events pass the current highlighted list directly, while network selection events
 * fetch it from the model. Both paths run the same check.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.sitenode.SiteSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class SomeHighLightedSiteCheckedRule extends ActionRule implements SiteSelectionListener, NetworkListener {
    private NetworkModel myNetworkModel;

    public SomeHighLightedSiteCheckedRule() {
        myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        myNetworkModel.addSiteSelectionListener(this);
        myNetworkModel.addNetworkListener(this);
        // An empty list makes the initial state disabled.
        selectionChanged(new ArrayList<SiteNode>());
    }

    @Override
    public void selectionChanged(List<SiteNode> currentSites) {
        // Returns as soon as one selected site is found; an empty list falls through to disabled.
        for(SiteNode site : currentSites) {
            if(site.isSelected()) {
                setEnabled(true);
                return;
            }
        }

        setEnabled(false);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        selectionChanged(myNetworkModel.getHighlightedSites());
    }
}
