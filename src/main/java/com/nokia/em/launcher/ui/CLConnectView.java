package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.util.PSettings;
import com.nokiasiemens.laf.NetLookAndFeel;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PComboBox;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.apache.log4j.Logger;

/**
 * Main GUI View panel for CLConnect
 * <p>
 * This class works as eg. LOGIN view for BTS user
 */
public class CLConnectView extends CLSubView {

  /**
   * Passed to setNumberOfStepsInView in the constructor.
   */
  private static final int NUMBER_OF_STEPS_IN_VIEW = 9;

  /**
   * This caps the address history kept in the combo, and also sets its visible row count.
   */
  private static final int NUMBER_OF_ADDRESSES = 5;
  
  private Insets myFieldInsets;
  
  private Insets myLabelInsets;

  private Dimension myCol2Dimension;

  private Logger myLogger = null;

  private JLabel myIpAddressLabel;
  
  private JLabel myUidLabel;
  
  private JLabel myPasswdLabel;
  
  private PComboBox myIpCombo;
  
  private PTextField myUidField;
  
  private JPasswordField myPasswdField;
  
  private final CLConnectController myConnectController;

  private boolean myConfirmationShows;
  
  private final PSettings mySettings;
  
  private final CLModel myCLModel;
  
  /**
   * True until the first UI update event has been processed.
   */
  private boolean theFirstUIUpdate = true;

  /**
   * Constructor
   * 
   * @param inParent
   * @param inModel
   * @param inMain
   */
  public CLConnectView(final CLConnectController inParent, final CLModel inModel, final CLMainController inMain) {

    super(inParent, inMain, 6);
    setNumberOfStepsInView(NUMBER_OF_STEPS_IN_VIEW);

    myLogger = Logger.getLogger(getClass());
    myConnectController = inParent;
    myConfirmationShows = false;
    myCLModel = inModel;
    mySettings = PSettings.getInstance("CL");
    
    init();
  }

  @Override
  public void processCLControllerEvent(final CLControllerEvent inEvent) {

    super.processCLControllerEvent(inEvent);
    // The address list and user ID are refreshed from the model. The password is cleared on every
    // update except the first, so a password prefilled in init survives the first refresh.
    if (inEvent.getType().equals("update_ui")) {
      updateIps(checkIp());
      myUidField.setText(myCLModel.getUserID());
      /* Principally, empty the myPasswdField after the first update */
      if (theFirstUIUpdate == false) { 
        myPasswdField.setText("");
      }
      theFirstUIUpdate = false;
    } else if (inEvent.getType().equals("confirmation_response")) {
      // A confirmation answer lets later null errors and progress updates through again.
      myConfirmationShows = false;
    } else if (inEvent.getType().equals("certificate_response_reject")) {
      // Rejecting the certificate also unlocks the inputs and reports the request as cancelled.
      myConfirmationShows = false;
      setInputComponentsEnabled(true);
      fireGuiEvent(new GuiEvent(this, "cancelled"));
    } else if (inEvent.getType().equals("disable_buttons")) {
      setInputComponentsEnabled(false);
    }
  }

  /**
   * Listener method for errors. In case of an error, this method displays the error in the visible error panel.
   * 
   * @param inCLError
   */
  @Override
  public void updateError(final ErrorInfo inCLError) {

    // While a confirmation is showing, null (clearing) errors are ignored so the confirmation
    // stays visible. Non-null errors always pass.
    if (inCLError != null || !myConfirmationShows) {
      super.updateError(inCLError);
    }
    
    // A confirmation blocks progress and clearing until a response event arrives or the branch
    // below resets it.
    if (inCLError != null && inCLError instanceof ConfirmationInfo) {
      myConfirmationShows = true;
    }
    
    // Inputs and main-view buttons come back only for a visible, non-confirmation error with no
    // troubleshoot functions that asks for input enabling. getTroubleshootFunctions() must not be
    // null.
    if (isVisible() && inCLError != null && inCLError.getTroubleshootFunctions().equals("")
        && !(inCLError instanceof ConfirmationInfo) && inCLError.getEnableInputComponents()) {
      myConfirmationShows = false;
      setInputComponentsEnabled(true);
      myMainController.setMainviewButtonsEnabled(true);
    }
  }

  /**
   * Listener method for progresses. Progress is not shown while a confirmation is displayed.
   * 
   * @param inCLProgress
   */
  @Override
  public void updateProgressTasks(final LinkedHashMap<String, ProgressTask> inCLProgress) {

    if (!myConfirmationShows) {
      super.updateProgressTasks(inCLProgress);
    }
  }

  /**
   * Handles when the global font increment is changed.
   */
  @Override
  protected void handleFontSize() {

    super.handleFontSize();

    // Metrics follow the font increment. 0 and 2 have their own values, and any other increment
    // gets the largest. The left field inset goes 12, 18, 24.
    if (NetLookAndFeel.getFontSizeIncrement() == 0) {
      myFieldInsets = new Insets(0, 12, 6, 0);
      myCol2Dimension = new Dimension(140, 21);
      myLabelInsets = new Insets(2, 0, 0, 0);
    } else if (NetLookAndFeel.getFontSizeIncrement() == 2) {
      myFieldInsets = new Insets(0, 18, 6, 0);
      myCol2Dimension = new Dimension(150, 22);
      myLabelInsets = new Insets(0, 0, 0, 0);
    } else {
      myFieldInsets = new Insets(0, 24, 6, 0);
      myCol2Dimension = new Dimension(160, 23);
      myLabelInsets = new Insets(0, 0, 0, 0);
    }
  }

  /**
   * Set enabled or disabled all input components
   * 
   * @param inIsEnabled
   */
  @Override
  protected void setInputComponentsEnabled(final boolean inIsEnabled) {
    
    myActionButton.setEnabled(inIsEnabled);
    myActionButton.setDefaultButton(inIsEnabled);
    
    myIpCombo.setEnabled(inIsEnabled);
    myUidField.setEnabled(inIsEnabled);
    myPasswdField.setEnabled(inIsEnabled);
    myIpAddressLabel.setEnabled(inIsEnabled);
    myUidLabel.setEnabled(inIsEnabled);
    myPasswdLabel.setEnabled(inIsEnabled);
  }

  /**
   * Method adds component to <code>myInputPanel</code>.
   * 
   * @param inComponent
   *          component that is to be added to the GUI
   * @param inGridY
   *          Y-coordinate on the grid
   */
  private void addField(final Component inComponent, final int inGridY) {

    // Minimum size is set too, so GridBagLayout does not shrink the field below the column width
    // when space is short.
    inComponent.setPreferredSize(myCol2Dimension);
    inComponent.setMinimumSize(myCol2Dimension);
    setConstraints(1, inGridY, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, myFieldInsets);
    
    myInputPanel.add(inComponent, myGbc);
  }

  /**
   * Method adds title label to <code>myInputPanel</code>.
   * 
   * @param inTitle
   *          Title string
   * @param inGridY
   *          Y-coordinate on the grid
   * @param inLabelFor
   *          Component for which the label is made for
   */
  private JLabel addTitleLabel(final String inTitle, final int inGridY,
      final Component inLabelFor) {
    final PLabel aLabel = new PLabel();
    aLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    aLabel.setName(inTitle);
    // The mnemonic key is the title key plus "_Mnemonic", e.g. "CLConnectView.Address_Mnemonic".
    aLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic(inTitle + "_Mnemonic")); //$NON-NLS-N$
    aLabel.setLabelFor(inLabelFor);
    setConstraints(0, inGridY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 0, myLabelInsets);
    myInputPanel.add(aLabel, myGbc);
    return aLabel;
  }


  /**
   * Returns the ip / server address for the BTS. If no ip is defined
   * (empty string) then sets ip to local.
   * 
   * @return the ip that should be shown
   */
  private String checkIp() {
    // getBTSIP() must not return null.
    final String aComboIp = myCLModel.getBTSIP();

    final String returnIp;
    if (!aComboIp.equals("")) { //$NON-NLS-N$
      // Check if ip is local
      if (ManagerRegistry.getInstance().getNewestManager().isLocalIP(aComboIp)) {
        // IP is local, we must change it to: Local
        returnIp = "Local";
      } else {
        // IP is not local, don't change the contents
        int isGETV = 0;
        for (int i = 0; i < myIpCombo.getItemCount(); i++) {
          final String aComboIP = (String) myIpCombo.getItemAt(i);
          if (aComboIP.equalsIgnoreCase("Local")) {
            isGETV = 1;
          }
        }
        if (isGETV == 0) {
          // there is no localhost in the combo, add it to the index 0
          myIpCombo.insertItemAt("Local", 0);
        }

        returnIp = aComboIp;
      }
    } else { /* no ips found */
      // An empty address falls back to "Local".
      returnIp = "Local";
    }
    return returnIp;
  }

  /**
   * Stores the entered addresses and user name and sends the request to the Controller.
   */
  private void connectClicked() {

    myLogger.debug("Connect action selected");

    setInputComponentsEnabled(false);

    final String ip = (String) myIpCombo.getSelectedItem();
    // A null or empty address re-enables the inputs and shows an error without contacting
    // anything.
    if (ip != null && !ip.equals("")) {
      // This runs before saving, so the stored history is most-recent-first, deduplicated and at
      // most 5 entries.
      updateIps(ip);
      setInputComponentsEnabled(false);
      
      final String[] ips = new String[myIpCombo.getItemCount()];
      for (int i = 0; i < myIpCombo.getItemCount(); i++) {
        ips[i]  = (String) myIpCombo.getItemAt(i);
      }
      
      // The whole combo list is saved, including "Local".
      mySettings.setSequence("previous_ips", ips);
      mySettings.set("userName", myUidField.getText());

      myConnectController.getInfoFromBTSRequest(ip, myUidField.getText(), myPasswdField.getPassword());
    } else {
      setInputComponentsEnabled(true);
      myConnectController.showError(new ErrorInfo("error", myResourceBundle
          .getString("CLConnectView.Error.IPAddressInvalid.Title"), myResourceBundle
          .getString("CLConnectView.Error.IPAddressInvalid.Details"), "", false));
    }
  }

  /**
   * Builds the Swing GUI container
   */
  @Override
  protected void init() {

    /* IP field */
    final String[] defaultValues = {""};
    // Stored addresses seed the combo. updateIps then puts the current address first.
    myIpCombo = new PComboBox(mySettings.getSequence("previous_ips", defaultValues));
    myIpCombo.setToolTipText(myResourceBundle.getString("CLConnectView.IPComboBox_ToolTip"));
    updateIps(checkIp());
    myIpCombo.setMaximumRowCount(NUMBER_OF_ADDRESSES);
    myIpCombo.setEditable(true);

    final ActionListener connectActionListener = new ActionListener() {

      public void actionPerformed(final ActionEvent inEvent) {

        // The editor item is read so typed text that has not been committed is used. Nothing
        // happens while the button is disabled, e.g. during a running request.
        final Object theItem = myIpCombo.getEditor().getItem();
        if (theItem != null && !theItem.equals("") && myActionButton.isEnabled()) {
          myIpCombo.setSelectedItem(theItem);
          connectClicked();
        }
      }
    };

    addField(myIpCombo, 0);
    
    myIpAddressLabel = addTitleLabel("CLConnectView.Address", 0, myIpCombo);

    /* uid field */
    myUidField = new PTextField();
    // The model's user ID wins. Otherwise the stored "userName" is used, then the localized
    // default.
    if(!myCLModel.getUserID().equals("")){
      myUidField.setText(myCLModel.getUserID());
    } else{
      myUidField.setText(mySettings.get("userName", myResourceBundle
        .getString("CLConnectView.UID")));
    }

    addField(myUidField, 1);
    myUidLabel = addTitleLabel("CLConnectView.UIDLabel", 1, myUidField);
    
    /* PASSWD field */
    myPasswdField = new JPasswordField();
    if(myCLModel.getPassWD() != null){
      myPasswdField.setText(new String(myCLModel.getPassWD()));
    }
    addField(myPasswdField, 2);
    myPasswdLabel = addTitleLabel("CLConnectView.PASSWDLabel", 2, myPasswdField);

    // Without userAuthentication the user and password rows are hidden. connectClicked still sends
    // their contents.
    if(!ManagerRegistry.getInstance().isFunctionalitySupported("userAuthentication")){
      myPasswdLabel.setVisible(false);
      myPasswdField.setVisible(false);
      myUidLabel.setVisible(false);
      myUidField.setVisible(false);
    }

    /* Connect (action) button */
    myActionButton.setMnemonic(myResourceBundle.getMnemonic("CLConnectView.Connect_Mnemonic")); //$NON-NLS-N$
    myActionButton.setName("CLConnectView.Connect");
    myActionButton.addActionListener(connectActionListener);
    myActionButton.setDefaultButton(true);

    myIpCombo.addPropertyChangeListener("requiredButMissing", new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent inEvent) {
        // Only real changes count. The button is disabled while the required address is missing.
        if (!inEvent.getNewValue().equals(inEvent.getOldValue())) {
          if (Boolean.TRUE.equals(inEvent.getNewValue())) { //$NON-NLS-N$
            myActionButton.setEnabled(false);
          } else {
            myActionButton.setEnabled(true);
          }
        }
      }
    });
    // The listener is added before mandatory mode is switched on, so a requiredButMissing change
    // caused by it is caught.
    myIpCombo.setMandatoryEntry(true);

    setAdditionalInfo(myResourceBundle.getString("CLConnectView.TimeInfo_text"));

    // Localization runs last so it covers all components built above.
    LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));
  }

  /**
   * Method updates ip combobox content.
   * 
   * @param inIp
   *          ip address
   */
  private void updateIps(final String inIp) {

    // Example: [a, Local, b] with "B" becomes [B, a, Local]. Later entries equal to the new one,
    // ignoring case, are removed.
    myIpCombo.insertItemAt(inIp, 0);

    for (int i = 1; i < myIpCombo.getItemCount(); i++) {
      final String aComboIP = (String) myIpCombo.getItemAt(i);
      if (aComboIP.equalsIgnoreCase(inIp)) {
        myIpCombo.removeItemAt(i);
      }
    }

    // When trimming to 5, a trailing "Local" is kept and the entry before it is removed.
    while (myIpCombo.getItemCount() > NUMBER_OF_ADDRESSES) {
      final String lastItem = (String) myIpCombo.getItemAt(myIpCombo.getItemCount() - 1);
      if (lastItem.equalsIgnoreCase("Local")) {
        myIpCombo.removeItemAt(myIpCombo.getItemCount() - 2);
      } else {
        myIpCombo.removeItemAt(myIpCombo.getItemCount() - 1);
      }

    }
    // The newly inserted address is always left selected.
    myIpCombo.setSelectedIndex(0);

  }
}
