/*
 * Enables an action whenever the highlighted-site list passed by site-selection events is
 * non-empty; it does not listen to network events.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.sitenode.SiteSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class SomeSiteHighLightedRule extends ActionRule implements SiteSelectionListener {

    public SomeSiteHighLightedRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addSiteSelectionListener(this);
        // Starting with an empty list leaves the action disabled until a highlight arrives.
        selectionChanged(new ArrayList<SiteNode>());
    }

    @Override
    public void selectionChanged(List<SiteNode> currentSites) {
        setEnabled(currentSites.size() > 0);
    }
}
