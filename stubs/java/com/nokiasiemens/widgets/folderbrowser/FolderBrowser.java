/*
 * Replacement of the widget library's FolderBrowser (com.nokiasiemens.widgets.folderbrowser): a
 * modal dialog to choose a folder.
 */
package com.nokiasiemens.widgets.folderbrowser;

import com.nokiasiemens.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Modal folder chooser. After setVisible(true) returns, isOKClicked() tells whether a folder
 * was chosen and getSelectedDirectory() gives it.
 */
public class FolderBrowser
    extends JDialog
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(FolderBrowser.class);

    private final JFileChooser myChooser = new JFileChooser();
    private final JButton myNewFolderButton = new JButton(WidgetResources.getString("FolderBrowser.NewFolder"));
    private boolean myOKClicked;

    /**
     * Creates the browser.
     * @param anOwner owner frame
     * @param aTitle dialog title
     */
    public FolderBrowser(Frame anOwner, String aTitle)
    {
        super(anOwner, aTitle, true);
        myChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        myChooser.setAcceptAllFileFilterUsed(false);
        myChooser.addActionListener(e ->
        {
            myOKClicked = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
            dispose();
        });
        myNewFolderButton.addActionListener(e -> createFolder());
        myNewFolderButton.setVisible(false);
        JPanel extended = new JPanel(new FlowLayout(FlowLayout.LEFT));
        extended.add(myNewFolderButton);
        getContentPane().add(extended, BorderLayout.NORTH);
        getContentPane().add(myChooser, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(anOwner);
    }

    /**
     * Shows or hides the extended actions (creating a new folder).
     * @param aVisible true to show them
     */
    public void setVisibleExtendedActions(boolean aVisible)
    {
        myNewFolderButton.setVisible(aVisible);
    }

    /**
     * Preselects a folder.
     * @param aDirectory the folder
     */
    public void setSelectedDirectory(File aDirectory)
    {
        myChooser.setSelectedFile(aDirectory);
    }

    /**
     * Returns the chosen folder.
     * @return the selected folder, or the folder being shown if none is selected
     */
    public File getSelectedDirectory()
    {
        File selected = myChooser.getSelectedFile();
        return selected != null ? selected : myChooser.getCurrentDirectory();
    }

    /**
     * Tells whether the dialog was closed with OK.
     * @return true if a folder was chosen
     */
    public boolean isOKClicked()
    {
        return myOKClicked;
    }

    @Override
    public void setVisible(boolean aVisible)
    {
        if (aVisible)
        {
            myOKClicked = false;
        }
        super.setVisible(aVisible);
    }

    private void createFolder()
    {
        try
        {
            File folder = myChooser.getFileSystemView().createNewFolder(myChooser.getCurrentDirectory());
            myChooser.rescanCurrentDirectory();
            myChooser.setSelectedFile(folder);
        }
        catch (IOException ex)
        {
            LOGGER.warn("Cannot create a folder in " + myChooser.getCurrentDirectory(), ex);
        }
    }
}
