// Replacement of the framework's SaveChooserModel (com.nokia.em.poseidon.gui.savechooser), written from its callers.
package com.nokia.em.poseidon.gui.savechooser;

import javax.swing.filechooser.FileFilter;

/**
 * Replacement of the framework's SaveChooserModel: what a save dialog starts with (title, folder,
 * file name, filter) and the validator of the chosen file.
 */
public class SaveChooserModel
{
    private String myDialogTitle;

    private String myDefaultFileName;

    private String myDefaultPath;

    private FileFilter myFileFilter;

    private SaveChooserDefaultValidator myFileValidator = new SaveChooserDefaultValidator();

    /**
     * Accepted for the callers; this replacement keeps no dialog settings.
     *
     * @param settingsKey name under which the dialog's settings are kept
     */
    public void setSettingsKey(String settingsKey)
    {
    }

    /**
     * @return the dialog's title
     */
    public String getDialogTitle()
    {
        return myDialogTitle;
    }

    /**
     * @param dialogTitle the dialog's title
     */
    public void setDialogTitle(String dialogTitle)
    {
        myDialogTitle = dialogTitle;
    }

    /**
     * @return file name offered first
     */
    public String getDefaultFileName()
    {
        return myDefaultFileName;
    }

    /**
     * @param defaultFileName file name offered first
     */
    public void setDefaultFileName(String defaultFileName)
    {
        myDefaultFileName = defaultFileName;
    }

    /**
     * @return folder shown first
     */
    public String getDefaultPath()
    {
        return myDefaultPath;
    }

    /**
     * @param defaultPath folder shown first
     */
    public void setDefaultPath(String defaultPath)
    {
        myDefaultPath = defaultPath;
    }

    /**
     * @return the file filter, or null
     */
    public FileFilter getFileFilter()
    {
        return myFileFilter;
    }

    /**
     * @param fileFilter the file filter
     */
    public void setFileFilter(FileFilter fileFilter)
    {
        myFileFilter = fileFilter;
    }

    /**
     * @return the validator of the chosen file
     */
    public SaveChooserDefaultValidator getFileValidator()
    {
        return myFileValidator;
    }

    /**
     * @param fileValidator the validator of the chosen file
     */
    public void setFileValidator(SaveChooserDefaultValidator fileValidator)
    {
        myFileValidator = fileValidator;
    }
}
