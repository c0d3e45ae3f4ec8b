// Replacement of the framework's SaveChooserFactory (com.nokia.em.poseidon.gui.savechooser), written from its callers.
package com.nokia.em.poseidon.gui.savechooser;

import java.awt.Component;

/**
 * Replacement of the framework's SaveChooserFactory: builds save dialogs.
 */
public final class SaveChooserFactory
{
    private SaveChooserFactory()
    {
    }

    /**
     * @param model what the dialog starts with
     * @return the dialog's controller, placed over the main window
     */
    public static SaveChooserController createFileChooserController(SaveChooserModel model)
    {
        return new SaveChooserController(model, null);
    }

    /**
     * @param model what the dialog starts with
     * @param parent component the dialog is placed over
     * @return the dialog's controller
     */
    public static SaveChooserController createFileChooserController(SaveChooserModel model, Component parent)
    {
        return new SaveChooserController(model, parent);
    }
}
