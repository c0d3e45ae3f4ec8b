/*
 * Replacement of the widget library's PPanel (com.nokiasiemens.widgets): a JPanel with a panel
 * type that sets its background.
 */
package com.nokiasiemens.widgets;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel of the widget library.
 */
public class PPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a panel with a flow layout.
     */
    public PPanel()
    {
        super();
    }

    /**
     * Creates a panel with the given layout.
     * @param aLayout the layout manager
     */
    public PPanel(LayoutManager aLayout)
    {
        super(aLayout);
    }

    /**
     * Sets the panel type (see ClientProperties.PANEL_*), which chooses the background.
     * @param aType the panel type
     */
    public void setPanelType(String aType)
    {
        putClientProperty(ClientProperties.PANEL_TYPE, aType);
        if (ClientProperties.PANEL_USER_BACKGROUND.equals(aType))
        {
            setBackground(UIManager.getColor("TextField.background"));
        }
        else if (ClientProperties.PANEL_BUTTONAREA_BACKGROUND.equals(aType))
        {
            Color panel = UIManager.getColor("Panel.background");
            setBackground(panel == null ? null : panel.darker());
        }
    }
}
