/*
 * Supplies a SiteTestsController as the action's executable; SBAction builds it on first use and
 * calls its execute on each run.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.test.SiteTestsController;

public class RunSiteTestsAction extends SBAction<SBExecutable> {

	public RunSiteTestsAction() {
		super(RunSiteTestsAction.class);
	}

	@Override
	protected SBExecutable createExecutable() {
		return new SiteTestsController();
	}

}
