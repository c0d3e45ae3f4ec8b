/*
 * A single-selection JTable over CLManagerTableModel with no grid and a zero-size header. Rows
 * whose first-column value reports an error show a warning icon, and each column is sized once, at
 * construction, to its widest rendered cell.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class
CLManagerTable
extends
JTable
{
	/**
	 * Loaded from the bundle key "CLAboutView.warning" and shared by every error row.
	 */
	private Icon myWarningIcon;
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());
	
	public
	CLManagerTable( CLManagerTableModel clManagerTableModel )
	{
		super(	clManagerTableModel );
		myWarningIcon = myResourceBundle.getImageIcon("CLAboutView.warning");
		buildUI();
	}
	

	public void
	addListSelectionListener(
			ListSelectionListener listSelectionListener )
	{
		// Listeners are attached to the selection model, so they are notified of row selection
		// changes.
		getSelectionModel().addListSelectionListener(listSelectionListener);
	}
	
	
	private void
	buildUI()
	{
		setDefaultRenderer(Object.class, new MyRenderer());
		
		// The viewport is six rows tall; its width of 0 leaves the width to the layout.
		setPreferredScrollableViewportSize(
				new Dimension(0, getRowHeight()*6));

		setShowGrid( false );
		// Widths come from the rows present at construction only, so rows added later through
		// setData do not resize columns.
		int numberOfColumns = getColumnCount();
		int numberOfRows = getRowCount();
		int maxWidth;
		int width;

		for (
				int columnIndex = 0 ;
				columnIndex < numberOfColumns ;
				++columnIndex
		)
		{
			maxWidth = 0;

			for (
					int rowIndex = 0 ;
					rowIndex < numberOfRows ;
					++ rowIndex
			)
			{
				// prepareRenderer returns the renderer set up for this cell, and its preferred
				// width is the width of the rendered text plus any icon.
				width = prepareRenderer(
					getCellRenderer( 
						rowIndex ,
						columnIndex ) ,
					rowIndex ,
					columnIndex ).getPreferredSize().width;
				if ( width > maxWidth)
				{
					maxWidth = width;
				}
			}

			getColumn( getColumnName( columnIndex ) ).setPreferredWidth( maxWidth );
		}
		
		setBorder(BorderFactory.createEmptyBorder());
		setIntercellSpacing(new Dimension(0,0));
		// A zero-size header hides the column titles while keeping the header object.
		getTableHeader().setPreferredSize(new Dimension(0,0));
		getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	}

	private class MyRenderer extends DefaultTableCellRenderer{

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			// The icon is set before the call to super, which sets the text from value.toString(),
			// the version string for FirstColumnData.
			if (value instanceof CLManagerTableModel.FirstColumnData &&
					((CLManagerTableModel.FirstColumnData) value).hasError())
			{
				this.setIcon(myWarningIcon);
			}
			else
				this.setIcon(null);
			
			if (!isSelected)
			{
				setOpaque(false);
			}
			else
			{
				setOpaque(true);
			}
			
			// hasFocus is passed as false, so focused cells get no focus border.
			return super.getTableCellRendererComponent(table, value, isSelected,
					false, row, column);
		}

		
		
	}
}
