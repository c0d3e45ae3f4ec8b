/*
 * Replacement of the widget library's tabbed pane UI (com.nokiasiemens.laf.NetTabbedPaneUI):
 * the basic tabbed pane UI with a switch for the content border.
 */
package com.nokiasiemens.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Basic tabbed pane UI whose content border can be switched off.
 */
public class NetTabbedPaneUI
    extends BasicTabbedPaneUI
{
    /** Whether the content border is painted. */
    protected boolean myContentBorderPainted = true;

    /**
     * Creates a UI for a tabbed pane.
     * @param aComponent the tabbed pane
     * @return a new UI
     */
    public static ComponentUI createUI(JComponent aComponent)
    {
        return new NetTabbedPaneUI();
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex)
    {
        if (myContentBorderPainted)
        {
            super.paintContentBorder(g, tabPlacement, selectedIndex);
        }
    }
}
