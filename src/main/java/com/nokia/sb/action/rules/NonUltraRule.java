/*
 * Disables an action as soon as any selected site's BTS type equals the localized name under the
 * key "WCDMA.ULTRA", read from the bundle of OneRadioInterfaceUsedRule. In every other case,
 * including an empty selection, the action is enabled. The constructor registers with the
 * NetworkModel and evaluates once straight away.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

public class NonUltraRule extends ActionRule implements NetworkListener {
    private static final String ULTRA_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.ULTRA");

    public NonUltraRule() {
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    /**
     * Operation events are ignored; only selection changes recompute the state.
     */
    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }

    private boolean checkSelections() {
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for (SiteNode site : nm.getSelectedSites()) {
            String siteType = site.getBTSType();
            // The match is exact and case-sensitive against the localized string.
            if (siteType.equals(ULTRA_WCDMA)) {
                return false;
            }
        }
        return true;
    }

}
