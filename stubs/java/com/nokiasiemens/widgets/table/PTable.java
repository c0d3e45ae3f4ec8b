/*
 * Replacement of the widget library's PTable (com.nokiasiemens.widgets.table): a JTable of the
 * library (sorting comes from a PTableModelSorter model).
 */
package com.nokiasiemens.widgets.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the widget library.
 */
public class PTable
    extends JTable
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a table over a model.
     * @param aModel the model
     */
    public PTable(TableModel aModel)
    {
        super(aModel);
        setFillsViewportHeight(true);
    }
}
