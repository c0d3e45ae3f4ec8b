// Replacement of the framework's FileComboBox (com.nokia.em.poseidon.gui.common.file), written from its callers.
package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokiasiemens.widgets.folderbrowser.FolderBrowser;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;

/**
 * Replacement of the framework's FileComboBox: a combo box of files or folders whose last entry,
 * {@link #BROWSE_ITEM}, opens a file chooser (files) or a folder browser (folders). The chosen
 * file is added to the list and selected; cancelling keeps the previous selection. Items are
 * {@link File}s; an editable box also takes typed text.
 */
public class FileComboBox extends JComboBox<Object>
{
    private static final long serialVersionUID = 1L;

    /** The entry that opens the chooser. */
    public static final String BROWSE_ITEM = "Browse...";

    /** What the box selects. */
    public enum SELECTION_TYPE
    {
        /** Files, chosen with a file chooser. */
        FILE_SELECTION,
        /** Folders, chosen with a folder browser. */
        FOLDER_SELECTION
    }

    private SELECTION_TYPE mySelectionType = SELECTION_TYPE.FILE_SELECTION;

    private JFileChooser myFileChooser;

    private FolderBrowser myFolderBrowser;

    /**
     * @param settingsKey name of the box's entry history (this replacement keeps no history)
     */
    public FileComboBox(String settingsKey)
    {
        super(new DefaultComboBoxModel<Object>(new Object[] {BROWSE_ITEM}));
        getModel().setSelectedItem(null);
    }

    /**
     * @param type whether files or folders are chosen
     */
    public void setSelectionType(SELECTION_TYPE type)
    {
        mySelectionType = type;
    }

    /**
     * Accepted for the callers; the callers check the value themselves.
     *
     * @param mandatory whether the box must have a value
     */
    public void setMandatoryEntry(boolean mandatory)
    {
    }

    /**
     * @return the file chooser used for files
     */
    public JFileChooser getFileChooser()
    {
        if (myFileChooser == null)
        {
            myFileChooser = new JFileChooser();
            myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        return myFileChooser;
    }

    /**
     * @return the folder browser used for folders
     */
    public FolderBrowser getFolderBrowser()
    {
        if (myFolderBrowser == null)
        {
            UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
            myFolderBrowser = new FolderBrowser(ui.getFrame(), "");
        }
        return myFolderBrowser;
    }

    /**
     * @return the editor's component (a text field)
     */
    public Component getEditorComponent()
    {
        return getEditor().getEditorComponent();
    }

    /**
     * Selects an item; the browse entry opens the chooser instead.
     *
     * @param item the item
     */
    @Override
    public void setSelectedItem(Object item)
    {
        if (!BROWSE_ITEM.equals(item))
        {
            super.setSelectedItem(item);
            return;
        }
        File chosen = browse();
        if (chosen == null)
        {
            return;
        }
        DefaultComboBoxModel<Object> model = (DefaultComboBoxModel<Object>) getModel();
        model.removeElement(chosen);
        model.insertElementAt(chosen, 0);
        super.setSelectedItem(chosen);
    }

    private File browse()
    {
        Object current = getModel().getSelectedItem();
        File currentFile = current instanceof File ? (File) current : null;
        if (mySelectionType == SELECTION_TYPE.FOLDER_SELECTION)
        {
            FolderBrowser browser = getFolderBrowser();
            if (currentFile != null && currentFile.isDirectory())
            {
                browser.setSelectedDirectory(currentFile);
            }
            browser.setVisible(true);
            return browser.isOKClicked() ? browser.getSelectedDirectory() : null;
        }
        JFileChooser chooser = getFileChooser();
        if (currentFile != null)
        {
            chooser.setSelectedFile(currentFile);
        }
        return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}
