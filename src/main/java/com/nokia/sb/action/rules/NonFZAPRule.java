/*
 * Rule on the shared base class that allows the action only when every selected site has a version
 * that is neither FZAP nor SFN. A site without a version disables it, and an empty selection
 * allows it.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

public class NonFZAPRule extends AbstractActionRule
{
    @Override
    protected boolean checkSelections()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        final List<SiteNode> selectedSites = nm.getSelectedSites();
        for(SiteNode site : selectedSites)
        {              
            if(!site.hasSiteVersion() || site.getSiteVersion().isFZAPOrSFN()) //FZAP
            {                
                return false;
            }
        }
        return true;
    }
}
