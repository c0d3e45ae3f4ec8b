/*
 * Enables an action only if every selected site has a site version within a release limit for its
 * technology; an empty selection enables it. Selection events recompute the state and operation
 * events are ignored.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SiteTestStillSupportedRule extends ActionRule implements NetworkListener {

    public SiteTestStillSupportedRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelection());
    }

    
    private boolean checkSelection() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for(SiteNode site: nm.getSelectedSites()) {
            // A site without a version cannot be judged, so the action is disabled.
            if(!site.hasSiteVersion()) {
                return false;
            } else {
                SiteVersion version = site.getSiteVersion();
                // Any version that is not WCDMA, TDLTE or FDLTE falls through to the final else
                // and disables the action.
                if(version.isWCDMA()) {
                    // The limits are upper bounds that still count as supported: 9.0 for WCDMA,
                    // 4.0 for TDLTE, 6.0 for FDLTE. Example: an FDLTE site at 6.0 passes, because
                    // 6.0 is not greater than 6.0, while 6.1 disables.
                    if(version.isReleaseVersionValueGreaterThan(9.0F))
                        return false;
                } else if(version.isTDLTE()) {
                    if(version.isReleaseVersionValueGreaterThan(4.0F))
                        return false;
                } else if(version.isFDLTE()) {
                    if(version.isReleaseVersionValueGreaterThan(6.0F))
                        return false;
                } else
                    return false;
            }
        }
        return true;
    }
    
}
