package com.nokia.em.launcher.ui.tool;

import javax.swing.Icon;

/**
 * A tree node that is used to display a single tool in the {@link ToolView}
 * tree view.
 * 
 */
public class ToolViewSingleTreeNode extends ToolViewTreeNode
{
	/**
	 * Constructor
	 * @param anId			The tool id
	 * @param aLabel		The tree node label
	 * @param aToolIcon		The tree node icon
	 * @param aToolTip		The tooltip shown
	 */
	public ToolViewSingleTreeNode(int anId, String aLabel, Icon aToolIcon, String aToolTip)
	{
		// Top-level entry for a tool shown without its versions. Unlike leaf nodes, it carries an
		// icon.
		super(anId, aLabel, false, aToolIcon, aToolTip);
	}
}
