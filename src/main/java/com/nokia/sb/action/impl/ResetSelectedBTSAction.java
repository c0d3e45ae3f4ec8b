/*
 * Uses a ResetSiteController as the executable. createExecutable narrows its return type to that
 * class, which must therefore implement SBExecutable.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.ui.reset.ResetSiteController;

public class ResetSelectedBTSAction  extends SBAction<SBExecutable> {

	public ResetSelectedBTSAction() {
		super(ResetSelectedBTSAction.class);
	}

	@Override
	protected ResetSiteController createExecutable() {
		return new ResetSiteController();
	}

}
