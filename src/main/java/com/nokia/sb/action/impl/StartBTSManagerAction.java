/*
 * Action that starts the BTS Manager through the network model, running the start on a new
 * background thread from its inner handler.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

public class StartBTSManagerAction extends SBAction
{
    public StartBTSManagerAction()
    {
        super(StartBTSManagerAction.class);
    }
    
    @Override
    protected BTSManagerStartHandler createExecutable()
    {
        return new BTSManagerStartHandler();
    }
    
    // INNER CLASS
    
    /**
     * Start external BTS Manager GUI.
     */
    protected class BTSManagerStartHandler implements SBExecutable
    {
        @Override
        public void execute()
        {
        	// A new thread per execute lets the call return as soon as the thread starts, without
        	// waiting for startBTSManager to finish.
        	Thread runnable = new Thread(){
				@Override
				public void run() {
		            NetworkModel network = (NetworkModel)PoseidonRuntime.getRuntime().
		                getService(NetworkModel.class);
		            network.startBTSManager();
				}
        	};
        	runnable.start();
            
        }
    }
}
