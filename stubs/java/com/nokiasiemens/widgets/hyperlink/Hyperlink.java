/*
 * Replacement of the widget library's Hyperlink (com.nokiasiemens.widgets.hyperlink): a button
 * drawn as underlined link text.
 */
package com.nokiasiemens.widgets.hyperlink;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Link-looking button; clicks reach its action listeners.
 */
public class Hyperlink
    extends JButton
{
    private static final long serialVersionUID = 1L;

    private static final Color LINK_COLOR = new Color(0, 70, 200);

    /**
     * Creates a link with the given text.
     * @param aText the link text
     */
    public Hyperlink(String aText)
    {
        super("<html><u>" + aText + "</u></html>");
        setForeground(LINK_COLOR);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
