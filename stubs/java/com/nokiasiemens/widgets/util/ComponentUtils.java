/*
 * Replacement of the widget library's ComponentUtils (com.nokiasiemens.widgets.util): small
 * questions about components.
 */
package com.nokiasiemens.widgets.util;

import java.awt.Point;

import javax.swing.JTable;

/**
 * Component helpers.
 */
public final class ComponentUtils
{
    private ComponentUtils()
    {
    }

    /**
     * Tells whether the mouse is over the given cell of a table.
     * @param aTable the table
     * @param aRow view row
     * @param aColumn view column
     * @return true if the pointer is over that cell
     */
    public static boolean isRolloveredCell(JTable aTable, int aRow, int aColumn)
    {
        Point mouse = aTable.isShowing() ? aTable.getMousePosition() : null;
        return mouse != null && aTable.rowAtPoint(mouse) == aRow && aTable.columnAtPoint(mouse) == aColumn;
    }
}
