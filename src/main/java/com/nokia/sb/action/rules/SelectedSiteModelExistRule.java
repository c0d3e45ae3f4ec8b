/*
 * Enables an action when the model's selected site node has a site model. Both handlers recompute
 * only for a non-null, selected node, using the NetworkModel stored at construction.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SelectedSiteModelExistRule extends ActionRule implements NetworkListener {
    private NetworkModel myNetworkModel;

    public SelectedSiteModelExistRule() {
        myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        myNetworkModel.addNetworkListener(this);
        // Passing null skips the update, so construction sets no enabled state.
        operationStateChanged(null);
    }

    public boolean isSiteCreated() {
        // With no selected node the result is false, which disables the action.
        if (myNetworkModel.getSelectedSiteNode() != null)
            return myNetworkModel.getSelectedSiteNode().getSiteModel() != null;
        else
            return false;
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        if (node != null && node.isSelected()) {
            setEnabled(isSiteCreated());
        }
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        if (node != null && node.isSelected()) {
            setEnabled(isSiteCreated());
        }
    }

}
