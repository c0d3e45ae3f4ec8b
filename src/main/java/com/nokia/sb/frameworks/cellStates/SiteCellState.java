/*
 * Counts how many cells of a site are in one particular state and formats a localized message from
 * that count. Each subclass supplies the per-cell test. getNumberOfCurrentCellState stores the
 * site and site type, then scans every cell and keeps the count, which getCellStateMessage and
 * getTotalNumberOfCells read later. Two static lists hold one shared instance per working state
 * and per blocking state, so each call on such an instance overwrites the site, type and count
 * left by the previous caller.
 */
package com.nokia.sb.frameworks.cellStates;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.frameworks.hw.CellModel;
import com.nokia.sb.frameworks.hw.SiteModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public abstract class SiteCellState
{
    private ResourceBundle myRB = I18n.getI18n().getBundle( getClass() );

    /**
     * Holds the result of the last scan and is zero until getNumberOfCurrentCellState has been
     * called.
     */
    private int myNumberOfCurrentCellState;

    private Icon myCellStateIcon;
    private String myCellStateMessage;

    private String myType;

    protected SiteModel mySite;

    private static List<SiteCellState> myWorkingCellStates;
    private static List<SiteCellState> myBlockingCellStates;

    protected abstract boolean isCurrentCellState( CellModel cellModel );

    public SiteCellState( String message, String icon )
    {
        myCellStateMessage = message;
        // A null icon key leaves the state with no icon.
        myCellStateIcon = ( icon == null ) ? null : myRB.getImageIcon( icon );
    }

    public Icon getCellStateIcon()
    {
        return myCellStateIcon;
    }

    public int getTotalNumberOfCells()
    {
        return mySite.getCells().size();
    }

    public String getCellStateMessage()
    {
        // Formats the message with the last scanned count as argument {0} and the site's total
        // cell count as {1}, for example 2 of 6 cells.
        return MessageFormat.format( myRB.getString( myCellStateMessage ), myNumberOfCurrentCellState,
                getTotalNumberOfCells() );
    }

    /**
     * The site and type must be set before scanning, because subclass tests may read the site
     * type.
     */
    public int getNumberOfCurrentCellState( SiteModel site, String siteType )
    {
        setSite( site );
        setSiteType( siteType );
        scanSiteForCellState();
        return myNumberOfCurrentCellState;
    }

    public void setSite( SiteModel site )
    {
        mySite = site;
    }

    /**
     * Built once on the first call and then returned as the same list, in the order faulty,
     * unknown, working.
     */
    public static List<SiteCellState> getWorkingCellStateInstance()
    {
        if ( myWorkingCellStates == null )
        {
            myWorkingCellStates = new ArrayList<SiteCellState>();
            myWorkingCellStates.add( new SiteFaultyCellState() );
            myWorkingCellStates.add( new SiteUnknownCellState() );
            myWorkingCellStates.add( new SiteWorkingCellState() );
        }
        return myWorkingCellStates;
    }

    /**
     * Built and shared the same lazy way, in the order blocked, deferred, unknown blocking,
     * unblocked.
     */
    public static List<SiteCellState> getBlockingCellStateInstance()
    {
        if ( myBlockingCellStates == null )
        {
            myBlockingCellStates = new ArrayList<SiteCellState>();
            myBlockingCellStates.add( new SiteBlockedCellState() );
            myBlockingCellStates.add( new SiteDeferredCellState() );
            myBlockingCellStates.add( new SiteUnknownBlockingCellState() );
            myBlockingCellStates.add( new SiteUnBlockedCellState() );
        }
        return myBlockingCellStates;
    }

    public void setSiteType( String btsType )
    {
        myType = btsType;
    }

    public String getSiteType()
    {
        return myType;
    }

    private void scanSiteForCellState()
    {
        myNumberOfCurrentCellState = 0;
        for ( CellModel cellModel : mySite.getCells() )
        {
            myNumberOfCurrentCellState += isCurrentCellState( cellModel ) ? 1 : 0;
        }
    }
}
