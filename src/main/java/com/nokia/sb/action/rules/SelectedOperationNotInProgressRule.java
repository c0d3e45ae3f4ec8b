/*
 * Enables an action when the model's selected site node exists and its process icon is not
 * RUNNING. The model is looked up once and kept in a field. Both handlers update the state only
 * for events whose node is non-null and selected.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SelectedOperationNotInProgressRule extends ActionRule implements NetworkListener {

    private NetworkModel myNetworkModel;

    public SelectedOperationNotInProgressRule() {
        myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        myNetworkModel.addNetworkListener(this);
        // A null node makes the handler do nothing, so no state is set here.
        operationStateChanged(null);
    }

    public boolean isOperationOngoing() {
        // With no selected node the method reports an operation as ongoing, which disables the
        // action.
        if (myNetworkModel.getSelectedSiteNode() != null)
            return myNetworkModel.getSelectedSiteNode().getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING);
        else
            return true;
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        if (node != null && node.isSelected()) {
            setEnabled(!isOperationOngoing());
        }
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        if (node != null && node.isSelected()) {
            setEnabled(!isOperationOngoing());
        }
    }
}
