/*
 * Replacement of the widget library's PButtonPane (com.nokiasiemens.widgets): a panel that
 * holds a row of buttons.
 */
package com.nokiasiemens.widgets;

import com.nokiasiemens.widgets.layout.RowAlignLayout;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * A row of buttons, right aligned.
 */
public class PButtonPane
    extends PPanel
{
    private static final long serialVersionUID = 1L;

    private static final int GAP = 6;

    /**
     * Creates an empty button pane.
     */
    public PButtonPane()
    {
        super(new RowAlignLayout(GAP, 0, FlowLayout.RIGHT));
    }

    /**
     * Creates a pane with the given buttons in order.
     * @param someButtons buttons of the row, in order
     * @param aHelpButton a help button put first, or null
     * @param anExtra another component put before the buttons, or null
     */
    public PButtonPane(AbstractButton[] someButtons, AbstractButton aHelpButton, JComponent anExtra)
    {
        this();
        if (aHelpButton != null)
        {
            add(aHelpButton);
        }
        if (anExtra != null)
        {
            add(anExtra);
        }
        for (AbstractButton button : someButtons)
        {
            add(button);
        }
    }
}
