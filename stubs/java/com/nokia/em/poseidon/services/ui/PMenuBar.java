// Replacement of the menu bar that UserInterface.getMenu().getMenuBar() gives (com.nokia.em.poseidon.services.ui), written from its callers.
package com.nokia.em.poseidon.services.ui;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Replacement of the framework's menu bar: a JMenuBar that shows the application's icon and name
 * at its right end. Menus are added before them.
 */
public class PMenuBar extends JMenuBar
{
    private static final long serialVersionUID = 1L;

    private final Component myGlue = Box.createHorizontalGlue();

    private final JLabel myApplicationLabel = new JLabel();

    /** Creates an empty menu bar. */
    public PMenuBar()
    {
        super.add(myGlue);
        super.add(myApplicationLabel);
    }

    /**
     * Adds a menu before the application's icon and name.
     *
     * @param menu the menu
     * @return the menu
     */
    @Override
    public JMenu add(JMenu menu)
    {
        super.add(menu, getComponentIndex(myGlue));
        return menu;
    }

    /**
     * @param icon icon shown at the right end
     */
    public void setApplicationIcon(Icon icon)
    {
        myApplicationLabel.setIcon(icon);
    }

    /**
     * @param name name shown at the right end
     */
    public void setApplicationName(String name)
    {
        myApplicationLabel.setText(name);
    }

    /**
     * Accepted for the callers; this replacement's toolbar is one plain row.
     *
     * @param enabled whether toolbar buttons that do not fit go to an overflow menu
     */
    public void setToolBarOverflowEnabled(boolean enabled)
    {
    }

    /**
     * Accepted for the callers; this replacement's toolbar is one plain row.
     *
     * @param enabled whether the toolbar wraps to more rows
     */
    public void setToolBarWrappingEnabled(boolean enabled)
    {
    }
}
