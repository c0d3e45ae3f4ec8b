package com.nokia.sb.frameworks.cellStates;

import com.nokia.sb.frameworks.hw.CellModel;

/*
 * Blocked means BS has been blocked administratively due to termination of operation or maintenance work for example.
 */
public class SiteBlockedCellState extends SiteCellState
{
    public SiteBlockedCellState()
    {
        super( "DeviceStatus.BlockedState", "Blocked_Icon" );
    }

    /**
     * Counts cells that report the blocked state.
     */
    @Override
    protected boolean isCurrentCellState(CellModel cellModel)
    {
        return cellModel.isCellStateBlocked();
    }
}
