package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

/**
 *  Implements BTS Manager scanning for selected sites
 */
public class ScanSelectedBTSAction extends SBAction
{
    public ScanSelectedBTSAction()
    {
        super(ScanSelectedBTSAction.class);
    }
    
    @Override
    protected ScanHandler createExecutable()
    {
        return new ScanHandler();
    }
    
    // INNER CLASS
    
    /**
     * This implements the actual handler to operate a scan
     */
    protected class ScanHandler implements SBExecutable
    {
        @Override
        public void execute()
        {
        	// scanning runs in its own thread so that it does not block the GUI
        	Thread runnable = new Thread(){
				@Override
				public void run() {
			        NetworkModel network = (NetworkModel)PoseidonRuntime.getRuntime().
		                getService(NetworkModel.class);
			        network.startScan(true);
				}
        	};
        	runnable.start();
        }
    }
}
