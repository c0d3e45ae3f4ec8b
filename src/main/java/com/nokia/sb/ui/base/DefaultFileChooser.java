/*
 * Provides a file chooser, starting in the user's home directory, that hands validation of a
 * chosen file to a FileSelectionListener. checkOpenFile asks the listener and keeps the returned
 * message. showInvalidOpenFileMessage then reads that kept message to choose between an error
 * dialog and a balloon, so it relies on checkOpenFile having run first for the same selection.
 */
package com.nokia.sb.ui.base;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;

import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Default file chooser for SiteBrowser that validates selections
 * through a FileSelectionListener.
 */
public class DefaultFileChooser extends FileChooserBase {

	private FileSelectionListener myFileSelectionListener;
	/**
	 * Holds the last result from the listener, shared between the check and the message display.
	 */
	protected FileChooserMessage myMessage;

	public DefaultFileChooser(FileSelectionListener fileSelectionListener) {
	    super(PoseidonRuntime.getRuntime().getUserHome());
	    myFileSelectionListener = fileSelectionListener;
	}

	@Override
	protected boolean checkOpenFile(File file) {
		myMessage = myFileSelectionListener.checkSelection(file);
		// FileChooserMessage does not override equals, so only the shared EMPTY_VALID_MESSAGE
		// instance counts as valid; a new message with the same text is rejected.
		return FileChooserMessage.EMPTY_VALID_MESSAGE.equals(myMessage);
	}

	@Override
	protected void showInvalidOpenFileMessage() {
		// Any type other than MESSAGE_BOX, including BALLOON or null, takes the balloon path.
		if(FileChooserMessage.MessageType.MESSAGE_BOX.equals(myMessage.getMessageType())) {
			showMessageBox();
		} else {
			showBalloon();
		}
	}

	/**
	 * Subclasses can override this; the base version shows a plain option-pane dialog instead of a
	 * balloon.
	 */
	protected void showBalloon() {
		// To be extended if needed. By default message box is shown.
		JOptionPane.showMessageDialog(this, "You are the first one that needs balloons, mikset sa jo koodaa...");
	}

	private void showMessageBox() {
		// When the message carries an action, it is offered as an extra button beside a localised
		// Close button; otherwise the overload without actions is used.
		if(myMessage.getAction() != null) {
			Action closeAction = PStaticDialogs.getEmptyAction(
					I18n.getI18n().getBundle(getClass()).getString("CommFileChooser.Close_Text"),
					(char)I18n.getI18n().getBundle(getClass()).getMnemonic("CommFileChooser.Close_Mnemonic"));
			PStaticDialogs.
				showErrorDialog(
						this, 
						myMessage.getTitle(), 
						myMessage.getHeadline(),
						myMessage.getText(), 
						null, 
						new Action[] { myMessage.getAction(), closeAction});
		} else {
			PStaticDialogs.
				showErrorDialog(
						this, 
						myMessage.getTitle(), 
						myMessage.getHeadline(), 
						myMessage.getText(),
						null);
		}
	}
}
