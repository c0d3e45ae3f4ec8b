/*
 * Action rule that disables its action while any selected site has the BTS type named by the
 * LTE.MGR bundle entry. Both operation state and selection events recompute this, and an empty
 * selection keeps the action enabled.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

public class NonLTERule extends ActionRule implements NetworkListener
{
    /**
     * The LTE label is taken from the bundle of OneRadioInterfaceUsedRule and resolved once, at
     * class load.
     */
    private static final String FLEXI_LTE = I18n.getI18n().getBundle(
        OneRadioInterfaceUsedRule.class).getString("LTE.MGR");

    public NonLTERule()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }
    
    public void operationStateChanged(SiteNode node)
    {
        setEnabled(checkSelections());
    }

    public void siteSelectionChanged(SiteNode node)
    {
        setEnabled(checkSelections());
    }
    
    private boolean checkSelections()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        final List<SiteNode> selectedSites = nm.getSelectedSites();
        for(SiteNode site : selectedSites)
        {
            final String siteType = site.getBTSType();
            // Matching is exact string equality, so the first selected site whose type equals the
            // label ends the loop with false.
            if(siteType.equals(FLEXI_LTE))
            {
               return false; 
            }                                 
        }
        return true;
    }    
}
