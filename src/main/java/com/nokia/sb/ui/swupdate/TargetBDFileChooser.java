package com.nokia.sb.ui.swupdate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.sb.ui.base.DefaultFileChooser;

import javax.swing.JCheckBox;

/**
 * Open dialog for a target build description (.xml, or a .zip holding one). The file handler
 * checks the choice; an "activate now" box below the list says whether the new software is
 * activated right after the download.
 */
public class TargetBDFileChooser extends DefaultFileChooser {
	private static final long serialVersionUID = 1L;

	private final JCheckBox myActivateBox;

	/**
	 * @param fileHandler checks the chosen file and keeps the target build description to send
	 */
	public TargetBDFileChooser(SWUpdateFileHandler fileHandler) {
		super(fileHandler);
		setAcceptAllFileFilterUsed(false);
		myActivateBox = new JCheckBox(I18n.getI18n().getBundle(getClass()).getString("SW.Update.FileChooser.ActivateNow_Text"));
		myActivateBox.setSelected(true);
		setAccessory(myActivateBox);
	}

	/**
	 * @return whether the software is to be activated right after the download
	 */
	public boolean willActivate() {
		return myActivateBox.isSelected();
	}

	/**
	 * Shows the file handler's message (headline and text) over the chooser; the chooser stays
	 * open for another choice.
	 */
	@Override
	protected void showBalloon() {
		PStaticDialogs.showErrorDialog(this, myMessage.getTitle(), myMessage.getHeadline(), myMessage.getText(), null);
	}
}
