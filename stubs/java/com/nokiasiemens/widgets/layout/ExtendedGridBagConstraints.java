/*
 * Replacement of the widget library's ExtendedGridBagConstraints
 * (com.nokiasiemens.widgets.layout): grid bag constraints that step through the grid.
 */
package com.nokiasiemens.widgets.layout;

import java.awt.GridBagConstraints;

/**
 * GridBagConstraints starting at cell (0, 0), with steps to the next column and row.
 */
public class ExtendedGridBagConstraints
    extends GridBagConstraints
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates constraints for cell (0, 0).
     */
    public ExtendedGridBagConstraints()
    {
        super();
        gridx = 0;
        gridy = 0;
    }

    /**
     * Moves to the next column of the same row.
     */
    public void nextColumn()
    {
        gridx++;
    }

    /**
     * Moves to the first column of the next row.
     */
    public void nextRow()
    {
        gridx = 0;
        gridy++;
    }
}
