/*
 * Supplies the selection check for AbstractActionRule: true only when every selected site has a
 * site version that is not a small cell, and true when nothing is selected.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

public class NonSmallCellRule extends AbstractActionRule {
    
    @Override
    protected boolean checkSelections() {
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        List<SiteNode> selectedSites = nm.getSelectedSites();
        for (SiteNode site : selectedSites) {
            // A site with no version fails the check just as a small cell does, so either one
            // makes the result false.
            if(site.hasSiteVersion() && !site.getSiteVersion().isSmallCell())
                continue;
            return false;
        }
        return true;
    }
    
}
