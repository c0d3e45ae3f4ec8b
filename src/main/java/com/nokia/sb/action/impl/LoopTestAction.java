/*
 * Runs a LoopTest as the action's executable; it is created on first use and then reused by
 * SBAction.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.test.LoopTest;

public class LoopTestAction extends SBAction {
	
	public LoopTestAction(){
		super(LoopTestAction.class);
	}

	@Override
	protected SBExecutable createExecutable() {
		return new LoopTest();
	}

}
