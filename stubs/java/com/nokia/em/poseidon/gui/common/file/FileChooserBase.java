// Replacement of the framework's FileChooserBase (com.nokia.em.poseidon.gui.common.file), written from its callers.
package com.nokia.em.poseidon.gui.common.file;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Replacement of the framework's FileChooserBase: a file chooser that checks the file chosen in
 * an open dialog before accepting it; a refused file keeps the dialog open and shows why.
 */
public class FileChooserBase extends JFileChooser
{
    private static final long serialVersionUID = 1L;

    /**
     * @param currentDirectoryPath folder shown first
     */
    public FileChooserBase(String currentDirectoryPath)
    {
        super(currentDirectoryPath);
    }

    @Override
    public void approveSelection()
    {
        if (getDialogType() == OPEN_DIALOG && !checkOpenFile(getSelectedFile()))
        {
            showInvalidOpenFileMessage();
            return;
        }
        super.approveSelection();
    }

    /**
     * @param file the chosen file
     * @return whether it may be opened; by default when it is an existing file
     */
    protected boolean checkOpenFile(File file)
    {
        return file != null && file.isFile();
    }

    /**
     * Tells why the chosen file was refused; by default nothing is shown.
     */
    protected void showInvalidOpenFileMessage()
    {
    }
}
