/*
 * Marks every highlighted site as selected and leaves the selection of other sites unchanged.
 * NetworkModel is looked up from the Poseidon runtime on each run, so the loop sees the current
 * site list.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

public class CheckSelectedAction extends SBAction<SBExecutable>{

	public CheckSelectedAction() {
		super(CheckSelectedAction.class);
	}

	@Override
	protected SBExecutable createExecutable() {
		return new SelectionActionHandler();
	}

	protected class SelectionActionHandler implements SBExecutable {

		public void execute() {
			NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime()
			.getService(NetworkModel.class);
			for (SiteNode site : network.getSiteNodes()) {
				// Null entries in the site list are skipped.
				if (site != null && site.isHighLighted()) {
					site.setSelected(true);
				}
			}
		}
	}
}
