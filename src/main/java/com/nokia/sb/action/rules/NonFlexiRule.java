/*
 * Action rule that disables its action when the BTS type of any selected site equals the WCDMA BTS
 * label from the resource bundle. Only selection events recompute the state; operation state
 * events leave it unchanged.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

/**
 *  Implements rule for non FLEXI btses
 *
 */
public class NonFlexiRule extends ActionRule implements NetworkListener
{   
    /**
     * The label is read from the bundle of OneRadioInterfaceUsedRule, not from this class, and is
     * fixed once when the class loads.
     */
    private static final String FLEXI = I18n.getI18n().getBundle(
        OneRadioInterfaceUsedRule.class).getString("WCDMA.BTS");

    public NonFlexiRule()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        nm.addNetworkListener(this);
        
        siteSelectionChanged(null);
        
    }
    
    public void operationStateChanged(SiteNode node)
    {
        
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
            // The comparison is exact string equality with that localized text, so the site's type
            // string must match the bundle value character for character.
            if(siteType.equals(FLEXI))
            {
               return false; 
            }                                 
        }
        return true;
    }    
}
