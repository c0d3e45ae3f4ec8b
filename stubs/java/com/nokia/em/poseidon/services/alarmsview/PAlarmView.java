// Replacement of the framework's PAlarmView (com.nokia.em.poseidon.services.alarmsview), written from its callers.
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Replacement of the framework's PAlarmView: a sortable table of the raised alarms (severity,
 * time, description, source, state) beside the details view of the selected alarm, with an
 * optional inline filter field and a popup menu for the alarm's help. Listeners registered with
 * the {@link PAlarmViewService} are told of selection and filtering. Runs on the event thread.
 */
public class PAlarmView extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final double TABLE_WEIGHT = 0.65;

    private final PAlarmViewService myService;

    private final AlarmTableModel myModel = new AlarmTableModel();

    private final JTable myTable = new JTable(myModel);

    private final TableRowSorter<AlarmTableModel> mySorter = new TableRowSorter<AlarmTableModel>(myModel);

    private final JTextField myFilterField = new JTextField(20);

    private final JPanel myFilterPanel = new JPanel(new BorderLayout(6, 0));

    private final JPanel myDetailsHolder = new JPanel(new BorderLayout());

    private JMenuItem myHelpItem;

    private PAlarmEntry mySelected;

    /**
     * @param service the service that owns the view
     */
    PAlarmView(PAlarmViewService service)
    {
        super(new BorderLayout());
        myService = service;
        ResourceBundle bundle = I18n.getI18n().getBundle(PAlarmEntry.class);

        myTable.setRowSorter(mySorter);
        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTable.setName("PAlarmView.Table");
        myTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    selectionChanged();
                }
            }
        });
        myTable.addMouseListener(new PopupListener());

        myFilterPanel.add(new JLabel(bundle.getString("PAlarmView.Filter_Text")), BorderLayout.WEST);
        myFilterPanel.add(myFilterField, BorderLayout.CENTER);
        myFilterPanel.setVisible(false);
        myFilterField.getDocument().addDocumentListener(new FilterListener());

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myTable),
            new JScrollPane(myDetailsHolder));
        split.setResizeWeight(TABLE_WEIGHT);
        split.setContinuousLayout(true);
        add(myFilterPanel, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
    }

    /**
     * Sets the menu item that shows the help of the selected alarm, offered in the table's popup
     * menu.
     *
     * @param item the item
     */
    public void setCustomHelpPopupItem(JMenuItem item)
    {
        myHelpItem = item;
        item.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                PHelp help = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
                if (help != null && mySelected != null)
                {
                    help.showHelp(SwingUtilities.getWindowAncestor(PAlarmView.this), mySelected.getHelpRequestId());
                }
            }
        });
    }

    /**
     * @return the shown alarms in the table's order (sorted and filtered)
     */
    public List<PAlarmEntry> getSortedDisplayedAlarms()
    {
        List<PAlarmEntry> alarms = new ArrayList<PAlarmEntry>();
        for (int row = 0; row < myTable.getRowCount(); row++)
        {
            alarms.add(myModel.myAlarms.get(myTable.convertRowIndexToModel(row)));
        }
        return alarms;
    }

    /**
     * @param enabled whether the filter field is shown
     */
    void setInlineFiltering(boolean enabled)
    {
        myFilterPanel.setVisible(enabled);
        if (!enabled)
        {
            myFilterField.setText("");
        }
        revalidate();
    }

    void addAlarm(PAlarmEntry alarm)
    {
        myModel.myAlarms.add(alarm);
        int row = myModel.myAlarms.size() - 1;
        myModel.fireTableRowsInserted(row, row);
    }

    void removeAlarm(PAlarmEntry alarm)
    {
        int index = -1;
        for (int i = 0; i < myModel.myAlarms.size() && index < 0; i++)
        {
            if (myModel.myAlarms.get(i) == alarm)
            {
                index = i;
            }
        }
        if (index < 0)
        {
            index = myModel.myAlarms.indexOf(alarm);
        }
        if (index >= 0)
        {
            myModel.myAlarms.remove(index);
            myModel.fireTableRowsDeleted(index, index);
        }
    }

    private void selectionChanged()
    {
        int row = myTable.getSelectedRow();
        PAlarmEntry selected = row < 0 ? null : myModel.myAlarms.get(myTable.convertRowIndexToModel(row));
        if (selected == mySelected)
        {
            return;
        }
        PAlarmEntry previous = mySelected;
        mySelected = selected;
        myDetailsHolder.removeAll();
        if (selected != null)
        {
            PAlarmDetailsView view = myService.getDetailsView(selected);
            view.refreshView(selected);
            myDetailsHolder.add(view, BorderLayout.CENTER);
        }
        myDetailsHolder.revalidate();
        myDetailsHolder.repaint();
        for (PAlarmGuiListener listener : myService.getAlarmListeners())
        {
            if (previous != null)
            {
                listener.alarmDeselectedNotify(previous);
            }
            if (selected != null)
            {
                listener.alarmSelectedNotify(selected);
            }
        }
    }

    private void filterChanged()
    {
        final String text = myFilterField.getText().trim().toLowerCase();
        if (text.isEmpty())
        {
            mySorter.setRowFilter(null);
        }
        else
        {
            mySorter.setRowFilter(new RowFilter<AlarmTableModel, Integer>()
            {
                @Override
                public boolean include(Entry<? extends AlarmTableModel, ? extends Integer> entry)
                {
                    for (int column = 0; column < entry.getValueCount(); column++)
                    {
                        if (entry.getStringValue(column).toLowerCase().contains(text))
                        {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        PFilteringCriteria criteria = new PFilteringCriteria(text);
        for (PAlarmGuiListener listener : myService.getAlarmListeners())
        {
            listener.filteringCriteriaChangedNofity(criteria);
        }
    }

    /** Re-filters on every change of the filter text. */
    private final class FilterListener implements DocumentListener
    {
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            filterChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            filterChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            filterChanged();
        }
    }

    /** Selects the clicked row and shows the popup menu with the help item. */
    private final class PopupListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            showPopup(e);
        }

        private void showPopup(MouseEvent e)
        {
            int row = myTable.rowAtPoint(e.getPoint());
            if (!e.isPopupTrigger() || myHelpItem == null || row < 0)
            {
                return;
            }
            myTable.setRowSelectionInterval(row, row);
            JPopupMenu popup = new JPopupMenu();
            popup.add(myHelpItem);
            myHelpItem.setEnabled(mySelected != null && mySelected.getHelpRequestId() != null);
            popup.show(myTable, e.getX(), e.getY());
        }
    }

    /** The alarms as table rows. */
    private static final class AlarmTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        private static final String[] HEADER_KEYS = {"PAlarmView.Column.Severity_Text",
            "PDefaultAlarmFileWriter.Time_Text", "PAlarmView.Column.Description_Text",
            "PDefaultAlarmFileWriter.Source_Text", "PDefaultAlarmFileWriter.Status_Text"};

        private final List<PAlarmEntry> myAlarms = new ArrayList<PAlarmEntry>();

        @Override
        public int getRowCount()
        {
            return myAlarms.size();
        }

        @Override
        public int getColumnCount()
        {
            return HEADER_KEYS.length;
        }

        @Override
        public String getColumnName(int column)
        {
            return I18n.getI18n().getBundle(PAlarmEntry.class).getString(HEADER_KEYS[column]);
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            PAlarmEntry alarm = myAlarms.get(row);
            switch (column)
            {
                case 0:
                    return alarm.getSeverityText();
                case 1:
                    return PAlarmEntry.formatTime(alarm.getTime());
                case 2:
                    return alarm.getAlarmCode() + " " + alarm.getDescription();
                case 3:
                    return alarm.getSource();
                default:
                    return alarm.getStateText();
            }
        }
    }
}
