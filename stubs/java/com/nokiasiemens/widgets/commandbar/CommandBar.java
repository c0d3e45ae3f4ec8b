/*
 * Replacement of the widget library's CommandBar (com.nokiasiemens.widgets.commandbar): a fixed
 * tool bar of command buttons made from actions.
 */
package com.nokiasiemens.widgets.commandbar;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

/**
 * Row of command buttons; add(Action) creates a button for an action.
 */
public class CommandBar
    extends JToolBar
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty command bar.
     */
    public CommandBar()
    {
        super();
        setFloatable(false);
        setRollover(true);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
    }
}
