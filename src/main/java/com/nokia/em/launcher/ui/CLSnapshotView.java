package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.AWTKeyStroke;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A view class that shows the snapshot function, that enables users to open
 * existing snapshot files.
 */
public class CLSnapshotView extends CLSubView {

  // Non-public variables
  /**
   * A number of wizard steps represented in the view drawn.
   */
  private static final int NUMBER_OF_STEPS_IN_VIEW = 5;

  // private variables
  /**
   * Logger of this view.
   */
  private Logger myLogger;

  /**
   * Field controller for all the interaction with the user using the file
   * browser.
   */
  private CLFileChooser myFileChooser;

  /**
   * Controller handling the snapshot selection.
   */
  private CLSnapshotController myController;

  /**
   * Panel for showing details and info.
   */
  private JScrollPane mySnapshotInfoScrollPane;

  /**
   * Snapshot information panel.
   */
  private PPanel mySnapshotInfoPanel;

  /**
   * Snapshot information text area.
   */
  private JTextArea mySnapshotDetailsTextArea;

  /**
   * Text area for incomplete info text.
   */
  private JTextArea myIncompleteTextArea;

  /**
   * Panel containing incomplete text.
   */
  private PPanel myIncompletePanel;

  /**
   * Details title label.
   */
  private PLabel mySnapshotInfoTitleLabel;

  /**
   * Info icon label.
   */
  private PLabel myInfoIconLabel;

  // Static private variables

  /**
   * Sample date text used to measure the date column width when the table is
   * empty.
   */
  private static final String DEFAULT_DATE_TEXT = "19/10/06 11:46";

  /**
   * Defines that the snapshot details are shown.
   */
  protected static final int SHOWS_SNAPSHOT_DETAILS = 101;

  /**
   * Defines that the snapshot details and failed mediators are shown.
   */
  protected static final int SHOWS_SNAPSHOT_DETAILS_AND_FAILED_MEDIATORS = 102;

  /**
   * Defines that the snapshot details title is shown.
   */
  protected static final int SHOWS_SNAPSHOT_DETAILS_TITLE = 103;

  /**
   * Delay in showing the snapshot info after changing of file name in
   * milliseconds.
   */
  protected static final long SHOW_SNAPSHOT_INFO_DELAY = 600;

  /**
   * Timer for showing the snapshot info after changing of file name.
   */
  private Timer myShowSnapshotInfoTimer;

  /**
   * Timer task for showing the snapshot info after timer has been ticked.
   */
  private TimerTask myShowSnapshotInfoTimerTask;

  /**
   * A constructor for the class that invokes the initialization for the custom
   * components.
   * 
   * @param aController The controller handling the events for the view.
   * @param aMainController The main controller for the application.
   */
  public CLSnapshotView(CLSnapshotController aController, CLMainController aMainController) {

    super(aController, aMainController);

    // Set the number of steps for the wizard step view
    super.setNumberOfStepsInView(CLSnapshotView.NUMBER_OF_STEPS_IN_VIEW);

    myLogger = Logger.getLogger(getClass());
    
    // Tasks on this timer run on its own background thread, not on the Swing event thread, and the
    // one timer serves every delayed info update.
    myShowSnapshotInfoTimer = new Timer(true);
    
    myController = aController;
    
    // Listeners registered in init() can schedule work on myShowSnapshotInfoTimer, so the timer
    // has to exist before init() runs.
    init();
  }

  /**
   * Returns the URL of the snapshot file that has been selected by user.
   * 
   * @return URL of the snapshot file.
   */
  public URL getSnapshotURL() {

    // The typed name is first resolved against the chooser's current directory.
    File currentDirectory = myFileChooser.getCurrentDirectory();

    URL snapshotUrl = getUrl(new File(currentDirectory, myFileChooser.getFileName()));

    // If that file does not exist, the name is tried as given, which covers absolute paths and
    // paths relative to the process working directory. The result stays null when neither is an
    // existing regular file.
    if (snapshotUrl == null) {
      snapshotUrl = getUrl(new File(myFileChooser.getFileName()));
    }

    return snapshotUrl;
  }

  /**
   * Based on the passed DOM document, shows an information message about the
   * version incompatibility of the snapshot file.
   * 
   * @param aSnapshotDocument DOM document representing the snapshot.
   */
  public void showIncompatibleVersionInfo(Document aSnapshotDocument) {

    // Get the root node of the snapshot document
    Element root = aSnapshotDocument.getDocumentElement();

    // Get the XMLUtils instance from the XMLutils class
    XmlUtils xmlUtils = XmlUtils.getInstance();

    // Get the manager short name
    String managerShortName = xmlUtils.getNodeValue(root, "managerShortName");

    // Get the software release version
    String softwareReleaseVersion = xmlUtils.getNodeValue(root, "softwareReleaseVersion");

    // Show error
    Object[] messageParametersArray = new Object[] {
        managerShortName, softwareReleaseVersion};

    myController.showError(new ErrorInfo("info", myResourceBundle
        .getString("CLSnapshotView.Error.VersionIncompatible.Title"), MessageFormat
        .format(
            myResourceBundle.getString("CLSnapshotView.Error.VersionIncompatible.Details"),
            messageParametersArray), "", false));

    // Disable all the input components in the UI
    SwingUtilities.invokeLater(new Runnable() {
      // Disabling is queued to the Swing event thread, so it happens there whichever thread calls
      // this method.
      public void run() {
        setInputComponentsEnabled(false);
      }
    });
  }

  /**
   * Shows an information message about the file validity test failure.
   * <p>
   * This method also disables all the GUI components that are related to the
   * open snapshot action.
   */
  public void showInvalidFileInfo() {

    // Show error
    myController.showError(new ErrorInfo("info", myResourceBundle
        .getString("CLSnapshotView.Error.FileInvalid.Title"), myResourceBundle
        .getString("CLSnapshotView.Error.FileInvalid.Details"), "", false));

    // Disable all the input components in the UI
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {

        setInputComponentsEnabled(false);
      }
    });
  }

  /**
   * Shows an information message about the type validity test failure.
   * <p>
   * This method also disables all the GUI components that are related to the
   * open snapshot action.
   */
  public void showIncompatibleTypeInfo() {

    // Show error
    myController.showError(new ErrorInfo("info", myResourceBundle
        .getString("CLSnapshotView.Error.TypeIncompatible.Title"), myResourceBundle
        .getString("CLSnapshotView.Error.TypeIncompatible.Details"), "", false));

    // Disable all the input components in the UI
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {

        setInputComponentsEnabled(false);
      }
    });
  }

  /**
   * Based on the passed DOM document, updates the snapshot information panel
   * with the data found from the document.
   * 
   * @param aSnapshotDocument DOM document representing the snapshot.
   */
  public void showSnapshotInfo(Document aSnapshotDocument) {

    // Set input buttons to active state
    setInputComponentsEnabled(true);
    
    // Get the root node of the snapshot document
    Element root = aSnapshotDocument.getDocumentElement();

    String snapshotDescription = XmlUtils.getInstance().getNodeValue(root, "snapshotDescription");
    // This is null when the snapshot lists no failed mediators; showSnapshotInformation then
    // leaves out the incomplete panel.
    String failedMediators = getFailedMediatorsInfoText(root);
    
    // Add the data into the panel.
    showSnapshotInformation(snapshotDescription, failedMediators);
  }

  /**
   * Used to set the input components enabled status based in the parameter of
   * this method.
   * 
   * @param aStatus Input components enabled status (true/false).
   */
  public void setInputComponentsEnabled(boolean aStatus) {

    // Enabling still depends on the current name: Open becomes active only for a file selected in
    // the list or a typed name that matches an existing entry.
    if (aStatus) {

      // Open action is enabled only if the file name is valid or the file is
      // selected from the file list.
      myActionButton.setEnabled(myFileChooser.getSelectedFile() != null
          || checkFileNameValidity(myFileChooser.getFileName()));
    }
    else {
      myActionButton.setEnabled(false);
    }
  }

  /**
   * Only the file chooser is toggled here; the Open button keeps its state.
   */
  public void setUIComponentsEnabled(boolean aStatus) {

    myFileChooser.setFileChooserEnabled(aStatus);
  }

  // Private methods

  /**
   * Adds the snapshot related information components into the information
   * panel.
   * 
   * @param aSnapshotDetails A string containing the details of the selected
   *          snapshot.
   * @param aFailedMediatorsText A string containing the failed mediator
   *          information.
   */
  private void showSnapshotInformation(String aSnapshotDetails, String aFailedMediatorsText) {

    // Show the snapshot details
    mySnapshotDetailsTextArea.setText(aSnapshotDetails);

    // Show the failed mediator info
    myIncompleteTextArea.setText(aFailedMediatorsText);

    // Add the snapshot info title into the information panel
    setConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
        0, 0, 3, 0));

    // Adding a component that already has a parent first removes it from that parent, so repeated
    // calls move the label instead of duplicating it.
    myInformationPanel.add(mySnapshotInfoTitleLabel, myGbc);

    // Add the snapshot details into the panel
    setConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 48));

    // scheduleSnapshotInfoUpdate empties mySnapshotInfoPanel before each preview, so its rows are
    // rebuilt from scratch on every call.
    mySnapshotInfoPanel.add(mySnapshotDetailsTextArea, myGbc);

    // Add the incomplete snapshot info panel if failed mediator list is not
    // null.
    if (aFailedMediatorsText != null) {

      // Add the incomplete snapshot info into the panel
      setConstraints(0, 1, 1, 1, 0, 8, GridBagConstraints.NORTHWEST,
          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 48));

      // Weights 1 and 8 give the details row 1/9 and this row 8/9 of any spare height.
      mySnapshotInfoPanel.add(myIncompletePanel, myGbc);
    }

    // Add the scroll pane comprising the snapshot info panel into the
    // information panel
    setConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 3, 0));

    myInformationPanel.add(mySnapshotInfoScrollPane, myGbc);
    myInformationPanelCurrentlyShows = SHOWS_SNAPSHOT_DETAILS;

    // Revalidate and repaint the information panel
    myInformationPanel.revalidate();
    // Components are added after the panel is already displayed, so layout and painting have to be
    // requested explicitly.
    myInformationPanel.repaint();
  }

  /**
   * Creates and sets up the custom Swing components for this view.
   */
  protected void init() {

    // The listeners are attached before the chooser is placed, so typing, directory changes and
    // double-click opens all reach this view.
    myFileChooser = new CLFileChooser();
    myFileChooser.addPropertyChangeListener(new DirectoryChangeListener());
    myFileChooser.addFileFieldListener(new FileNameListener());
    myFileChooser.addFileOpenListener(new FileOpenListener());

    // Add the upper panel of the file chooser into the input panel
    Insets gbcInsets = new Insets(0, 0, 9, 48);

    setConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, gbcInsets);

    myInputPanel.add(myFileChooser.getUpperPanel(), myGbc);

    final JTable fileTable = myFileChooser.getFileTable();

    // By default a JTable keeps plain Tab for moving between cells. Adding Tab and Shift+Tab to
    // the traversal sets lets them move focus out of the table.
    Set<AWTKeyStroke> keys = new HashSet<AWTKeyStroke>();

    keys.addAll(fileTable.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
    keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0));

    fileTable.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);

    // A keystroke may belong to only one traversal set of a component, and AWT throws
    // IllegalArgumentException otherwise. The set is cleared so no forward key ends up in the
    // backward set.
    keys.clear();

    keys.addAll(fileTable.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
    keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK));

    fileTable.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys);

    // The height fits six rows plus 6 px; for example, a row height of 16 gives 102 px. The zero
    // width is widened by the horizontal fill.
    fileTable.setPreferredScrollableViewportSize(new Dimension(0, fileTable.getRowHeight() * 6
        + 6));

    // Need to calculate the column width so that the contents fit
    TableColumn dateTimeColumn = fileTable.getColumnModel().getColumn(1);

    // Column 1 gets the widest rendered cell so that dates are not truncated.
    int maxRowWidth = 0;
    int columnWidth = 0;

    for (int i = 0; i < fileTable.getRowCount(); i++) {
      columnWidth = fileTable.prepareRenderer(dateTimeColumn.getCellRenderer(), i, 1).getPreferredSize().width;

      if (columnWidth > maxRowWidth) {
        maxRowWidth = columnWidth;
      }
    }

    // With an empty table nothing is measured, so the width of a sample date string is used
    // instead.
    if (maxRowWidth == 0) {
      maxRowWidth = fileTable.getFontMetrics(fileTable.getFont()).stringWidth(DEFAULT_DATE_TEXT);
    }

    // Add extra space to the column width
    maxRowWidth += 22;

    // The 22 px added above is extra room; for example, a 70 px measurement becomes 92.
    myFileChooser.setInitialColumnWidth(1, maxRowWidth);

    final JScrollPane tableScrollPane = new JScrollPane(fileTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    tableScrollPane.setOpaque(false);
    tableScrollPane.getViewport().setBackground(Definitions.BACKGROUND_COLOR);
    // Minimum, maximum and preferred sizes are equal, so GridBagLayout keeps the list at six rows
    // whatever space is available.
    tableScrollPane.setMaximumSize(fileTable.getPreferredScrollableViewportSize());
    tableScrollPane.setMinimumSize(fileTable.getPreferredScrollableViewportSize());
    tableScrollPane.setPreferredSize(fileTable.getPreferredScrollableViewportSize());

    setConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, gbcInsets);

    myInputPanel.add(tableScrollPane, myGbc);

    setConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, gbcInsets);

    myInputPanel.add(myFileChooser.getBottomPanel(), myGbc);

    // Configure the Open button
    configureOpenButton(myActionButton);

    // Snapshot info title
    mySnapshotInfoTitleLabel = new PLabel();
    mySnapshotInfoTitleLabel.setText(myResourceBundle
        .getString("CLSnapshotView.SnapshotInfoTitle_Text"));
    mySnapshotInfoTitleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    // Snapshot details text area
    mySnapshotDetailsTextArea = new JTextArea();
    mySnapshotDetailsTextArea.setEditable(false);
    mySnapshotDetailsTextArea.setLineWrap(true);
    mySnapshotDetailsTextArea.setWrapStyleWord(true);
    mySnapshotDetailsTextArea.setOpaque(false);
    mySnapshotDetailsTextArea.setBorder(BorderFactory.createEmptyBorder());
    mySnapshotDetailsTextArea.setFocusable(false);

    // Incomplete info panel
    myIncompletePanel = new PPanel(new GridBagLayout());
    myIncompletePanel.setBorder(BorderFactory.createEmptyBorder());
    myIncompletePanel.setOpaque(false);

    // Info label
    myInfoIconLabel = new PLabel(myResourceBundle.getImageIcon("CLSnapshotView.info"));
    myInfoIconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));

    setConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0));

    myIncompletePanel.add(myInfoIconLabel, myGbc);

    // Incomplete snapshot info text area.
    myIncompleteTextArea = new JTextArea();
    myIncompleteTextArea.setEditable(false);
    myIncompleteTextArea.setLineWrap(true);
    myIncompleteTextArea.setWrapStyleWord(true);
    myIncompleteTextArea.setOpaque(false);
    myIncompleteTextArea.setBorder(BorderFactory.createEmptyBorder());
    setConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0));
    myIncompleteTextArea.setFocusable(false);
    myIncompletePanel.add(myIncompleteTextArea, myGbc);

    // Snapshot details panel
    mySnapshotInfoPanel = new PPanel(new GridBagLayout());
    mySnapshotInfoPanel.setBorder(BorderFactory.createEmptyBorder());
    mySnapshotInfoPanel.setOpaque(false);

    // Snapshot details scroll pane
    mySnapshotInfoScrollPane = new JScrollPane(mySnapshotInfoPanel,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    mySnapshotInfoScrollPane.getViewport().setOpaque(false);
    mySnapshotInfoScrollPane.setOpaque(false);

    // The original border is kept so it can be restored whenever the vertical scrollbar appears.
    final Border origBorder = mySnapshotInfoScrollPane.getViewportBorder();

    mySnapshotInfoScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    // A border is drawn only while content overflows; the scrollbar shows and hides as needed, and
    // these events switch the borders with it.
    mySnapshotInfoScrollPane.getVerticalScrollBar().addComponentListener(
        new ComponentAdapter() {

          /*
           * (non-Javadoc)
           * 
           * @see java.awt.event.ComponentAdapter#componentShown(java.awt.event.ComponentEvent)
           */
          public void componentShown(ComponentEvent e) {

            mySnapshotInfoScrollPane.setBorder(origBorder);
            mySnapshotInfoScrollPane.setViewportBorder(BorderFactory.createLineBorder(
                Definitions.BACKGROUND_COLOR, 3));
          }

          /*
           * (non-Javadoc)
           * 
           * @see java.awt.event.ComponentAdapter#componentHidden(java.awt.event.ComponentEvent)
           */
          public void componentHidden(ComponentEvent e) {

            mySnapshotInfoScrollPane.setBorder(BorderFactory.createEmptyBorder());
            mySnapshotInfoScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
          }
        });
    // The info pane is given the same size as the six-row file list.
    mySnapshotInfoScrollPane.setSize(fileTable.getPreferredScrollableViewportSize());
    mySnapshotInfoScrollPane.setMinimumSize(fileTable.getPreferredScrollableViewportSize());
    mySnapshotInfoScrollPane.setPreferredSize(fileTable.getPreferredScrollableViewportSize());

    // Apply localization
    LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));
  }

  /**
   * The CL controller event handler for this view.
   * 
   * @param aEvent The CLcontrollerEvent received from the controller.
   */
  public void processCLControllerEvent(CLControllerEvent aEvent) {

    // The base class handles the event first; the steps below only adjust the file chooser and the
    // button.
    super.processCLControllerEvent(aEvent);

    // Update the file browser and enable the fields
    if (aEvent.getType().equals("update_ui")) {

      // The input components are set enabled only when the file name contains
      // something.
      if (myInformationPanelCurrentlyShows != 2
          && !myFileChooser.getFileName().equals("")) {
        setInputComponentsEnabled(true);
        myFileChooser.setFileChooserEnabled(true);
      }

      // The directory is rescanned on every update_ui, even when the inputs stay disabled.
      myFileChooser.rescanCurrentDirectory();
    }

    // After a cancel only the chooser is re-enabled; the Open button keeps its state.
    if (aEvent.getType().equals("cancelled")) {

      // Enable the other input component normally
      myFileChooser.setFileChooserEnabled(true);
    }
  }

  public void updateProgressTasks(LinkedHashMap<String, ProgressTask> aTaskList) {

    // While cancelled, non-empty task lists are dropped so progress from a cancelled operation is
    // not shown. An empty list still passes, and selectSnapshot clears the flag for the next
    // selection.
    if (!myIsCancelled || aTaskList.isEmpty()) {
      super.updateProgressTasks(aTaskList);
    }
  }

  /**
   * Replaces the error information in the information panel. The error must
   * contain the needed information of the error so that it can be shown
   * properly. If the error message fields are empty, then the panel is set back
   * to the state that it was before the error was shown.
   * 
   * @param anInfo Error information object containing the information related
   *          to this error.
   */
  public void updateError(ErrorInfo anInfo) {

    // Check if error should enable the input components of this view.
    if (isVisible() && anInfo != null && anInfo.getTroubleshootFunctions().equals("")
        && (myInformationPanelCurrentlyShows == 2
            || myInformationPanelCurrentlyShows == 1)) {

      // The inputs are re-enabled before the base class replaces the error. A null anInfo skips
      // this and goes straight to the base class.
      setInputComponentsEnabled(true);
      myFileChooser.setFileChooserEnabled(true);

      myMainController.setMainviewButtonsEnabled(true);
    }

    super.updateError(anInfo);
  }

  /**
   * Configures the Open button. Sets the name, mnemonic and action listeners
   * for the button.
   * 
   * @param aButton The button to configure.
   */
  private void configureOpenButton(final JButton aButton) {

    // Set mnemonic and name for the Open button
    aButton.setMnemonic(myResourceBundle.getMnemonic("CLSnapshotView.Open_Mnemonic"));
    aButton.setName("CLSnapshotView.Open");

    // The button starts disabled until a valid file name or a selected file enables it.
    aButton.setEnabled(false);

    // Add an action listener for the Open action
    aButton.addActionListener(new ActionListener() {

      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent anEvent) {

        openSnapshot();
      }
    });

    // Enter typed while the button has focus opens the snapshot; the key char for Enter equals
    // KeyEvent.VK_ENTER.
    aButton.addKeyListener(new KeyAdapter() {

      /*
       * (non-Javadoc)
       * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
       */
      public void keyTyped(KeyEvent aKeyEvent) {
        if (aKeyEvent.getKeyChar() == KeyEvent.VK_ENTER) {
          openSnapshot();
        }
      }
    });
  }

  /**
   * Returns the URL that matches the passed File or null if it doesn't exist.
   * 
   * @param aFile File to get the URL from.
   * @return The URL of the file or null.
   */
  private URL getUrl(File aFile) {

    // Directories and missing paths yield null, as does a file whose URL cannot be formed.
    if (aFile.exists() && aFile.isFile()) {

      try {

        return aFile.toURI().toURL();

      } catch (MalformedURLException anExc) {

        // failed to form the URL of the file
      }
    }

    return null;
  }

  /**
   * Invokes the selection of the snapshot in the controller.
   * 
   * @param showFails true when the snapshot is opened, false when only its
   *          information is previewed.
   */
  private void selectSnapshot(boolean showFails) {

    // Nothing to select without a file name.
    if (myFileChooser.getFileName().equals("")) {
      return;
    }

    // Clearing the flag lets progress updates for this selection reach the base class again.
    myIsCancelled = false;
    
    // showFails is true for an explicit open and false for the delayed preview, which calls this
    // from the timer thread.
    myController.handleSnapshotSelection(showFails);
  }

  /**
   * Open action listener for the Open button. Invokes the opening of the
   * snapshot.
   */
  private void openSnapshot() {

    myLogger.debug("Open Snapshot action selected");

    // A preview still waiting for its delay is cancelled, so it cannot run after the open has
    // started. A task that is already running is not stopped by cancel().
    if (myShowSnapshotInfoTimerTask != null) {

      // Cancel the possibly existing running snapshot info update
      myShowSnapshotInfoTimerTask.cancel();
      myShowSnapshotInfoTimerTask = null;
    }

    selectSnapshot(true);
  }
  
  /**
   * Schedules a timer task that will update the information panel with a 
   * snapshot file information. Only a one timer task can be in execution
   * at a time.
   */
  private void scheduleSnapshotInfoUpdate() {
    
    // Old details are removed at once, so the previous file's information is not shown during the
    // delay.
    clearInformationPanel();
    mySnapshotInfoPanel.removeAll();
    mySnapshotInfoPanel.revalidate();
    mySnapshotInfoPanel.repaint();
    
    // Cancel the possibly existing running snapshot info update
    if (myShowSnapshotInfoTimerTask != null) {
      
      myShowSnapshotInfoTimerTask.cancel();
      myShowSnapshotInfoTimerTask = null;
    }
    
    // A cancelled TimerTask cannot be scheduled again, so every update needs a new task. Each
    // keystroke restarts the 600 ms wait, and the preview runs only after 600 ms without changes.
    myShowSnapshotInfoTimerTask = new ShowSnapshotInfoTimerTask();
    
    // Schedule the showing of the snapshot info
    myShowSnapshotInfoTimer.schedule(myShowSnapshotInfoTimerTask, SHOW_SNAPSHOT_INFO_DELAY);
  }

  /**
   * Returns the failed mediator info text from the snapshot document.
   * 
   * @param aSnapshotRootNode A node from the snapshot document.
   * @return A string that includes the failed mediators.
   */
  private String getFailedMediatorsInfoText(Node aSnapshotRootNode) {

    StringBuffer failedMediatorsBuffer = new StringBuffer();

    // Each child of savingFailed contributes its first child's value. Children A and B produce
    // "(A, B)", which is then put into the localized message.
    Node savingFailedNode = XmlUtils.getInstance().getNode(aSnapshotRootNode, "savingFailed");

    if (savingFailedNode != null) {

      NodeList failedMediatorNodes = savingFailedNode.getChildNodes();

      for (int i = 0; i < failedMediatorNodes.getLength(); i++) {

        if (failedMediatorsBuffer.length() > 0) {
          failedMediatorsBuffer.append(", ");
        }
        else {
          failedMediatorsBuffer.append("(");
        }

        failedMediatorsBuffer.append(failedMediatorNodes.item(i).getFirstChild().getNodeValue());
      }

      // An empty savingFailed element adds nothing, so the method returns null just as when the
      // element is missing.
      if (failedMediatorsBuffer.length() > 0) {

        failedMediatorsBuffer.append(")");

        // Form the reason string
        Object[] messageParametersArray = new Object[] {
          failedMediatorsBuffer.toString()};

        return MessageFormat.format(myResourceBundle
            .getString("CLSnapshotView.Error.FileIncomplete.Details"), messageParametersArray);
      }
    }

    return null;
  }

  /**
   * Checks the validity of a file name string.
   * <p>
   * The method also makes a String equals() comparison for the file list to
   * check that the file with the named exists in the current directory.
   * 
   * @param aFileName File name String to be test.
   * @return true if the file name is valid; or false if not.
   */
  private boolean checkFileNameValidity(String aFileName) {

    // Check if the file name contains directory specs
    File tempFile = new File(aFileName);

    // A name with a parent that is an existing directory and a non-empty last part is looked up in
    // that directory. Any other name is looked up in the chooser's current directory.
    File parentFile = tempFile.getParentFile();

    // The comparison uses String.equals, so matching is exact and case-sensitive.
    if (parentFile != null && parentFile.isDirectory() && tempFile.getName().length() > 0) {

      for (String fileName : parentFile.list()) {

        // Exact match has been found
        if (fileName.equals(tempFile.getName())) {
          return true;
        }
      }
    }
    else {

      // Check if the file is in the current selected directory.
      for (String fileName : myFileChooser.getCurrentDirectory().list()) {

        // Exact match has been found.
        if (fileName.equals(aFileName)) {

          return true;
        }
      }
    }

    return false;
  }
  
  /**
   * Every insert or removal in the file name field re-checks the Open button and restarts the
   * delayed preview.
   */
  private class FileNameListener implements DocumentListener {

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent aDocEvent) {

      checkAndScheduleSnapshotValidation(aDocEvent);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent aDocEvent) {

      checkAndScheduleSnapshotValidation(aDocEvent);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent aDocEvent) {

      // Attribute changes are not relevant here
    }
    
    private void checkAndScheduleSnapshotValidation(DocumentEvent aDocEvent) {

      // An empty field always disables Open.
      if (aDocEvent.getDocument().getLength() == 0) {

        // Button needs to be disabled with no text.
        myActionButton.setEnabled(false);
      }
      else {

        try {

          // Check that whether the written file name is really in the file list
          // of the file browser
          myActionButton.setEnabled(checkFileNameValidity(aDocEvent.getDocument().getText(0,
              aDocEvent.getDocument().getLength())));

        }
        catch (BadLocationException exc) {

          // Ignore
        }
      }
      
      // A preview is scheduled even for an empty field; it clears the panel, and selectSnapshot
      // then returns without doing anything.
      scheduleSnapshotInfoUpdate();
    }
  }
  
  /**
   * The opened File is not used; the open goes through the name currently in the chooser's field.
   */
  private class FileOpenListener implements FileChooserListener {

    public void fileOpened(File aFile) {

      // Try to open the file
      myIsCancelled = false;

      openSnapshot();
    }
  }
  
  /**
   * Only directory changes restart the preview; other chooser properties are ignored.
   */
  private class DirectoryChangeListener implements PropertyChangeListener {

    /*
     * (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent aPropEvent) {

      // Directory has been changed, so clear all other information
      if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(aPropEvent.getPropertyName())) {

        scheduleSnapshotInfoUpdate();
      }
    }
  }
  
  /**
   * A task that triggers the showing of the snapshot info related to
   * the file written into the file chooser's file text field.
   */
  private class ShowSnapshotInfoTimerTask extends TimerTask {
    /*
     * (non-Javadoc)
     * @see java.util.TimerTask#run()
     */
    public void run() {

      // This runs on the timer thread and only previews, with showFails false.
      selectSnapshot(false);
    }
  }
}
