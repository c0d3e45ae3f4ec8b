// Replacement of the holder of the main frame's menu bar and toolbar that UserInterface.getMenu() gives (com.nokia.em.poseidon.services.ui), written from its callers.
package com.nokia.em.poseidon.services.ui;

import javax.swing.JToolBar;

/**
 * Replacement of the framework's menu holder of the main frame: its menu bar and its toolbar.
 */
public class PMenu
{
    private final PMenuBar myMenuBar = new PMenuBar();

    private final JToolBar myToolBar = new JToolBar();

    /** Creates the empty menu bar and toolbar. */
    public PMenu()
    {
        myToolBar.setFloatable(false);
        myToolBar.setRollover(true);
    }

    /**
     * @return the main frame's menu bar
     */
    public PMenuBar getMenuBar()
    {
        return myMenuBar;
    }

    /**
     * @return the main frame's toolbar
     */
    public JToolBar getToolBar()
    {
        return myToolBar;
    }
}
