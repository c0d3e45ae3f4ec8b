package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

/**
 *  Base implementation for site related action rules.
 *
 */
public abstract class AbstractActionRule extends ActionRule implements NetworkListener
{
    public AbstractActionRule()
    {   
        // Registers for network events, then computes the initial enabled state. checkSelections()
        // runs here, before any subclass constructor body, so an override must not rely on the
        // subclass's own instance fields.
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        nm.addNetworkListener(this);
        siteSelectionChanged(null);
    }
    @Override
    public void operationStateChanged(SiteNode node)
    {
        // Operation state and selection changes both re-run the same check.
        setEnabled(checkSelections());
    }

    @Override
    public void siteSelectionChanged(SiteNode node)
    {
        setEnabled(checkSelections());
    }
    
    /**
     *  Implements actual logic for the action rule.
     *
     *  @return true when an action should be enabled, otherwise false
     */
    protected abstract boolean checkSelections();

    
}
