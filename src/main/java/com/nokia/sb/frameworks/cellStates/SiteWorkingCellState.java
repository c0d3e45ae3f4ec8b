/*
 * Working state with no icon. Its per-cell test accepts every cell, so its count always equals the
 * site's total number of cells.
 */
package com.nokia.sb.frameworks.cellStates;

import com.nokia.sb.frameworks.hw.CellModel;

public class SiteWorkingCellState extends SiteCellState
{
    public SiteWorkingCellState()
    {
        super( "DeviceStatus.WorkingState", null );
    }

    // Every cell is counted for this state
    @Override
    protected boolean isCurrentCellState( CellModel cellModel )
    {
        return true;
    }
}
