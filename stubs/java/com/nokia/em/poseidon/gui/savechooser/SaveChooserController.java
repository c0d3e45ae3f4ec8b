// Replacement of the framework's SaveChooserController (com.nokia.em.poseidon.gui.savechooser), written from its callers.
package com.nokia.em.poseidon.gui.savechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Replacement of the framework's SaveChooserController: shows a save dialog built from a
 * {@link SaveChooserModel} and gives the chosen file.
 */
public class SaveChooserController
{
    private final SaveChooserModel myModel;

    private final Component myParent;

    private SaveChooserView myView;

    private File mySelectedFile;

    /**
     * @param model what the dialog starts with
     * @param parent component the dialog is placed over, may be null
     */
    public SaveChooserController(SaveChooserModel model, Component parent)
    {
        myModel = model;
        myParent = parent;
    }

    /**
     * @return the model
     */
    public SaveChooserModel getModel()
    {
        return myModel;
    }

    /**
     * @return the view, a {@link SaveChooserView}
     */
    public JComponent getView()
    {
        if (myView == null)
        {
            myView = new SaveChooserView(myModel);
        }
        return myView;
    }

    /**
     * Shows the dialog (modal) when true; the chosen file is then given by {@link #selectFile()}.
     *
     * @param visible whether to show the dialog
     */
    public void setVisible(boolean visible)
    {
        if (!visible)
        {
            return;
        }
        SaveChooserView view = (SaveChooserView) getView();
        view.applyModel();
        mySelectedFile = view.showSaveDialog(myParent) == JFileChooser.APPROVE_OPTION ? view.getSelectedFile() : null;
    }

    /**
     * @return the file chosen in the last dialog, or null when it was cancelled
     */
    public File selectFile()
    {
        return mySelectedFile;
    }
}
