/*
 * Action rule, standalone rather than built on the shared base class, that enables its action only
 * when every selected site has a version and none of them is FDSW. Both network events recompute
 * that check.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

/**
 *  Implements Non FDSW and not unknown versions rule for actions
 */
public class NonFdswRule extends ActionRule implements NetworkListener
{
    public NonFdswRule()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // The initial state is computed once the listener is registered; the handler does not use
        // the null node.
        siteSelectionChanged(null);
    }
    
    public void operationStateChanged(SiteNode node)
    {
        setEnabled(checkSelections());
    }

    public void siteSelectionChanged(SiteNode node)
    {
        setEnabled(checkSelections());
    }
    
    private boolean checkSelections()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        final List<SiteNode> selectedSites = nm.getSelectedSites();
        for(SiteNode site : selectedSites)
        {
            // One site that lacks a version or is FDSW disables the action; an empty selection
            // leaves it enabled.
            if(!site.hasSiteVersion() || site.getSiteVersion().isFDSW())
            {
                return false;
            }
        }
        return true;
    }

    
}
