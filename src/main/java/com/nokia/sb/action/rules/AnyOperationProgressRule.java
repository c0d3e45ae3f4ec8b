/*
 * Action rule that is enabled only while no site node reports a RUNNING process icon state. It
 * listens to the network model and recomputes on both operation state and selection events,
 * ignoring which node each event names.
 */
package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

/**
 *  Implements action rule for any operation running
 */
public class AnyOperationProgressRule extends ActionRule implements NetworkListener
{
    public AnyOperationProgressRule()
    {
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // Sets the initial enabled state right after registering, before any event arrives.
        operationStateChanged(null);
    }
    
    /**
     *  Rules are disabled when any operations are
     *  running.
     */
    public boolean isOperationOngoing() 
    {
      
        NetworkModel nm = (NetworkModel)PoseidonRuntime.getRuntime().
            getService(NetworkModel.class);
        for (SiteNode siteNode : nm.getSiteNodes())
        {
            if(siteNode.getProcessIconState().
                equals(SiteNode.ProcessIconState.RUNNING))
            {
                // One running site is enough to return false; with no site nodes at all the result
                // is true.
                return false;
            }
        }
        return true;

    }

    @Override
    public void operationStateChanged(SiteNode node)
    { 
        setEnabled(isOperationOngoing());
    }

    @Override
    public void siteSelectionChanged(SiteNode node)
    {
        setEnabled(isOperationOngoing());
    }

    
}
