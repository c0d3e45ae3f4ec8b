// Replacement of the framework's SaveChooserView (com.nokia.em.poseidon.gui.savechooser), written from its callers.
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Replacement of the framework's SaveChooserView: the save dialog's file chooser. A chosen file is
 * accepted when the model's validator accepts it and, for an existing file, the user agrees to
 * replace it (base bundle keys {@code SaveChooserView.Replace_Title} and
 * {@code SaveChooserView.Replace_Text}, {0} the file name).
 */
public class SaveChooserView extends JFileChooser
{
    private static final long serialVersionUID = 1L;

    private final SaveChooserModel myModel;

    /**
     * @param model what the dialog starts with
     */
    public SaveChooserView(SaveChooserModel model)
    {
        myModel = model;
    }

    /**
     * Sets title, folder, file name and filter from the model. The validator sees the offered file
     * once here, before the user chooses, so it may replace it (by a corrected or free name); the
     * user's own choice is validated again on Save and kept as typed.
     */
    void applyModel()
    {
        setDialogTitle(myModel.getDialogTitle());
        if (myModel.getFileFilter() != null)
        {
            setFileFilter(myModel.getFileFilter());
        }
        File folder = myModel.getDefaultPath() == null ? getCurrentDirectory() : new File(myModel.getDefaultPath());
        setCurrentDirectory(folder);
        if (myModel.getDefaultFileName() != null)
        {
            setSelectedFile(new File(folder, myModel.getDefaultFileName()));
            validateSelection();
        }
    }

    /**
     * Gives a file beside the given one whose name does not exist yet: "name (1).ext", "name
     * (2).ext"...
     *
     * @param file an existing file
     * @return the free file
     */
    public File createAlternativeDefaultFile(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File alternative = file;
        for (int i = 1; alternative.exists(); i++)
        {
            alternative = new File(file.getParentFile(), base + " (" + i + ")" + extension);
        }
        return alternative;
    }

    @Override
    public void approveSelection()
    {
        if (!validateSelection())
        {
            return;
        }
        File file = getSelectedFile();
        if (file.exists())
        {
            ResourceBundle bundle = I18n.getI18n().getBaseBundle();
            int answer = JOptionPane.showConfirmDialog(this,
                MessageFormat.format(bundle.getString("SaveChooserView.Replace_Text"), file.getName()),
                bundle.getString("SaveChooserView.Replace_Title"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION)
            {
                return;
            }
        }
        super.approveSelection();
    }

    /** Asks the model's validator about the selected file and shows its refusal message, if any. */
    private boolean validateSelection()
    {
        SaveChooserDefaultValidator validator = myModel.getFileValidator();
        validator.getMessageMap().clear();
        if (validator.validateSelection(getSelectedFile()))
        {
            return true;
        }
        String header = validator.getMessageMap().get(SaveChooserDefaultValidator.HEADER_KEY);
        String body = validator.getMessageMap().get(SaveChooserDefaultValidator.BODY_KEY);
        if (header != null || body != null)
        {
            PStaticDialogs.showErrorDialog(this, getDialogTitle(), header, body, null);
        }
        return false;
    }
}
