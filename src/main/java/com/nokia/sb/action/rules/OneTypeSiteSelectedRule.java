/*
 * Enables an action only when the selected sites all report the same non-empty BTS type. No types
 * are merged here, and both operation and selection events recompute the check.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.HashSet;
import java.util.Set;

public class OneTypeSiteSelectedRule extends ActionRule implements NetworkListener {
    
    public OneTypeSiteSelectedRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        setEnabled(checkSelections());
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }
    
    private boolean checkSelections() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Set<String> siteTypes = new HashSet<String>();
        for(SiteNode site: nm.getSelectedSites()) {
            // Any empty type returns false before the set is filled further.
            if ("".equals(site.getBTSType()))
                return false;
            siteTypes.add(site.getBTSType());
        }
        // Example: an empty selection gives size 0, and so false; two sites of different types
        // give size 2, also false.
        return (siteTypes.size() == 1);
    }
}
