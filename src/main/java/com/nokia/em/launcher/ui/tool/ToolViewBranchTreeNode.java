package com.nokia.em.launcher.ui.tool;

import javax.swing.Icon;

/**
 * A branch tree node that is used to display an intermediate node in the {@link ToolView}
 * tree view.
 * 
 */
public class ToolViewBranchTreeNode extends ToolViewTreeNode
{
	/**
	 * Constructor
	 * @param aLabel		Tree node label
	 * @param aToolIcon		The tree node icon
	 */
	public ToolViewBranchTreeNode(String aLabel, Icon aToolIcon)
	{
		// Id -1 marks "no tool". The selection listener shows no description for it and keeps
		// launching disabled.
		super(-1, aLabel, true, aToolIcon, null);
	}
}
