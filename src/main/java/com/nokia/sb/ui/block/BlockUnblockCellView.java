/*
 * Builds the modal block/unblock dialog over the BlockUnblockCellModel held by the controller and
 * writes each user choice straight into that model. The radio buttons set the operation, the combo
 * box sets the priority index, and ticks in the table add or remove cell ids. OK stays disabled
 * until at least one cell is ticked. Pressing OK marks the model confirmed and hides the dialog,
 * so once the modal dialog returns, the controller can read the choices.
 */
package com.nokia.sb.ui.block;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.hw.CellModel;
import com.nokia.sb.ui.base.SBDialogViewBase;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.labels.PStaticLabel;
import com.nokiasiemens.widgets.table.PTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog listing the highlighted site's cells with their blocking state; the user ticks cells,
 * picks the operation and the priority, and presses OK.
 */
public class BlockUnblockCellView extends SBDialogViewBase
{
    private static final long serialVersionUID = 1L;

    private PButton myOkButton;

    /**
     * @param controller the controller holding a BlockUnblockCellModel
     */
    public BlockUnblockCellView(Controller controller)
    {
        super(controller, "BTS_BlockUnblock");
        buildUI();
    }

    /**
     * The cast is unchecked, so the controller must hold a BlockUnblockCellModel; any other model
     * makes every call here throw ClassCastException.
     */
    private BlockUnblockCellModel getModel()
    {
        return (BlockUnblockCellModel) getController().getModel();
    }

    private void buildUI()
    {
        setTitle(getString("BlockUnblock.Title_Text"));
        JPanel content = new JPanel(new MigLayout("insets 12, wrap 2", "[][grow]"));

        SiteNode site = getModel().getSiteNode();
        content.add(new PLabel(getString("SBDialogViewBase.Site_Info_Label")));
        content.add(new PStaticLabel(site.getName() + " (" + site.getIPAddress() + ")"));

        content.add(new PLabel(getString("BlockUnblock.Operation_Text")), "top");
        content.add(createOperationPanel());

        content.add(new PLabel(getString("BlockUnblock.Priority_Text")));
        // Items are added in PRIORITY_KEYS order, so the selected index is the priority value
        // itself. For example, the second entry gives 1.
        final JComboBox<String> priority = new JComboBox<String>();
        for (String key : BlockUnblockCellModel.PRIORITY_KEYS)
        {
            priority.addItem(getString(key + "_Text"));
        }
        // Preselects the model's current priority so that the dialog and the model agree before
        // the user touches the list.
        priority.setSelectedIndex(getModel().getPriority());
        priority.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                getModel().setPriority(priority.getSelectedIndex());
            }
        });
        content.add(priority);

        PTable table = new PTable(new CellTableModel());
        table.setName("BlockUnblockCellTable");
        // Column 0 holds only the Boolean tick box, so it is kept narrow.
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(420, 160));
        content.add(scroll, "span 2, push, grow");

        myOkButton = new PButton();
        myOkButton.setName("BlockUnblock.OkButton");
        // Starts disabled because the model starts with no chosen cells. Only setValueAt in the
        // table model enables it again.
        myOkButton.setEnabled(false);
        myOkButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Confirmation is recorded before hiding, so it is already set when the modal
                // dialog returns to its caller.
                getModel().setConfirmed(true);
                setVisible(false);
            }
        });
        AbstractButton[] buttons = { myOkButton, createCancellButton(null), createHelpButton() };
        content.add(new PTaskViewButtonBar(buttons), "dock south");
        myOkButton.setDefaultButton(true);

        setContentPane(content);
        localise(this);
        setResizable(true);
        // A modal dialog makes showing it block until it is hidden, which the controller relies on
        // before reading the model.
        setModal(true);
    }

    private JPanel createOperationPanel()
    {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap 1"));
        ButtonGroup group = new ButtonGroup();
        for (final BlockUnblockCellModel.BlockOperation operation : BlockUnblockCellModel.BlockOperation.values())
        {
            JRadioButton button = new JRadioButton(getString("BlockUnblock.Operation." + operation.name() + "_Text"));
            // Only the button matching the model's current operation starts selected, and the
            // ButtonGroup keeps a single selection after that.
            button.setSelected(operation == getModel().getOperation());
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    getModel().setOperation(operation);
                }
            });
            group.add(button);
            panel.add(button);
        }
        return panel;
    }

    /**
     * Columns: chosen (editable), cell name, cell id, blocking state.
     */
    private class CellTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;
        /**
         * The cell list is taken once, when the table model is built. Row indexes address this
         * list, and getItems later keeps the same site-model order.
         */
        private final List<CellModel> myCells = getModel().getCells();
        private final String[] myColumns = { getString("BlockUnblock.Column.Choose_Text"),
                getString("BlockUnblock.Column.Cell_Text"), getString("BlockUnblock.Column.CellId_Text"),
                getString("BlockUnblock.Column.BlockingState_Text") };

        public int getRowCount()
        {
            return myCells.size();
        }

        public int getColumnCount()
        {
            return myColumns.length;
        }

        @Override
        public String getColumnName(int column)
        {
            return myColumns[column];
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return column == 0;
        }

        public Object getValueAt(int row, int column)
        {
            CellModel cell = myCells.get(row);
            switch (column)
            {
            case 0:
                // The tick state is read from the model on every call and is not stored in the
                // table, so the model stays the only record of chosen cells.
                return getModel().isCellChosen(cell.getId());
            case 1:
                return cell.getName();
            case 2:
                return cell.getId();
            default:
                return cell.getBlockingStateText();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            // Only column 0 is editable, so only tick edits reach here. Any value other than
            // Boolean.TRUE unticks the cell.
            getModel().setCellChosen(myCells.get(row).getId(), Boolean.TRUE.equals(value));
            // This is re-evaluated after every change. For example, ticking one cell enables OK,
            // and unticking that same cell disables it again.
            myOkButton.setEnabled(getModel().hasChosenCells());
            fireTableCellUpdated(row, column);
        }
    }
}
