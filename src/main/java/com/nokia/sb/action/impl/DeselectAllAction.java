/*
 * Clears the selection flag on every site in the network model, highlighted or not. NetworkModel
 * is looked up from the Poseidon runtime on each run, so sites added since the last run are
 * included.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

public class DeselectAllAction extends SBAction<SBExecutable> {

	public DeselectAllAction() {
		super(DeselectAllAction.class);
	}

	@Override
	protected SBExecutable createExecutable() {
		return new DeselectAllActionController();
	}

	protected class DeselectAllActionController implements SBExecutable {

		public void execute() {
			NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime()
					.getService(NetworkModel.class);
			for (SiteNode site : network.getSiteNodes()) {
				site.setSelected(false);
			}

		}
	}
}
