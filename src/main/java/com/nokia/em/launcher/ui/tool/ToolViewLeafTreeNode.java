package com.nokia.em.launcher.ui.tool;

/**
 * A leaf tree node that is used to display a single tool in the {@link ToolView}
 * tree view.
 * 
 */
public class ToolViewLeafTreeNode extends ToolViewTreeNode
{
	/**
	 * Constructor
	 * @param anId		The tool id
	 * @param aLabel	The tree node label
	 * @param aToolTip	The tooltip shown
	 */
	public ToolViewLeafTreeNode(int anId, String aLabel, String aToolTip)
	{
		// Children are not allowed and there is no icon. Used for version entries and Help
		// entries.
		super(anId, aLabel, false, null, aToolTip);
	}
}
