// Replacement of the framework's ValidationDetailsController (com.nokia.em.poseidon.gui.raml), written from its callers.
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Replacement of the framework's ValidationDetailsController: a modal dialog with a table of the
 * findings of a validation (state, object, parameter, text, details). Texts are the base bundle's
 * {@code ValidationDetails.*} keys.
 */
public class ValidationDetailsController
{
    private static final String[] COLUMN_KEYS = {"ValidationDetails.State_Text", "ValidationDetails.Object_Text",
        "ValidationDetails.Parameter_Text", "ValidationDetails.Text_Text", "ValidationDetails.Details_Text"};

    private static final Dimension SIZE = new Dimension(760, 360);

    private final JDialog myDialog;

    private final DefaultTableModel myTableModel;

    /**
     * @param owner frame the dialog belongs to
     * @param title the dialog's title
     */
    ValidationDetailsController(Frame owner, String title)
    {
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        String[] columns = new String[COLUMN_KEYS.length];
        for (int i = 0; i < columns.length; i++)
        {
            columns[i] = bundle.getString(COLUMN_KEYS[i]);
        }
        myTableModel = new DefaultTableModel(columns, 0)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        myDialog = new JDialog(owner, title, true);
        JButton close = new JButton(bundle.getString("ValidationDetails.Close_Text"));
        close.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                myDialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        JPanel content = new JPanel(new BorderLayout(0, 12));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(new JScrollPane(new JTable(myTableModel)), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        myDialog.setContentPane(content);
        myDialog.getRootPane().setDefaultButton(close);
        myDialog.setSize(SIZE);
        myDialog.setLocationRelativeTo(owner);
    }

    /**
     * Shows the findings of a validation.
     *
     * @param context the validation
     */
    public void setValidationContext(RAMLValidationContext context)
    {
        myTableModel.setRowCount(0);
        for (RAMLValidationResult result : context.getResults())
        {
            myTableModel.addRow(new Object[] {result.getState(), result.getDistName(), result.getParameterName(),
                result.getText(), result.getDetails()});
        }
    }

    /**
     * @param visible whether the dialog is shown (modal)
     */
    public void setVisible(boolean visible)
    {
        myDialog.setVisible(visible);
    }
}
