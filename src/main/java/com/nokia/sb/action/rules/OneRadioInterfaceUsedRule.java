/*
 * Enables an action only when all selected sites share one radio interface, judged by BTS type.
 * The types are gathered into a set, and the answer is whether exactly one distinct value remains,
 * so an empty selection gives false. The constructor registers with the NetworkModel and evaluates
 * once.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.SiteType;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.HashSet;
import java.util.Set;

public class OneRadioInterfaceUsedRule extends ActionRule implements NetworkListener {
    
    public OneRadioInterfaceUsedRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }
    
    private boolean checkSelections() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Set<String> siteTypes = new HashSet<String>();
        for(SiteNode site: nm.getSelectedSites()) {
            String siteType = site.getBTSType();
            // A site with an empty type cannot be classified, so it disables the action at once.
            if ("".equals(siteType))
                return false;
            //here we have a bit of a special case. BTS Manager and BTS Ultra Manager use the same
            //radio interface and treating them separately is only confusing
            if(siteType.equals(SiteType.Manager.WCDMAMGR.getType()) || siteType.equals(SiteType.Manager.WCDMAULTRA.getType())) {
                // Example: a WCDMAMGR site and a WCDMAULTRA site both become "WCDMA", the set
                // holds one entry, and the result is true.
                siteType = "WCDMA";
            }
            siteTypes.add(siteType);
        }
        return (siteTypes.size() == 1);
    }
    
}
