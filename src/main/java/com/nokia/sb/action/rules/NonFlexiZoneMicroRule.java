/*
 * Rule on the shared base class that enables the action only when every selected site has a
 * version and none of them reports isFLexiZoneMicroMGR. An empty selection enables it.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

public class NonFlexiZoneMicroRule extends AbstractActionRule
{
    @Override
    protected boolean checkSelections()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        final List<SiteNode> selectedSites = nm.getSelectedSites();
        for(SiteNode site : selectedSites)
        {    
            if(!site.hasSiteVersion() || site.getSiteVersion().isFLexiZoneMicroMGR())
            {
                return false;
            }
        }
        return true;
    }
}
