/*
 * Shows a Replace/Cancel question dialog about a file to be saved, and a folder browser for
 * picking another destination folder, both parented to the application's main frame. The outcome
 * of the question dialog is kept in one static flag: showConfirmationMessage clears it and only
 * the Cancel action sets it, so callers read isCancelButtonClicked once the dialog's action has
 * run.
 */
package com.nokia.sb.frameworks.operation.helpers;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokiasiemens.widgets.folderbrowser.FolderBrowser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Helper class
 */
public class ReplaceSaveFileOperationHelper
{
	/**
	 * Static, so all callers share it; a Replace choice leaves it at the false value set when the
	 * dialog opened.
	 */
	private static boolean isCancelButtonClicked;
	
	private static ResourceBundle myRB =
	    I18n.getI18n().getBundle(ReplaceSaveFileOperationHelper.class);

	/**
	 * @return are we clicked the Cancel option
	 */
	public static boolean isCancelButtonClicked()
	{
		return isCancelButtonClicked;
	}
	
	/**
	 * Shows dialog with some additional informations.<br>
	 * For example the zip file name to be save
	 * 
	 * @param zipFile
	 */
	public static void showConfirmationMessage(File zipFile)
	{
		// Reset before each dialog so that a Cancel from an earlier dialog does not carry over.
		isCancelButtonClicked = false;
		Object[] objects = new Object[] {zipFile.getName()};
		String rawMessage = myRB.getString(
	    	"ReplaceDialog.Message_Text");
		// The file's name fills the first placeholder of the localised message text.
		String message = MessageFormat.format(rawMessage, objects);
		Action[] actions = new Action[] {
				new ReplaceAction(),
				new CancelAction()};
		
		PStaticDialogs.showQuestionMessage(getUIFrame(), "",
	    		myRB.getString("ReplaceDialog.Header_Text"),
	     		message, null, actions);		
	}	
	
    /**
     * Looks up the UserInterface service on each call, so the dialogs use whatever frame it
     * reports at that moment.
     */
    private static JFrame getUIFrame()
    {        
        return ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();
    }
    
	private static FolderBrowser createFolderBrowser(File currentDestination,
			String folderBrowserTitle)
	{
		FolderBrowser folderBrowser = new FolderBrowser(getUIFrame(), myRB
				.getString(folderBrowserTitle));
		folderBrowser.setVisibleExtendedActions(true);
		File dir = currentDestination;
		// With no current destination the browser starts from the user's home folder; a path that
		// is missing or is not a directory is not preselected.
		if (dir == null)
		{
			dir = new File(PoseidonRuntime.getRuntime().getUserHome());
		}
		if (dir.exists() && dir.isDirectory())
		{
			folderBrowser.setSelectedDirectory(dir);
		}
		return folderBrowser;
	}

	public static File getNewDestinationFolder(File currentDestination,
			String folderBrowserTitle)
	{
		FolderBrowser folderBrowser = createFolderBrowser(currentDestination,
				folderBrowserTitle);
		folderBrowser.setVisible(true);
		// Returns null when the browser is closed without OK, so callers must treat null as a
		// cancelled choice.
		if (folderBrowser.isOKClicked())
		{
			return folderBrowser.getSelectedDirectory();
		}
		return null;
	}
	
	protected static final class ReplaceAction extends AbstractAction
	{
		private ReplaceAction()
		{
			putValue(Action.NAME, myRB.getString("ReplaceButton_Text"));
			putValue(Action.MNEMONIC_KEY, 
					myRB.getMnemonic("ReplaceButton_Mnemonic"));
			putValue("Default", Boolean.TRUE);
		}
		
		public void actionPerformed(ActionEvent aEvent)
		{
			
		}
	}
	
	protected static final class CancelAction extends AbstractAction
	{
		private CancelAction()
		{
			putValue(Action.NAME, myRB.getString("CancelButton_Text"));
			putValue(Action.MNEMONIC_KEY, 0);
		}
		
		public void actionPerformed(ActionEvent aEvent)
		{
			isCancelButtonClicked = true;
		}
	}
}
