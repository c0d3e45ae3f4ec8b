/*
 * Builds the sub-view for creating SCF files: a header, a table of managers that support the "scf"
 * function, a create button and a description panel. Choosing a table row, or an "update_ui"
 * controller event while a row is selected, stores the chosen manager, enables the button and
 * shows that manager's description in the shared information panel. Clicking the button or typing
 * Enter on it disables it and asks the main controller to start the chosen manager for SCF file
 * creation. An error update with an empty troubleshoot-functions string re-enables input. Panels,
 * the button, the layout constraints and the panel state come from CLSubView.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The view for the view that is used in the creation of scf (sc file) files.
 * 
 */
public class CLSCFView extends CLSubView {    
    /**
     * Passed to the superclass in the constructor.
     */
    private static final int NUMBER_OF_STEPS_IN_VIEW = 7;
    /**
     * Stored in myInformationPanelCurrentlyShows while the description panel is displayed, so
     * showManagerInformation rebuilds the panel only once.
     */
    protected static final int SHOWS_MANAGER_DETAILS = 101;
    private Logger myLogger = null;
    private JScrollPane myManagerInfoScrollPane;
    private JTextArea myManagerInfoTextArea;
    private List<ManagerInfoProvider> myManagerInfoList;
    /**
     * Null until a row is chosen; both button handlers check it, so the button does nothing before
     * then.
     */
    private ManagerInfoProvider selectedManager;
    private CLManagerTable myCLManagerTable;
    private PLabel myManagerInfoTitleLabel;

    /**
     * Constructor.
     * 
     * @param controller Controller for this view.
     * @param mainController CLMainController
     */
    public CLSCFView(CLSCFController controller, CLMainController mainController) {
        super(controller, mainController);
        super.setNumberOfStepsInView(NUMBER_OF_STEPS_IN_VIEW);
        myLogger = Logger.getLogger(getClass());
        // Runs after the superclass constructor because it adds to the panels and button that the
        // superclass provides.
        init();
    }

    /** 
     * Process ui updates.
     * 
     * @param event CLControllerEvent
     */
    public void processCLControllerEvent(CLControllerEvent event) {
        super.processCLControllerEvent(event);
        // Refreshes the description only when a row is selected (index -1 means none) and the
        // information panel is not in state 2.
        if(event.getType().equals("update_ui") && myInformationPanelCurrentlyShows != 2){
            if(myCLManagerTable.getSelectedRow() >= 0){
                showManagerInformation();           
            }
        }
    }
    
    /**
     * Update view according to error information:
     * - set the input components enabled.
     * 
     * @param info ErrorInfo
     */
    public void updateError(ErrorInfo info) {  
        super.updateError(info);
        // Input is re-enabled only while visible and for a non-null error whose
        // troubleshoot-functions string is empty; a null error leaves the controls unchanged.
        if (isVisible() && info != null && info.getTroubleshootFunctions().equals("")) {
            setInputComponentsEnabled(true);
            myMainController.setMainviewButtonsEnabled(true);
        }
    }

    /**
     * Create the gui widgets and place them in the container
     */
    protected void init() {
        PLabel headerLabel = new PLabel();
        // The newest manager's short name fills placeholder {0} of the header text.
        Object[] args = {ManagerRegistry.getInstance().getNewestManager().getShortName()};
        headerLabel.setText(
                MessageFormat.format(myResourceBundle.getString("CLAboutView.Header_Text"), args));
        headerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        setConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                       GridBagConstraints.NONE, new Insets(0, 0, 3, 0));
        myInputPanel.add(headerLabel, myGbc);
        
        CLManagerTableModel managerTableModel = new CLManagerTableModel();
        // Rows are indexed straight into this list in showManagerInformation, so the table's row
        // order must match the list's order.
        myManagerInfoList = ManagerRegistry.getInstance().getManagersThatSupportFunc("scf");
        managerTableModel.setData(myManagerInfoList);
        myCLManagerTable = new CLManagerTable(managerTableModel); 
        myCLManagerTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so one selection change produces a single
                // description update.
                if (myCLManagerTable.getSelectedRow() >= 0 && myInformationPanelCurrentlyShows != 2) {
                    if(!e.getValueIsAdjusting()){
                        showManagerInformation();
                    }              
                }               
            }
        });
       
        JScrollPane tableScroll = new JScrollPane(myCLManagerTable);
        tableScroll.getViewport().setBackground(Definitions.BACKGROUND_COLOR);
        tableScroll.setOpaque(false);
        // Minimum, maximum and preferred sizes are pinned to the table's preferred viewport size
        // so the layout cannot stretch or shrink it.
        tableScroll.setMaximumSize(myCLManagerTable.getPreferredScrollableViewportSize());
        tableScroll.setMinimumSize(myCLManagerTable.getPreferredScrollableViewportSize());
        tableScroll.setPreferredSize(myCLManagerTable.getPreferredScrollableViewportSize());
        
        // tab key
        Set keyStrokes = new HashSet(); 
        keyStrokes.addAll(myCLManagerTable.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        keyStrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0));
        myCLManagerTable.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keyStrokes);
        // shift tab key
        keyStrokes.clear();
        keyStrokes.addAll(myCLManagerTable.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        keyStrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
        myCLManagerTable.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keyStrokes);
        
        setConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 48));
        
        myInputPanel.add(tableScroll, myGbc);
        myCLManagerTable.doLayout();       
                
        myActionButton.setMnemonic(myResourceBundle.getMnemonic("CLSCFView.Create_Mnemonic"));
        myActionButton.setName("CLSCFView.Create");
        // Starts disabled; showManagerInformation enables it once a manager is chosen.
        myActionButton.setEnabled(false);
        myActionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button disables itself before starting so it cannot launch twice; it comes
                // back through updateError, setInputComponentsEnabled or a new selection.
                if(selectedManager!=null) {
                    myActionButton.setEnabled(false);
                    myLogger.info("Create scf file action selected");
                    myMainController.startManagerForSCFFileCreation(selectedManager);
                }
            }
        });
        myActionButton.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Gives typing Enter on the focused button the same effect as clicking it.
                if(e.getKeyChar() == KeyEvent.VK_ENTER && selectedManager!=null) {
                    myActionButton.setEnabled(false);
                    myLogger.info("Create scf file action selected");
                    myMainController.startManagerForSCFFileCreation(selectedManager);
                }
            }
        });
        
        // Create manager description stuff.
        myManagerInfoTitleLabel = new PLabel();
        myManagerInfoTitleLabel.setText(myResourceBundle.getString("CLSCFView.ManagerInfoTitle_Text"));
        myManagerInfoTitleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myManagerInfoTextArea =  new JTextArea();    
        myManagerInfoTextArea.setEditable(false);
        myManagerInfoTextArea.setLineWrap(true);
        myManagerInfoTextArea.setWrapStyleWord(true);
        myManagerInfoTextArea.setBorder(BorderFactory.createEmptyBorder());
        myManagerInfoScrollPane = new JScrollPane(myManagerInfoTextArea, 20, 31);
        final Border origBorder = myManagerInfoScrollPane.getViewportBorder();
        // While the vertical scrollbar is shown the pane gets a 3-pixel viewport border in the
        // background colour plus its original border; when the scrollbar is hidden both borders
        // become empty. revalidate and repaint make the change visible at once.
        myManagerInfoScrollPane.getVerticalScrollBar().addComponentListener(new ComponentAdapter() {
            public void componentShown( ComponentEvent e ) {
                myManagerInfoScrollPane.setViewportBorder(BorderFactory.createLineBorder(Definitions.BACKGROUND_COLOR, 3));
                myManagerInfoScrollPane.setBorder(origBorder);
                myManagerInfoScrollPane.revalidate();
                myManagerInfoScrollPane.repaint();
            }
            public void componentHidden( ComponentEvent e ) {
                myManagerInfoScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
                myManagerInfoScrollPane.setBorder(BorderFactory.createEmptyBorder());
                myManagerInfoScrollPane.revalidate();
                myManagerInfoScrollPane.repaint();                
            }   
         });
        // White starting border, kept until the scrollbar is first shown or hidden.
        myManagerInfoScrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.white, 3));
        // Given the table's size so the description area matches it.
        myManagerInfoScrollPane.setMaximumSize(myCLManagerTable.getPreferredScrollableViewportSize());
        myManagerInfoScrollPane.setMinimumSize(myCLManagerTable.getPreferredScrollableViewportSize());
        myManagerInfoScrollPane.setPreferredSize(myCLManagerTable.getPreferredScrollableViewportSize());
        
        // Must stay last so every widget created above is included in localization.
        LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Sets the action button enabled or disabled when a manager is selected.
     * 
     * @param enabled boolean
     */
    protected void setInputComponentsEnabled(boolean enabled) {
        // With no row selected the button keeps its state, so it cannot be enabled before a
        // manager is chosen.
        if(myCLManagerTable.getSelectedRow() >= 0) {
            myActionButton.setEnabled(enabled);
        }
    }

    /**
     * Show details of selected managers.
     */
    private void showManagerInformation() {
        // Selected row index 2, for example, picks the third manager in myManagerInfoList.
        selectedManager = myManagerInfoList.get(myCLManagerTable.getSelectedRow());
        // Enabled even when the manager has no description.
        myActionButton.setEnabled(true);

        String info = selectedManager.getFunctionDesc("scf");
        myManagerInfoTextArea.setText(info);
        // Moving the caret to 0 scrolls the description back to its top.
        myManagerInfoTextArea.getCaret().setDot(0);
        // show the information panel only if there is a description
        if (info == null || info.length() == 0) {
            // A null or empty description clears the panel rather than showing an empty area.
            clearInformationPanel();
        }
        else {
            // If the details are already shown, the text area updated above is already on screen,
            // so only the first display needs the rebuild.
            if (myInformationPanelCurrentlyShows != SHOWS_MANAGER_DETAILS) {
                // Deferred to the event thread; the state marker is set only when the rebuild
                // actually runs.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        myInformationPanel.removeAll();
                        setConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                                       GridBagConstraints.NONE, new Insets(0, 0, 3, 12));
                        myInformationPanel.add(myManagerInfoTitleLabel, myGbc);
                        setConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, 
                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 48));
                        myInformationPanel.add(myManagerInfoScrollPane, myGbc);
                        // Later selections then skip the rebuild and only replace the text.
                        myInformationPanelCurrentlyShows = SHOWS_MANAGER_DETAILS;
                        myInformationPanel.revalidate();
                        myInformationPanel.repaint();
                    }
                });
            }
        }
    }
 
}
