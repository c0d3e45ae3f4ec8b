/*
 * Replacement of the widget library's PTextField (com.nokiasiemens.widgets.text): a text field
 * that can require an entry and tells through the property "requiredButMissing" when it lacks
 * one.
 */
package com.nokiasiemens.widgets.text;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field with an optional mandatory entry. While mandatory and empty, the bound property
 * "requiredButMissing" is Boolean.TRUE, otherwise Boolean.FALSE.
 */
public class PTextField
    extends JTextField
{
    private static final long serialVersionUID = 1L;

    /** Name of the bound property telling that a mandatory entry is empty. */
    public static final String REQUIRED_BUT_MISSING = "requiredButMissing";

    private boolean myMandatory;
    private boolean myMissing;

    /**
     * Creates an empty text field.
     */
    public PTextField()
    {
        super();
        addPropertyChangeListener("document", e -> listenToDocument());
        listenToDocument();
    }

    /**
     * Makes an entry mandatory or optional.
     * @param aMandatory true if an entry is required
     */
    public void setMandatoryEntry(boolean aMandatory)
    {
        myMandatory = aMandatory;
        updateMissing();
    }

    private void listenToDocument()
    {
        getDocument().addDocumentListener(new DocumentListener()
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
        });
        updateMissing();
    }

    private void updateMissing()
    {
        boolean missing = myMandatory && getText().trim().isEmpty();
        boolean old = myMissing;
        myMissing = missing;
        firePropertyChange(REQUIRED_BUT_MISSING, old, missing);
    }
}
