/*
 * Builds a modal login dialog whose controller owns a UserAuthenticationModel. The constructor
 * builds the widgets once. Pressing Authenticate copies the entered user name and password into
 * the model and hides the dialog, while the cancel button from the base class closes it without
 * touching the model. Widget names are bundle-style keys, and localise runs over the finished
 * hierarchy with the dialog's bundle.
 */
package com.nokia.sb.ui.authentication;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.sb.ui.base.SBDialogViewBase;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.text.PPasswordField;
import com.nokiasiemens.widgets.text.PTextField;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * View class for the user authentication dialog
 */
public class UserAuthenticationView extends SBDialogViewBase {

	private PPasswordField myPassword;
	private PTextField myUserName;
	private PButton myAuthenticateButton;

	/**
	 * Constructor
	 * 
	 * @param controller view controller
	 * @throws HeadlessException
	 */
	public UserAuthenticationView(Controller controller) throws HeadlessException {
		// The second argument is the help id that the base class passes to the controller when the
		// help button is pressed.
		super(controller, "BTS_UserAuthentication");
		setModal(true);
		buildUI();
	}
	
	/**
	 * Builds UI components and sets the content pane of this view
	 */
	private void buildUI() {

		// Set window title
		setTitle(getString("UserAuthentication.Title_Text"));
		
		// Add button listener for authenticate button
		myAuthenticateButton = new PButton();
		myAuthenticateButton.setName("UserAuthentication.Authenticate");
		myAuthenticateButton.setEnabled(true);
		// Order matters: the model is filled before hiding, and hiding goes through the base
		// setVisible, which also stores the dialog settings.
		myAuthenticateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setParametersToModel();
				setVisible(false);
			}
		});

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new MigLayout("insets 12"));

		// Add user name panel
		PLabel name = new PLabel();
		name.setName("UserAuthentication.UserName");
		name.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		contentPanel.add(name);
		myUserName = new PTextField();
		myUserName.setName("userName");
		myUserName.setColumns(15);
		// An empty user name is accepted, so the model can receive an empty string.
		myUserName.setMandatoryEntry(false);
		name.setLabelFor(myUserName);
		// growx lets the field widen with its column, and wrap ends the first row, so the password
		// pair lands on the second row.
		contentPanel.add(myUserName, "growx, wrap");

		// Add password panel
		PLabel pw = new PLabel();
		pw.setName("UserAuthentication.Password");
		pw.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		contentPanel.add(pw);
		myPassword = new PPasswordField();
		myPassword.setName("password");
		myPassword.setColumns(15);
		pw.setLabelFor(myPassword);
		contentPanel.add(myPassword, "growx");

		// Add button row
		AbstractButton[] buttons = {myAuthenticateButton,
				createCancellButton(null),
				createHelpButton()};
		// dock south places the button bar along the bottom, outside the two-row grid of labels
		// and fields.
		contentPanel.add(new PTaskViewButtonBar(buttons), "dock south");

		myAuthenticateButton.setDefaultButton(true);
		setContentPane(contentPanel);

		// Localisation runs last so that every named component, including the buttons in the
		// button bar, is already in the hierarchy it walks.
		localise(this);
		// Because the dialog is not resizable, the base setVisible packs after restoring settings,
		// so the packed size overrides any stored size.
		setResizable(false);
		setModal(true);
	}

	/**
	 * Stores values of user name and password to the model class
	 */
	private void setParametersToModel() {
		// The cast holds because UserAuthenticationController passes a UserAuthenticationModel to
		// setModel before it creates this view.
		UserAuthenticationModel networkModel = (UserAuthenticationModel) getController().getModel();
		networkModel.setUsername(myUserName.getText());
		// getPassword yields a char array, which is turned into a String for the model.
		networkModel.setPassword(new String(myPassword.getPassword()));
	}
}
