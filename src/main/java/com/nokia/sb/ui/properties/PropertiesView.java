/*
 * Provides a modal dialog for editing two settings: the address list file (a local path or an
 * http/https URL) and the BTS SM installation folder, each chosen through a FileComboBox.
 * Selection changes reach the shared PropertiesModel through list-data listeners: the address box
 * is parsed into a URL, and the folder box is validated and stored. After those changes the Save
 * button's enabled state is recomputed from both boxes. Save re-syncs the address list and runs
 * its checks in a fixed order; only if all pass does it save through the controller, hide the
 * dialog and start a network scan. Each failed check shows an error dialog later on the event
 * thread and restores the model's last valid address list location.
 */
package com.nokia.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.base.SBDialogViewBase;
import com.nokia.sb.util.AddressListParser;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * View for Properties handling BTS path and selection of Address List File
 */
public class PropertiesView extends SBDialogViewBase {

	private FileComboBox myAdrBox;
	private FileComboBox myBtsBox;
	private PropertiesModel myModel;
	private ResourceBundle myRB;
	private PButton mySaveButton;
	/**
	 * Both boxes use this as their prototype display value, so their width comes from this fixed
	 * text rather than from the current entries.
	 */
	private static final String PROTOTYPE_DISPLAY_VALUE = "WWWWWWWWWWWWWWW";

	public PropertiesView(Controller controller) {
		// The null is cast to Frame so the call resolves to the Frame constructor; a bare null
		// would match both the Dialog and the Frame overloads.
		this(controller, (Frame) null);
	}

	public PropertiesView(Controller controller, Dialog owner) {
		super(controller, owner, "BTS_Properties");
		
		initIt();
	}

	public PropertiesView(Controller controller, Frame owner) {
		super(controller, owner, "BTS_Properties");
		
		initIt();
	}
	
	/**
	 * The model must be assigned before buildUI, because createBtsBox reads the folder from it.
	 * With destroy-on-close off, closing the dialog does not destroy it, and setVisible refreshes
	 * the address box from the model each time it is called.
	 */
	protected void initIt() {
		myModel = (PropertiesModel) getController().getModel();
		myRB = I18n.getI18n().getBundle(getClass());

		buildUI();
		setDestroyOnClose(false);
	}

	@Override
	public void setVisible(boolean visible) {
		myAdrBox.getModel().setSelectedItem(myModel.getAddressList());
		super.setVisible(visible);
	}

	private void buildUI() {

		setTitle(getString("Properties.Title_Text"));
		JPanel contentPanel = new JPanel();

		contentPanel.setLayout(new MigLayout("insets 12", // Layout manager constraint
				"[]12[grow]", // "Layout Column Constraints
				"[][][grow]")); // Layout Row Constraints

		// Address List File
		PLabel adrLabel = new PLabel();
		adrLabel.setName("Properties.AddressListLabel");
		adrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		contentPanel.add(adrLabel);

		myAdrBox = new FileComboBox(
				getString("Properties.AddressListSettingsKey_Text"));
		myAdrBox.setSelectionType(FileComboBox.SELECTION_TYPE.FILE_SELECTION);
		myAdrBox.getFileChooser().setDialogTitle(
				getString("Properties.AdressListOpen.Title_Text"));
		// This listener reacts to selection changes in the address box by parsing the new value
		// into the model and refreshing the Save button.
		myAdrBox.getModel().addListDataListener(
				new AddressListContentListener());
		myAdrBox.setMandatoryEntry(true);
		myAdrBox.setName("Properties.AddressList");
		myAdrBox.setEditable(true);
		myAdrBox.setPrototypeDisplayValue(PROTOTYPE_DISPLAY_VALUE);

		adrLabel.setLabelFor(myAdrBox);

		contentPanel.add(myAdrBox, "wrap, sizegroup properties, growx");

		// BTS Sm Installation Folder
		PLabel btsLabel = new PLabel();
		btsLabel.setName("Properties.BTSSMInstallFolderLabel");
		btsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		contentPanel.add(btsLabel);
		createBtsBox();

		btsLabel.setLabelFor(myBtsBox);

		contentPanel.add(myBtsBox, "sizegroup properties, growx");

		// Button
		mySaveButton = new PButton();
		mySaveButton.setName("Properties.SaveButton");
		mySaveButton.setEnabled(true);
		mySaveButton.addActionListener(new SavePropertyListener());

		((JTextField) myAdrBox.getEditorComponent()).getDocument()
				.addDocumentListener(new PropertiesViewDocumentListener(this));

		PButton cancelButton = createCancellButton("Properties.CancelButton");

		JButton[] buttons = new JButton[] { mySaveButton, cancelButton,
				createHelpButton() };
		contentPanel.add(new PTaskViewButtonBar(buttons), "dock south");

		cancelButton.setDefaultButton(true);
		
		setContentPane(contentPanel);
		localise(this);

		setResizable(true);
		setModal(true);

		// The minimum size is taken from the preferred size after localise has filled in the
		// texts, so the dialog cannot be shrunk below the layout the translated labels need.
		int preferredWidth = (int) getPreferredSize().getWidth();
		int preferredHeight = (int) getPreferredSize().getHeight();
		Dimension defaultSize = new Dimension(preferredWidth, preferredHeight);
		setMinimumSize(defaultSize);

	}

	private void createBtsBox() {

		myBtsBox = new FileComboBox(
				getString("Properties.BTSSMInstallFolderSettingsKey_Text"));

		myBtsBox
				.setSelectionType(FileComboBox.SELECTION_TYPE.FOLDER_SELECTION);
		myBtsBox.getFolderBrowser().setTitle(
				getString("Properties.BTSSMInstallFolderOpen.Title_Text"));
		// The listener is attached before the initial selection below. Any event fired then finds
		// the dialog not yet visible and the Save button still null, so only the guarded button
		// update runs, and it does nothing.
		myBtsBox.getModel().addListDataListener(
				new SEMInstallationFolderContentListener());
		myBtsBox.setMandatoryEntry(true);
		myBtsBox.setName("Properties.BTSSMInstallFolder");
		myBtsBox.setPrototypeDisplayValue(PROTOTYPE_DISPLAY_VALUE);

		myBtsBox.getModel().setSelectedItem(myModel.getBTSSMInstallFolder());

	}

	// Updates the model's address list from the value entered into the
	// address list combo box
	public void parseAddressFromAddressBox() {

		// Returns without effect if called before buildUI has created the box. A malformed URL is
		// logged, and the model keeps its previous address list.
		if (myAdrBox != null) {

			try {
				setAddressList();
			} catch (MalformedURLException u) {
				Logger.getLogger(this.getClass()).error("Not a Valid URL", u);
			}
		}
	}

	private void setAddressList() throws MalformedURLException {

		// The selected item may be a File, a URL or a String, and each type takes its own branch.
		Object selectedItem = myAdrBox.getModel().getSelectedItem();

		if (selectedItem instanceof java.io.File) {
			myModel.setAddressList((((File) myAdrBox.getModel()
					.getSelectedItem()).toURI()).toURL());
		}

		// A URL is not stored on the model here; the box shows its file path instead, e.g.
		// file:/tmp/a.txt becomes /tmp/a.txt. A URL that is not a file URL makes the File
		// constructor throw, which is only logged at debug level.
		if (selectedItem instanceof java.net.URL) {
			try {
				URI uri = ((java.net.URL) selectedItem).toURI();
				java.io.File file = new java.io.File(uri);
				myAdrBox.getModel().setSelectedItem((file.getPath()));
			} catch (Exception ue) {
				Logger.getLogger(this.getClass()).debug("Not a Valid URL", ue);
			}
		}

		if (selectedItem instanceof java.lang.String) {
			// The literal browse entry is ignored, so the model keeps its previous address list.
			if (selectedItem.equals("Browse...")) {
				// Do nothing

			} else {
				String url = (String) myAdrBox.getModel().getSelectedItem();

				// The prefix test matches "http:" and "https:". Any other text is treated as a local path,
				// and toURI makes a relative path absolute against the working directory.
				if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
					myModel.setAddressList(new java.net.URL(url));
				} else {
					// Example: with working directory /home/u, the text lists/a.txt becomes
					// file:/home/u/lists/a.txt.
					myModel.setAddressList((new java.io.File(url)).toURI()
							.toURL());
				}
			}
		}
	}
	
	private void showPropertiesViewErrorMessage(final String title, final String headline, final String message) {
    	// The array is final so the anonymous Runnable can use it; the close action is marked as
    	// not the default.
    	final Action[] closeAction = new Action[] { PStaticDialogs.getEmptyAction(myRB.getString("CloseAction_Text")) };
    	closeAction[0].putValue("Default", false);
    	
    	// The dialog is only queued on the event thread, so this method returns, and the restore
    	// below runs, before the error dialog appears.
    	SwingUtilities.invokeLater(new Runnable() {
    		
			public void run() {
				PStaticDialogs.showErrorDialog(PropertiesView.this, title, headline, message, null, closeAction);
			}
		});
		
    	myModel.restoreLastValidAddressListLocation();
	}
	
	private boolean isBTSSelectionOfFileType() {

		// Returns true only when the BTS selection is a File; a typed String or a null selection
		// gives false.
		if (myBtsBox != null
				&& myBtsBox.getModel().getSelectedItem() instanceof File) {
			File selection = (File) myBtsBox.getModel().getSelectedItem();
			return (selection != null);
		}
		return false;

	}
	
	public boolean shouldEnableSaveButton() {

		if (myAdrBox == null) {
			return false;
		}
		JTextField addrTextField = (JTextField) myAdrBox.getEditorComponent();
		// Order matters: the File cast in the second test is reached only after the first test has
		// confirmed a File. The address tests read the editor text, so uncommitted typing already
		// counts, and an empty or "<Select>" text disables Save.
		return isBTSSelectionOfFileType()
				&& myModel.isValidBTSManagerInstallationFolder(((File) myBtsBox
						.getModel().getSelectedItem()).getAbsolutePath())
				&& !addrTextField.getText().isEmpty()
				&& !"<Select>".equals(addrTextField.getText());

	}	
	
	public void setSaveButtonEnabled(boolean shouldEnable) {
		// The null guard covers events fired during createBtsBox, before the Save button exists.
		if(mySaveButton != null) {
			mySaveButton.setEnabled(shouldEnable);
		}
	}

	/**
	 * Runs the save checks in order: address text present and not the browse text, a .txt suffix,
	 * the address list loads, a folder is selected, and the folder is valid. The first failing
	 * check shows its error and stops.
	 */
	private class SavePropertyListener implements ActionListener {
	
		public void actionPerformed(ActionEvent e) {
			
			AddressListParser addressListParser = (AddressListParser) PoseidonRuntime.getRuntime().getService(AddressListParser.class);

			// Sync up address files
			parseAddressFromAddressBox();
			
			// The path is trimmed and lower-cased before the suffix test, so " lists/A.TXT "
			// passes the .txt check.
			String selectedAddressListPath = myAdrBox.getModel().getSelectedItem().toString().trim();

			if (selectedAddressListPath.length() == 0 || selectedAddressListPath.equals(myRB.getString("File.Browse_Select_Text"))) {
				showPropertiesViewErrorMessage(myRB.getString("Properties.Title_Text"), 
						 					   myRB.getString("Properties.NoAddressListSelectedHeadline_Text"), 
						 					   myRB.getString("Properties.NoAddressListSelected_Text"));
				return;
			}			
			
			if(!selectedAddressListPath.toLowerCase().endsWith(".txt")) {
				
				showPropertiesViewErrorMessage(myRB.getString("Properties.Title_Text"), 
						   					   myRB.getString("Properties.InvalidAddressListFileHeadline_Text"), 
						   					   myRB.getString("Properties.InvalidAddressListFile_Text"));
				
				return;
			}
			
			// Loads from the model's URL, not from the box text; the parse call above keeps the
			// two in step.
			if(!addressListParser.loadAddressList(false, myModel.getAddressList().toString())) {
				showPropertiesViewErrorMessage(myRB.getString("Properties.Title_Text"), 
											   myRB.getString("Properties.AddressListNotFoundHeadline_Text"), 
											   myRB.getString("Properties.AddressListNotFound_Text"));				
				return;
			}

			String selectedBTSSMPath = myBtsBox.getModel().getSelectedItem().toString().trim();
			// The folder is checked on the model, where the folder listener stored it, while the
			// emptiness test uses the box text.
			File selection = myModel.getBTSSMInstallFolder();
			
			if (selectedBTSSMPath.isEmpty() || selection == null	|| selectedAddressListPath.equals(myRB.getString("File.Browse_Select_Text"))) {
				showPropertiesViewErrorMessage(myRB.getString("Properties.Title_Text"), 
											   myRB.getString("EmptyBTSInstallationFolderHeadline_Text"), 
											   myRB.getString("EmptyBTSInstallationFolderMsg_Text"));				
				return;
				
			}

			if (!myModel.isValidBTSManagerInstallationFolder(selection.getAbsolutePath())) {
				showPropertiesViewErrorMessage(myRB.getString("Properties.Title_Text"), 
											   myRB.getString("IncorrectBTSInstallationFolderHeadlineProperties_Text"), 
											   myRB.getString("IncorrectBTSInstallationFolderMsgProperties_Text"));
				return;
			}

			((PropertiesController) getController()).saveProperties();
			// Properties are saved and the dialog is hidden before the scan, so the network scan
			// runs with the new settings.
			setVisible(false);

			((NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class)).scanAll();
		}
	}

	/**
	 * Only a selection change reparses the address list into the model; added or removed entries
	 * just refresh the Save button.
	 */
	protected class AddressListContentListener implements ListDataListener {


		public void contentsChanged(ListDataEvent e) {
			parseAddressFromAddressBox();
			setSaveButtonEnabled(shouldEnableSaveButton());
		}

		public void intervalAdded(ListDataEvent e) {
			setSaveButtonEnabled(shouldEnableSaveButton());
		}

		public void intervalRemoved(ListDataEvent e) {
			setSaveButtonEnabled(shouldEnableSaveButton());
		}

	}

	protected class SEMInstallationFolderContentListener implements
			ListDataListener {

		public void contentsChanged(ListDataEvent e) {

			// Validation runs only while the dialog is visible, so the initial selection made in
			// createBtsBox is stored without a check. An invalid folder is still stored after its
			// error is shown, and the Save button then stays disabled.
			if (isBTSSelectionOfFileType() && isVisible()) {
				File selection = (File) myBtsBox.getModel().getSelectedItem();
				if (!myModel.isValidBTSManagerInstallationFolder(selection.getAbsolutePath())) {
					showPropertiesViewErrorMessage(myRB.getString("Properties.Title_Text"), 
												   myRB.getString("IncorrectBTSInstallationFolderHeadlineProperties_Text"), 
												   myRB.getString("IncorrectBTSInstallationFolderMsgProperties_Text"));
				}
				myModel.setBTSSMInstallFolder(selection);
			}
			setSaveButtonEnabled(shouldEnableSaveButton());
		}

		/**
		 * Adding or removing folder entries triggers nothing; only selection changes matter.
		 */
		public void intervalAdded(ListDataEvent e) {

		}

		public void intervalRemoved(ListDataEvent e) {

		}

	}
}
