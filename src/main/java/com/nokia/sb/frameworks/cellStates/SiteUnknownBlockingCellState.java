package com.nokia.sb.frameworks.cellStates;

import com.nokia.sb.frameworks.hw.CellModel;

/**
 * 
 * Initial state assumed prior to have any information to determine any state.
 */
public class SiteUnknownBlockingCellState extends SiteCellState
{
    public SiteUnknownBlockingCellState()
    {
        super( "DeviceStatus.UnknownState", "UnknownState" );
    }

    /**
     * Counts cells with an unknown blocking state, whatever the site type.
     */
    @Override
    protected boolean isCurrentCellState( CellModel cellModel )
    {
        return cellModel.isCellBlockingStateUnknown();
    }
}
