package com.nokia.sb.frameworks.network;

import com.nokia.sb.frameworks.SiteNode;

/**
 * This is a network listener that is notified of changes in the state
 * of any of the operations running in BTS.
 */
public interface NetworkListener
	{
	/**
	 * Called from NetworkModel.notifyOperationChange while the model's lock is held.
	 */
	public void operationStateChanged(SiteNode node); 
    
	public void siteSelectionChanged(SiteNode node);
	}
