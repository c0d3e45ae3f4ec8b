/*
 * Replacement of the widget library's PButton (com.nokiasiemens.widgets.buttons): a JButton
 * that can make itself the default button of its window.
 */
package com.nokiasiemens.widgets.buttons;

import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * Button of the widget library.
 */
public class PButton
    extends JButton
{
    private static final long serialVersionUID = 1L;

    private boolean myDefault;

    /**
     * Creates a button without text.
     */
    public PButton()
    {
        super();
    }

    /**
     * Makes this the default button of its root pane, now or once it is added to one.
     * @param aDefault true to be the default button
     */
    public void setDefaultButton(boolean aDefault)
    {
        myDefault = aDefault;
        applyDefault();
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        applyDefault();
    }

    private void applyDefault()
    {
        JRootPane root = getRootPane();
        if (root == null)
        {
            return;
        }
        if (myDefault)
        {
            root.setDefaultButton(this);
        }
        else if (root.getDefaultButton() == this)
        {
            root.setDefaultButton(null);
        }
    }
}
