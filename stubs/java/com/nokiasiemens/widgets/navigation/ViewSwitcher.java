/*
 * Replacement of the widget library's ViewSwitcher (com.nokiasiemens.widgets.navigation): the
 * panel that holds a program's main view.
 */
package com.nokiasiemens.widgets.navigation;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Holder of the main view: callers put their view into its panel.
 */
public class ViewSwitcher
{
    private final JPanel myPanel = new JPanel(new BorderLayout());

    /**
     * Returns the panel, laid out with a BorderLayout.
     * @return the panel
     */
    public JPanel getPanel()
    {
        return myPanel;
    }
}
