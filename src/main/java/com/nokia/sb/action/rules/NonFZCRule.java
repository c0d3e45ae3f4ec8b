/*
 * Rule built on the shared base class that keeps the action enabled only if every selected site
 * has a version and none of them is FZC. A site without a version disables it, and no selection
 * enables it.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

/**
 *  Implements action rule for non FZC and not unknown selections to actions
 */
public class NonFZCRule extends AbstractActionRule
{
    protected boolean checkSelections()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        final List<SiteNode> selectedSites = nm.getSelectedSites();
        for(SiteNode site : selectedSites)
        {    
            if(!site.hasSiteVersion() || site.getSiteVersion().isFZC()) 
            {
                return false;
            }
        }
        return true;
    }
}
