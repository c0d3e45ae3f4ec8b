/*
 * Counts a site's cells whose state is deferred, using the deferred-state message key and the
 * deferred block icon.
 */
package com.nokia.sb.frameworks.cellStates;

import com.nokia.sb.frameworks.hw.CellModel;

public class SiteDeferredCellState extends SiteCellState
{
    public SiteDeferredCellState()
    {
        super( "DeviceStatus.DeferredState", "DeferredBlock_Icon_12" );
    }

    @Override
    protected boolean isCurrentCellState( CellModel cellModel )
    {
        return cellModel.isCellStateDeferred();
    }
}
