package com.nokia.sb.ui.properties;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows typing in the address-list box of the properties dialog and enables the Save button
 * only while the entries can be saved. The typed location reaches the model when the box commits
 * its edit (AddressListContentListener) and again on Save.
 */
public class PropertiesViewDocumentListener implements DocumentListener
{
    private final PropertiesView myView;

    /**
     * @param view the dialog whose address-list box is followed
     */
    public PropertiesViewDocumentListener(PropertiesView view)
    {
        myView = view;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        update();
    }

    private void update()
    {
        myView.setSaveButtonEnabled(myView.shouldEnableSaveButton());
    }
}
