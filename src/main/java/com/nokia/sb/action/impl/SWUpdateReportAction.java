/*
 * Action that opens the software update report through the network model, but only when at least
 * one site is selected. The work sits in an inner controller, which the base action obtains from
 * createExecutable.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.List;

public class SWUpdateReportAction extends SBAction<SBExecutable>
{
    public SWUpdateReportAction()
    {
        super(SWUpdateReportAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable()
    {
        return new SWUpdateReportActionController();
    }
    
    // INNER CLASS 
    
    protected class SWUpdateReportActionController extends ModelBase implements SBExecutable
    {          
        @Override
        public void execute()
        {        
            NetworkModel network = (NetworkModel)PoseidonRuntime.getRuntime().
                getService(NetworkModel.class);
            
            List<SiteNode> sites = network.getSelectedSites();
            // With no selected sites the report is not shown and the action does nothing.
            if (sites.isEmpty())
            {
                return;
            }             
            
            network.showSWUpdateReport();
        }
    }
}
