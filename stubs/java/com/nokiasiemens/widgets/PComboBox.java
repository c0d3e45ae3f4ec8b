/*
 * Replacement of the widget library's PComboBox (com.nokiasiemens.widgets): a combo box that
 * can require an entry and tells through the property "requiredButMissing" when it lacks one.
 */
package com.nokiasiemens.widgets;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Combo box with an optional mandatory entry. While mandatory and empty, the bound
 * property "requiredButMissing" is Boolean.TRUE, otherwise Boolean.FALSE, and the box is
 * marked inline with a red border.
 */
public class PComboBox
    extends JComboBox<Object>
{
    private static final long serialVersionUID = 1L;

    /** Name of the bound property telling that a mandatory entry is empty. */
    public static final String REQUIRED_BUT_MISSING = "requiredButMissing";

    private boolean myMandatory;
    private boolean myMissing;
    private JTextComponent myWatchedEditor;
    private final DocumentListener myDocumentListener = new DocumentListener()
    {
        public void insertUpdate(DocumentEvent e)
        {
            updateMissing();
        }

        public void removeUpdate(DocumentEvent e)
        {
            updateMissing();
        }

        public void changedUpdate(DocumentEvent e)
        {
            updateMissing();
        }
    };

    /**
     * Creates a combo box holding the given items.
     * @param someItems the items
     */
    public PComboBox(String[] someItems)
    {
        super(someItems);
        addActionListener(e -> updateMissing());
        addPropertyChangeListener("editor", e -> watchEditor());
        addPropertyChangeListener("editable", e -> updateMissing());
    }

    /**
     * Makes an entry mandatory or optional.
     * @param aMandatory true if an entry is required
     */
    public void setMandatoryEntry(boolean aMandatory)
    {
        myMandatory = aMandatory;
        watchEditor();
        updateMissing();
    }

    private void watchEditor()
    {
        Component editor = getEditor() == null ? null : getEditor().getEditorComponent();
        if (myWatchedEditor != null)
        {
            myWatchedEditor.getDocument().removeDocumentListener(myDocumentListener);
            myWatchedEditor = null;
        }
        if (editor instanceof JTextComponent)
        {
            myWatchedEditor = (JTextComponent) editor;
            myWatchedEditor.getDocument().addDocumentListener(myDocumentListener);
        }
    }

    private void updateMissing()
    {
        String text;
        if (isEditable() && myWatchedEditor != null)
        {
            text = myWatchedEditor.getText();
        }
        else
        {
            text = getSelectedItem() == null ? null : getSelectedItem().toString();
        }
        boolean missing = myMandatory && (text == null || text.trim().isEmpty());
        boolean old = myMissing;
        myMissing = missing;
        if (missing != old)
        {
            setBorder(missing ? BorderFactory.createLineBorder(Color.RED) : UIManager.getBorder("ComboBox.border"));
        }
        firePropertyChange(REQUIRED_BUT_MISSING, Boolean.valueOf(old), Boolean.valueOf(missing));
    }
}
