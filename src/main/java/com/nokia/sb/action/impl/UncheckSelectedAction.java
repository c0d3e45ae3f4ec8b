/*
 * Action that clears the selection of every highlighted site node in the network model and leaves
 * nodes that are not highlighted untouched.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

/**
 * Implements UncheckHighlighted action
 */
public class UncheckSelectedAction extends SBAction<SBExecutable>
{
	public UncheckSelectedAction()
	{
		super(UncheckSelectedAction.class);
	}

	@Override
	protected SBExecutable createExecutable()
	{
		return new SelectionActionHandler();
	}

	// INNER CLASS

	protected class SelectionActionHandler implements SBExecutable
	{
		@Override
		public void execute()
		{
			NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
			for (SiteNode siteNode : network.getSiteNodes())
			{
				// Null entries in the site list are skipped; a highlighted node that is already
				// unselected simply gets setSelected(false) again.
				if (siteNode != null && siteNode.isHighLighted())
				{
					siteNode.setSelected(false);
				}
			}
		}
	}
}
