// Replacement of the framework's PEditTable (com.nokia.em.poseidon.gui.common.edittable), written from its callers.
package com.nokia.em.poseidon.gui.common.edittable;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Replacement of the framework's PEditTable: a table whose editable cells (such as check boxes)
 * are edited in place; an edit ends when the table loses the focus.
 */
public class PEditTable extends JTable
{
    private static final long serialVersionUID = 1L;

    /**
     * @param model the table's model
     */
    public PEditTable(TableModel model)
    {
        super(model);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setSurrendersFocusOnKeystroke(true);
    }
}
