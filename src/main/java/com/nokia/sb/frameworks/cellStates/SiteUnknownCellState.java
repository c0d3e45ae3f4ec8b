/*
 * Counts cells in an unknown state, but only on sites whose type equals the localized LTE manager
 * label read from the rule's bundle. On any other site type the count is always zero. This state
 * carries no icon.
 */
package com.nokia.sb.frameworks.cellStates;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.sb.action.rules.OneRadioInterfaceUsedRule;
import com.nokia.sb.frameworks.hw.CellModel;

public class SiteUnknownCellState extends SiteCellState
{
    private final String FLEXI_LTE = I18n.getI18n().getBundle( OneRadioInterfaceUsedRule.class ).getString( "LTE.MGR" );

    public SiteUnknownCellState()
    {
        super( "DeviceStatus.UnknownState", null );
    }

    @Override
    protected boolean isCurrentCellState( CellModel cellModel )
    {
        return cellModel.isCellStateUnknown() && FLEXI_LTE.equals( getSiteType() );
    }
}
