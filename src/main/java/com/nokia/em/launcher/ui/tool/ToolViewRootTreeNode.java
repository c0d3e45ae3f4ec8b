package com.nokia.em.launcher.ui.tool;

/**
 * The hidden root of the {@link ToolView} tree; it stands for no tool.
 */
public class ToolViewRootTreeNode extends ToolViewTreeNode
{
    /**
     * Constructor.
     */
    public ToolViewRootTreeNode()
    {
        super(-1, "", true, null, null);
    }
}
