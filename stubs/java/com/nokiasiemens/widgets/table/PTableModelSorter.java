/*
 * Replacement of the widget library's PTableModelSorter (com.nokiasiemens.widgets.table): a
 * sorted view over a table model that sorts when a column header is clicked.
 */
package com.nokiasiemens.widgets.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model showing the rows of another model in sorted order. A table using it sorts on
 * a click on a column header (a second click on the same column reverses the order).
 * Values are compared with the comparator given for the column, else as Comparable of one
 * class, else by their text.
 */
public class PTableModelSorter
    extends AbstractTableModel
    implements TableModelListener
{
    private static final long serialVersionUID = 1L;

    private final TableModel myModel;
    private final Map<Integer, Comparator<Object>> myComparators = new HashMap<Integer, Comparator<Object>>();
    private final MouseAdapter myHeaderListener = new MouseAdapter()
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            headerClicked(e);
        }
    };
    private final PropertyChangeListener myHeaderWatcher = e ->
    {
        if (e.getOldValue() instanceof JTableHeader)
        {
            ((JTableHeader) e.getOldValue()).removeMouseListener(myHeaderListener);
        }
        if (e.getNewValue() instanceof JTableHeader)
        {
            ((JTableHeader) e.getNewValue()).addMouseListener(myHeaderListener);
        }
    };
    private Integer[] myIndex = new Integer[0];
    private int mySortColumn = -1;
    private boolean myAscending = true;

    /**
     * Creates an unsorted view over a model.
     * @param aModel the model to sort
     */
    public PTableModelSorter(TableModel aModel)
    {
        myModel = aModel;
        myModel.addTableModelListener(this);
        reindex();
    }

    /**
     * Sets the comparator of a column.
     * @param aColumn model column
     * @param aComparator comparator of the column's values
     */
    @SuppressWarnings("unchecked")
    public void addSortColumn(int aColumn, Comparator<?> aComparator)
    {
        myComparators.put(Integer.valueOf(aColumn), (Comparator<Object>) aComparator);
    }

    /**
     * Sorts by a column.
     * @param aColumn model column, or -1 for the model's order
     * @param anAscending true for ascending order
     */
    public void sortByColumn(int aColumn, boolean anAscending)
    {
        mySortColumn = aColumn;
        myAscending = anAscending;
        reindex();
        fireTableDataChanged();
    }

    /**
     * Maps a row of this view to the row of the underlying model.
     * @param aRow row of this view
     * @return row of the underlying model
     */
    public int getOriginalIndex(int aRow)
    {
        return index()[aRow].intValue();
    }

    /**
     * Also starts sorting on header clicks for a table that uses this model.
     */
    @Override
    public void addTableModelListener(TableModelListener aListener)
    {
        super.addTableModelListener(aListener);
        if (aListener instanceof JTable)
        {
            JTable table = (JTable) aListener;
            table.removePropertyChangeListener("tableHeader", myHeaderWatcher);
            table.addPropertyChangeListener("tableHeader", myHeaderWatcher);
            if (table.getTableHeader() != null)
            {
                table.getTableHeader().removeMouseListener(myHeaderListener);
                table.getTableHeader().addMouseListener(myHeaderListener);
            }
        }
    }

    @Override
    public void tableChanged(TableModelEvent anEvent)
    {
        Integer[] before = myIndex;
        reindex();
        if (anEvent.getFirstRow() == TableModelEvent.HEADER_ROW)
        {
            fireTableStructureChanged();
        }
        else if (anEvent.getType() == TableModelEvent.UPDATE && anEvent.getLastRow() != Integer.MAX_VALUE
            && Arrays.equals(before, myIndex))
        {
            // Rows updated in their places stay updates, so a table keeps its selection.
            fireTableRowsUpdated(0, getRowCount() - 1);
        }
        else
        {
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount()
    {
        return myModel.getRowCount();
    }

    @Override
    public int getColumnCount()
    {
        return myModel.getColumnCount();
    }

    @Override
    public String getColumnName(int aColumn)
    {
        return myModel.getColumnName(aColumn);
    }

    @Override
    public Class<?> getColumnClass(int aColumn)
    {
        return myModel.getColumnClass(aColumn);
    }

    @Override
    public boolean isCellEditable(int aRow, int aColumn)
    {
        return myModel.isCellEditable(getOriginalIndex(aRow), aColumn);
    }

    @Override
    public Object getValueAt(int aRow, int aColumn)
    {
        return myModel.getValueAt(getOriginalIndex(aRow), aColumn);
    }

    @Override
    public void setValueAt(Object aValue, int aRow, int aColumn)
    {
        myModel.setValueAt(aValue, getOriginalIndex(aRow), aColumn);
    }

    private void headerClicked(MouseEvent anEvent)
    {
        JTableHeader header = (JTableHeader) anEvent.getSource();
        if (header.getTable() == null || header.getResizingColumn() != null)
        {
            return;
        }
        int column = header.getTable().convertColumnIndexToModel(header.columnAtPoint(anEvent.getPoint()));
        if (column >= 0)
        {
            sortByColumn(column, column != mySortColumn || !myAscending);
        }
    }

    private Integer[] index()
    {
        if (myIndex.length != myModel.getRowCount())
        {
            reindex();
        }
        return myIndex;
    }

    private void reindex()
    {
        Integer[] index = new Integer[myModel.getRowCount()];
        for (int i = 0; i < index.length; i++)
        {
            index[i] = Integer.valueOf(i);
        }
        if (mySortColumn >= 0 && mySortColumn < myModel.getColumnCount())
        {
            final int column = mySortColumn;
            final Comparator<Object> values = myComparators.containsKey(Integer.valueOf(column))
                ? myComparators.get(Integer.valueOf(column)) : PTableModelSorter::compareValues;
            Comparator<Integer> rows = (a, b) ->
                values.compare(myModel.getValueAt(a.intValue(), column), myModel.getValueAt(b.intValue(), column));
            Arrays.sort(index, myAscending ? rows : rows.reversed());
        }
        myIndex = index;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compareValues(Object aFirst, Object aSecond)
    {
        if (aFirst == null || aSecond == null)
        {
            return aFirst == null ? (aSecond == null ? 0 : -1) : 1;
        }
        if (aFirst instanceof Comparable && aFirst.getClass() == aSecond.getClass())
        {
            return ((Comparable) aFirst).compareTo(aSecond);
        }
        return aFirst.toString().compareTo(aSecond.toString());
    }
}
