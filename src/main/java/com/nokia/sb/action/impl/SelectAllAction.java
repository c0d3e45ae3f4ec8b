/*
 * Action that marks every site node known to the network model as selected. The loop runs in an
 * inner controller returned by createExecutable.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

public class SelectAllAction extends SBAction<SBExecutable>
{
    public SelectAllAction()
    {
        super(SelectAllAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable()
    {
        return new SelectAllActionController();
    }
    
    // INNER CLASS 
    
    protected class SelectAllActionController implements SBExecutable
    {          
        @Override
        public void execute()
        {        
            NetworkModel network = (NetworkModel)PoseidonRuntime.getRuntime().
                getService(NetworkModel.class);
            
            // setSelected(true) is called on each node even if it is already selected; an empty
            // site list changes nothing.
            for (SiteNode siteNode : network.getSiteNodes())
            {
                siteNode.setSelected(true);
            }
        }
    }
}
