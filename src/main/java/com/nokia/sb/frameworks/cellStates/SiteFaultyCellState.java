/*
 * Counts a site's cells that report a faulty state, shown with the faulty-state message and the
 * rejected-state icon.
 */
package com.nokia.sb.frameworks.cellStates;

import com.nokia.sb.frameworks.hw.CellModel;

public class SiteFaultyCellState extends SiteCellState
{
    public SiteFaultyCellState()
    {
        super( "DeviceStatus.FaultyState", "RejectedState" );
    }

    @Override
    protected boolean isCurrentCellState( CellModel cellModel )
    {
        return cellModel.isCellStateFaulty();
    }
}
