/*
 * Shows a ProgressHistory as a read-only table with two columns, time and state, under localized
 * headers. The table registers itself as an observer of the history and refires a full data change
 * whenever the history reports an update. clear unregisters it, and changeModel swaps histories by
 * clearing first and then registering on the new one. A null history gives zero rows and null
 * cells.
 */
package com.nokia.sb.ui.progress.history;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.sb.frameworks.progress.history.ProgressHistory;
import com.nokia.sb.frameworks.progress.history.ProgressHistoryItem;
import com.nokia.sb.util.CoreUtils;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ProgressHistoryTableModel extends DefaultTableModel implements ModelObserver {
	
	private ProgressHistory myModel;

	private List<String> myColumnNames;
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    /**
     * Column indexes used by getValueAt; they follow the order in which the constructor adds the
     * names.
     */
    public static final int COLUMN_TIME				= 0;
    public static final int COLUMN_STATE			= 1;
	
	public ProgressHistoryTableModel(ProgressHistory model) {
		super();
		myColumnNames = new LinkedList<String>();
		myColumnNames.add(myResourceBundle.getString("Progress.History.Time"));
		myColumnNames.add(myResourceBundle.getString("Progress.History.State"));
		myModel = model;
        if (model != null)
        {
            myModel.addObserver(CoreUtils.spinOver(this));
        }
	}

	public void changeModel(ProgressHistory model) {
	    clear();
	    myModel = model;
        myModel.addObserver(CoreUtils.spinOver(this));
	}
	
    public void clear()
    {
        if (myModel != null)
        {
            myModel.removeObserver(CoreUtils.spinOver(this));
        }
    }
	
	
	@Override
	public String getColumnName(int column) {
		return myColumnNames.get(column);
	}
	@Override
	public int getColumnCount() {
		if (myColumnNames == null)
		{
			return 0;
		}
		return myColumnNames.size();
	}
	@Override
	public int getRowCount() {
	    if(myModel == null) {
	        return 0;
	    }
		return myModel.getHistory().size();
	}
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}
	@Override
	public Object getValueAt(int row, int column) {
	    if (myModel == null)
	    {
	        return null;
	    }
	    // If the history has no item for the row, the cell shows null instead of failing.
	    ProgressHistoryItem histrory = myModel.getHistory(row);
        if (histrory == null)
        {
            return null;
        }
        switch (column)
        {
        case COLUMN_TIME:
            return histrory.getTime();
        case COLUMN_STATE:
            return histrory.getState();
        // A column other than the two known ones shows an empty string.
        default:
            return "";
        }
	}

	/**
	 * Writes are ignored, in line with isCellEditable always returning false.
	 */
	@Override
	public void setValueAt(Object value, int row, int column)
	{
	}

    /**
     * Any update, whatever changed, makes the table reread every row and cell.
     */
    public void modelUpdated(Model model)
    {
        fireTableDataChanged();
    }


}
