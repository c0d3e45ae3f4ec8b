/*
 * Read-only table model of ManagerInfoProvider rows with three columns: version with an error
 * flag, manager build, and release date in parentheses. setData only appends entries not already
 * present and then refreshes the whole table.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ManagerInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

public class
CLManagerTableModel
extends
AbstractTableModel
{
	private final static int NUMBER_OF_COLUMS = 3;
	private List<ManagerInfoProvider> myData = new ArrayList< ManagerInfoProvider>();


	public
	CLManagerTableModel()
	{
		
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int
	getColumnCount()
	{
		return NUMBER_OF_COLUMS;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int
	getRowCount()
	{
		return myData.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object
	getValueAt( int rowIndex, int columnIndex )
	{
		switch ( columnIndex )
		{
			case 0:
			{
				boolean hasError = false;
				// Any error code other than NO_ERROR marks the row, and the renderer then shows
				// the warning icon.
				if (!myData.get(rowIndex).getErrorCode().equals(ManagerInfoProvider.ErrorCode.NO_ERROR))
					hasError = true;
				return new FirstColumnData(hasError, myData.get(rowIndex).getSoftwareReleaseVersion());
			}
			case 1:
				return myData.get(rowIndex).getManagerBuild();
			// Handles column 2 and any higher index: a date d is shown as "(d)", and a null date
			// as "( - )".
			default:
			{
				if (myData.get(rowIndex).getReleaseDate() != null )
					return "(" + myData.get(rowIndex).getReleaseDate() + ")";
				else
					return "( - )";
			}
		}
	}

	public boolean isCellEditable (int rowIndex, int columnIndex)
	{
		return false;
	}
	
	/**
	 * Sorts the caller's list in place, then appends each entry that matches no existing row on
	 * release date (two nulls count as equal), version and build. Existing rows are kept, so the
	 * whole list is not re-sorted.
	 */
	public void setData(List<ManagerInfoProvider> result)
	{
		Collections.sort(result);
		boolean found;
		for (ManagerInfoProvider c: result)
		{
			found = false;
			for (ManagerInfoProvider t: myData)
			{
				if (Objects.equals(c.getReleaseDate(), t.getReleaseDate()) &&
						c.getSoftwareReleaseVersion().equals(t.getSoftwareReleaseVersion()) &&
						c.getManagerBuild().equals(t.getManagerBuild()) )
					found = true;
			}
			if (!found)
				myData.add(c);
		}
		
		// A full data-change event makes views reload every row, including the new ones.
		this.fireTableDataChanged();
	}
	
	/**
	 * Class for holding data of first column 
	 *
	 */
	public class FirstColumnData
	{
		private String myFirstColumnData = "";
		private boolean myError = false;
		
		public
		FirstColumnData(boolean hasError, String firstColumnData)
		{
			myError = hasError;
			myFirstColumnData = firstColumnData;
		}
		
		public boolean
		hasError()
		{
			return myError;
		}
		
		public String
		toString()
		{
			return myFirstColumnData;
		}
		
	}
}
