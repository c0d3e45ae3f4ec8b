/*
 * Enables an action unless a selected site whose BTS type matches one of two localized type names
 * is legacy. Sites of any other type are skipped, so an empty selection, or one with no such
 * sites, enables it. The constructor registers with the shared NetworkModel and then runs the
 * check once, so the state is set before the first event arrives.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class NonLegacyRule extends ActionRule implements NetworkListener {
    
    /**
     * Both names are read once, at class load, from the bundle of OneRadioInterfaceUsedRule, under
     * the keys "WCDMA.BTS" and "WCDMA.ULTRA".
     */
    private static final String FLEXI = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.BTS");
    private static final String ULTRA_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.ULTRA");

    public NonLegacyRule() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    /**
     * Operation state has no bearing on this rule, so only selection changes re-evaluate it.
     */
    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }
    
    private boolean checkSelections() {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for(SiteNode site: nm.getSelectedSites()) {
            String siteType = site.getBTSType();
            // Only the two matched types go on to the legacy test.
            if (!(siteType.equals(FLEXI) || siteType.equals(ULTRA_WCDMA)))
                continue;
            if (site.isLegacy()) {
                return false;
            }
        }
        return true;
    }
    
}
