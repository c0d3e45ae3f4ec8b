/*
 * Runs a PMFileGetter as this action's executable; SBAction creates it once and reuses it on later
 * runs.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.pm.PMFileGetter;

public class GetPMFilesAction extends SBAction {

	public GetPMFilesAction() {
		 super(GetPMFilesAction.class);
	}

	@Override
	protected SBExecutable createExecutable() {
		return new PMFileGetter();
	}

}
