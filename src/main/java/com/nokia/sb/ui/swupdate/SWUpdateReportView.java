/*
 * Shows a text report file in a modal, resizable dialog with a read-only text area, a close button
 * and a help button. The constructor reads the whole file first and only then builds the widgets
 * around the text. If the file cannot be read, the error is logged and the dialog opens with an
 * empty area.
 */
package com.nokia.sb.ui.swupdate;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.sb.ui.base.SBDialogViewBase;
import com.nokiasiemens.widgets.buttons.PButton;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Modal dialog showing the text of a SW update report.
 */
public class SWUpdateReportView extends SBDialogViewBase {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(SWUpdateReportView.class);

	/**
	 * @param controller the dialog's controller
	 * @param reportPath the report file to show
	 */
	public SWUpdateReportView(Controller controller, String reportPath) {
		super(controller, "BTS_SWUpdateReport");
		buildUI(readReport(reportPath));
		setDestroyOnClose(true);
	}

	private String readReport(String reportPath) {
		try {
			// ISO-8859-1 maps each byte to one character, so any file content decodes without a
			// decoding error.
			return new String(Files.readAllBytes(new File(reportPath).toPath()), Charset.forName("ISO-8859-1"));
		} catch (IOException e) {
			LOGGER.error("Cannot read SW update report " + reportPath, e);
			// Returning an empty text lets the dialog still open after a read failure.
			return "";
		}
	}

	private void buildUI(String report) {
		setName("SWUpdateReport");
		setTitle(getString("SWUpdateReport.Title_Text"));
		setPreferredSize(new Dimension(500, 400));
		JPanel content = new JPanel(new MigLayout("insets 12, wrap 1"));

		JTextArea area = new JTextArea(report);
		area.setName("SWUpdateReportArea");
		area.setEditable(false);
		// Moving the caret to 0 keeps the scroll pane at the start of the report.
		area.setCaretPosition(0);
		// "push, grow" makes the text area take all free space as the dialog is resized, with the
		// button bar docked below it.
		content.add(new JScrollPane(area), "push, grow");

		PButton closeButton = createCancellButton("SWUpdateReport.CloseButton");
		closeButton.setDefaultButton(true);
		AbstractButton[] buttons = { closeButton, createHelpButton() };
		content.add(new PTaskViewButtonBar(buttons), "dock south");

		setContentPane(content);
		localise(this);
		setResizable(true);
		setModal(true);
	}
}
