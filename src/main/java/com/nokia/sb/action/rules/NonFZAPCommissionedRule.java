/*
 * Action rule that is disabled while any selected site is an FZAP or SFN version that also counts
 * as commissioned. Both network events recompute through checkSelections, and a
 * NullPointerException there leaves the enabled state as it was.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

public class NonFZAPCommissionedRule extends ActionRule implements NetworkListener
{    
    public NonFZAPCommissionedRule()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // Called once after registering, so the rule starts with a computed state.
        operationStateChanged(null);
    }
    @Override
    public void operationStateChanged(SiteNode node)
    {
        try
        {
            setEnabled(checkSelections());
        } catch (NullPointerException e) 
        {
            // ignore, caused if site version do not exist and 
            // operation state changed
            
        }
    }

    @Override
    public void siteSelectionChanged(SiteNode node)
    {
        try
        {
            setEnabled(checkSelections());
        } catch (NullPointerException e) 
        {
            // ignore, caused if site version do not exist and 
            // site selection changed
        }
    }
   

    protected boolean checkSelections()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        final List<SiteNode> selectedSites = nm.getSelectedSites();
        for(SiteNode site : selectedSites)
        {
            // The version is queried only when hasSiteVersion is true, so sites without a version
            // never disable the rule here.
            if(site.hasSiteVersion() && site.getSiteVersion().isFZAPOrSFN() && isCommissioned(site))
            {
                return false;
            }
        }
        return true;
    }
    
    private boolean isCommissioned(SiteNode node) 
    {
        // Commissioned means the site model and its site both exist and the operational state is
        // anything but 37; a missing model or site counts as not commissioned.
        return node.getSiteModel() != null && node.getSiteModel().getSite() != null && 
            node.getSiteModel().getSite().getOperationalState() != 37;
    }
}
