package com.nokia.em.launcher.ui.tool;

import com.nokiasiemens.widgets.icons.ScaledIcon;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that is used in {@link ToolView} tree view.
 * 
 */
public class ToolViewTreeNode extends DefaultMutableTreeNode
{
	private Icon myIcon;
	private String myToolTip;
	/**
	 * -1 for nodes that stand for no tool; selection handling tests for a negative value.
	 */
	private int myId;

	/**
	 * Constructor
	 * @param anId					The tool id
	 * @param aLabel				The tree node label
	 * @param anAllowsChildrenFlag	Whether children is allowed or not
	 * @param aToolIcon				The node icon
	 * @param aToolTip				The tooltip
	 */
	public ToolViewTreeNode(int anId, String aLabel, boolean anAllowsChildrenFlag, Icon aToolIcon, String aToolTip)
	{
		// The label becomes the user object, so toString, and with it the rendered text, is the
		// label.
		super(aLabel,anAllowsChildrenFlag);
		myId = anId;
		// The icon is wrapped once here. getIcon returns the wrapped icon, which is what the
		// renderer shows.
		myIcon = ScaledIcon.create(aToolIcon);
		myToolTip = aToolTip;
	}

	/**
	 * Method to get the id of the tool or -1 if it is not applicable
	 * @return the id of the tool
	 */
	public int getId()
	{
		return myId;
	}
	
	/**
	 * Method to get the tool tip used of the tool or null if it is not applicable
	 * @return tool tip
	 */
	public String getToolTip()
	{
		return myToolTip;
	}
	
	/**
	 * @return The icon used by the tool.
	 */
	public Icon getIcon()
	{
		return myIcon;
	}
}
