/*
 * Action rule that is enabled when the first highlighted site is selected. Network events and site
 * selection events both end in selectionChanged, which decides from the list it is given.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.sitenode.SiteSelectionListener;

import java.util.List;

/**
 *  Implements Site highlighted rule in action point of view
 */
public class HighlightedNotSelectedSiteRule extends ActionRule implements SiteSelectionListener, 
    NetworkListener 
{
    /**
     * Cached network model, kept so each event handler can fetch the highlighted sites without
     * another service lookup.
     */
    private NetworkModel myNetworkModel = null;

    public HighlightedNotSelectedSiteRule()
    { 
        myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        myNetworkModel.addNetworkListener(this);
        myNetworkModel.addSiteSelectionListener(this);
        operationStateChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node)
    {
        // Judged on the highlighted sites, whichever node the event names.
        selectionChanged(myNetworkModel.getHighlightedSites());
    }

    @Override
    public void siteSelectionChanged(SiteNode node)
    {
        selectionChanged(myNetworkModel.getHighlightedSites());
    }

    @Override
    public void selectionChanged(List<SiteNode> currentSites)
    {
        // Only the first site counts: highlighted sites [A selected, B unselected] enable the
        // rule, while [B, A] disable it. An empty list also disables it.
        if (currentSites.size() > 0) 
        {
            setEnabled(currentSites.get(0).isSelected());
        } 
        else
        {
            setEnabled(false);
        }       
    }

    
}
