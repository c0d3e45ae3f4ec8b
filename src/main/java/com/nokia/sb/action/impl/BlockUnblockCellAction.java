/*
 * Opens the block/unblock cell view: on each run, a cached launcher constructs a new
 * BlockUnblockCellController. The constructor registers four rule objects through the inherited
 * addRule. What each rule checks is defined in its own class.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.action.rules.HighlightedNotSelectedSiteRule;
import com.nokia.sb.action.rules.NonFZAPRule;
import com.nokia.sb.action.rules.SelectedOperationNotInProgressRule;
import com.nokia.sb.action.rules.SelectedSiteModelExistRule;
import com.nokia.sb.ui.block.BlockUnblockCellController;

public class BlockUnblockCellAction extends SBAction<SBExecutable> {

	private static final long serialVersionUID = 8908147296599834726L;

	SelectedOperationNotInProgressRule operationNotInprogressRule = new SelectedOperationNotInProgressRule();

	SelectedSiteModelExistRule selectSiteModelExistRule = new SelectedSiteModelExistRule();

	HighlightedNotSelectedSiteRule highlightedNotSelectedSiteRule = new HighlightedNotSelectedSiteRule();

	NonFZAPRule nonFZAPRule = new NonFZAPRule();

	/**
	 * The rule objects are instance fields built before this body runs. They are registered in a
	 * fixed order: operation not in progress, site model exists, non-FZAP, then
	 * highlighted-not-selected.
	 */
	public BlockUnblockCellAction() {
		super(BlockUnblockCellAction.class);
		addRule(operationNotInprogressRule);
		addRule(selectSiteModelExistRule);
		addRule(nonFZAPRule);
		addRule(highlightedNotSelectedSiteRule);
	}

	@Override
	protected SBExecutable createExecutable() {
		return new BlockUnblockCellLauncher();
	}

	protected class BlockUnblockCellLauncher implements SBExecutable {

		public void execute() {
			new BlockUnblockCellController();
		}
	}
}
