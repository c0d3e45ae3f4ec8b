/*
 * Replacement of the widget library's PBorderFactory (com.nokiasiemens.widgets): the borders
 * of the library's panels.
 */
package com.nokiasiemens.widgets;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Factory of the library's borders.
 */
public final class PBorderFactory
{
    private PBorderFactory()
    {
    }

    /**
     * Returns the border of a button bar: a line on top and some padding.
     * @return the border
     */
    public static Border getButtonBarBorder()
    {
        return BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("Separator.foreground")),
            BorderFactory.createEmptyBorder(6, 12, 6, 12));
    }
}
