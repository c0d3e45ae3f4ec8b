/*
 * Disables an action while any selected site shows a RUNNING process icon. Selection events update
 * the state only for a non-null node, and operation events only for a node that is itself
 * selected.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class OperationNotInProgressRule extends ActionRule implements NetworkListener {

    public OperationNotInProgressRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // With a null node the handler sets nothing, so this call does not set an enabled state.
        operationStateChanged(null);
    }

    /**
     * Scans every selected site; an empty selection counts as no operation ongoing.
     */
    public boolean isOperationOngoing() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for(SiteNode node : nm.getSelectedSites()) {
            if(node.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        if (node != null && node.isSelected()) {
            setEnabled(!isOperationOngoing());
        }
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        // Any non-null node triggers a full rescan of the selection, whether that node is selected
        // or not.
        if (node != null) {
            setEnabled(!isOperationOngoing());
        }
    }
}
