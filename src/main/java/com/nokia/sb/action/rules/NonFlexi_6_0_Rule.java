/*
 * Action rule that enables its action only when every selected site has a version that is neither
 * a WCDMA_WBTS nor a WCDMA release for which isReleaseVersionValueGreaterThan(6.0) holds. Only
 * selection events recompute the state.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

/**
 *  Implements Non WCDMA BTS and not unknown versions rule for actions
 *
 */
public class NonFlexi_6_0_Rule extends ActionRule implements NetworkListener
{
    /**
     * Release threshold passed to isReleaseVersionValueGreaterThan.
     */
    private static final float theBaseVersion = 6.0f;
    public NonFlexi_6_0_Rule()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }
    
    private boolean isRuleEnabled()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        final List<SiteNode> selectedSites = nm.getSelectedSites();
        for(SiteNode site : selectedSites)
        {
            SiteVersion version = site.getSiteVersion();
            // For example, a site whose version is WCDMA and passes the 6.0 release check disables
            // the rule, as does a site with no version or a WCDMA_WBTS. Any other version keeps
            // the rule enabled.
            if(!(site.hasSiteVersion() && !version.isWCDMA_WBTS() && 
               !(version.isWCDMA() && version.isReleaseVersionValueGreaterThan(theBaseVersion)))) 
            {
                return false;
            }
        }
        return true;
    }
    
    public void operationStateChanged(SiteNode node)
    {
        
    }

    public void siteSelectionChanged(SiteNode node)
    {
        setEnabled(isRuleEnabled());         
    }   
}
