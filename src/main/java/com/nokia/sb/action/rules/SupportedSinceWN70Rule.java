package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

/**
 * This rule checks if selected site is supported since WN7.0. For 
 * other sites, WN6.0, ultra wcdma, the action is not supported.
 */

public class SupportedSinceWN70Rule extends ActionRule implements NetworkListener {

    /**
     * Legacy WCDMA:BTS type.
     */
    private static final String FLEXI = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.BTS");

    /**
     * WCDMA:ULTRA type.
     */
    private static final String ULTRA_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.ULTRA");
    
    /**
     * Constructor. Sets this rule as listener and performs initial
     * initialization.
     */
    public SupportedSinceWN70Rule() {

        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);

        nm.addNetworkListener(this);
        siteSelectionChanged(null);

    }

    /**
     * This method does nothing. It is here to satisfy the interface
     * Network Listener.
     * @param node the site node
     */
    public void operationStateChanged(SiteNode node) {
        // Not needed on this rule.
    }

    /**
     * This method is called when the site selection changes.
     * @param node the site node
     */
    public void siteSelectionChanged(SiteNode node) {

        // Disable action if any selected site is WCDMA:ULTRA 
        // or a commissioned legacy site.
        // Enable otherwise.
        this.setEnabled(checkSelections());

    }

    /**
     * Checks if the selected sites are all WN7.0 site.
     * @return <code>true</code> if selected sites are all WN7.0; otherwise <code>false</code>
     */
    private boolean checkSelections() {

        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);

        for (SiteNode site : nm.getSelectedSites()) {

            String siteType = site.getBTSType();

            // WCDMA ultra type, disable the action.
            if (siteType.equals(ULTRA_WCDMA)) {

                return false;

            } else if (siteType.equals(FLEXI)) {

                // if site is legacy and commissioned, disable the action
                if (isSiteLegacy(site) && isSiteCommissioned(site)) {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Checks wheter the site is legacy site
     * @param site site
     * @return <code>true</code> if the site is legacy, otherwise <code>false</code>
     */
    private boolean isSiteLegacy(SiteNode site) {
        SiteVersion version = site.getSiteVersion();
        return (version.getMajorInterface() == 1 || 
                (version.getMajorInterface() == 2 &&
                version.getMinorInterface() <= 30));         
        
    }

    /**
     * Checks wheter the site is commissioned
     * @param site site
     * @return <code>true</code> if the site is commissioned, otherwise <code>false</code>
     */
    private boolean isSiteCommissioned(SiteNode site) {
        if (site.getSiteModel() != null && site.getSiteModel().getSite() != null && 
                site.getSiteModel().getSite().getOperationalState() != 0x25) {
            return true;
        }
        return false;
    }
}
