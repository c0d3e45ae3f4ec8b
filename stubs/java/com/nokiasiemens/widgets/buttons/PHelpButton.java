/*
 * Replacement of the widget library's PHelpButton (com.nokiasiemens.widgets.buttons): a button
 * labelled Help with the help icon.
 */
package com.nokiasiemens.widgets.buttons;

import com.nokiasiemens.widgets.icons.CommonIcons;
import com.nokiasiemens.widgets.util.WidgetResources;

/**
 * Help button; callers add the action listener.
 */
public class PHelpButton
    extends PButton
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a help button.
     */
    public PHelpButton()
    {
        super();
        setText(WidgetResources.getString("HelpButton.Text"));
        setIcon(CommonIcons.getHelpIcon());
    }
}
