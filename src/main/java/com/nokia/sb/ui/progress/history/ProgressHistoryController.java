/*
 * Opens the progress history dialog for the first selected site, setting that site as the model
 * before the view reads it through getNode.
 */
package com.nokia.sb.ui.progress.history;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.base.SBDialogControllerBase;

public class ProgressHistoryController extends SBDialogControllerBase
{
    public ProgressHistoryController()
    {
        NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Throws if no site is selected.
        setModel(networkModel.getSelectedSites().get(0));
        setView(new ProgressHistoryView(this));
        setVisible(true);
    }
    public SiteNode getNode()
    {
        return (SiteNode) getModel();
    }
}
