package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokiasiemens.laf.NetLookAndFeel;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Common base for all subviews.
 */
public abstract class CLSubView extends CLPanelView implements
        CLProgressTimeListener {

    protected static final int DEFAULT_ACTION_BUTTON_MARGIN = 0;

    protected static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

    /**
     * Space between progress tasks.
     */
    private static final Insets TASK_INSETS = new Insets(4, 0, 4, 0);

    /**
     * SubTask rows indent with 32 points
     */
    private static final Insets SUB_TASK_INSETS = new Insets(4, 32, 4, 0);

    /**
     * Right arrow (->) rows indent with 34 points (two points more than subtask
     * rows)
     */
    private static final Insets ARROW_INSETS = new Insets(4, 34, 4, 0);

    /**
     * Insets to be used with the cancel button below the progress tasks.
     */
    private static final Insets TIMER_INSETS = new Insets(6, 0, 0, 12);

    /**
     * The information panel does not show anything.
     */
    protected static final int SHOWS_NOTHING = 1;

    /**
     * Flag indicating that the information panel shows progress tasks.
     */
    protected static final int SHOWS_PROGRESS_TASKS = 2;

    /**
     * Flag indicating that the information panel shows error details.
     */
    protected static final int SHOWS_ERROR_DETAILS = 3;

    /**
     * Main controller of the client.
     */
    protected CLMainController myMainController;
    
    /**
     * Helper object for laying out GUI
     */
    protected GridBagConstraints myGbc;

    /**
     * Bundle which contains text displayed to the GUI.
     */
    protected ResourceBundle myResourceBundle;

    /**
     * Button used to start an action.
     */
    protected PButton myActionButton;

    /**
     * Cancels the work being done.
     */
    protected JButton myCancelButton;

    /**
     * The elapsed time label.
     */
    private final PLabel myTimeLabel;

    /**
     * Additional infromation about the progress, shown when monitor is active.
     */
    private String myAdditionalInfo;

    /**
     * Number of steps when monitor is active.
     */
    private int myNumberOfSteps = 9;

    /**
     * Set to true if user presses Cancel key.
     */
    protected boolean myIsCancelled = false;

    /**
     * Panel where panels are laid out.
     */
    protected PPanel myInputPanel;

    /**
     * The information panel showing progress tasks or error details.
     */
    protected PPanel myInformationPanel;

    /**
     * Flag indicating if the information panel currently shows error details,
     * progress information, or nothing.
     */
    protected int myInformationPanelCurrentlyShows = SHOWS_NOTHING;

    private Dimension myButtonDimension;

    /**
     * Constructor.
     * 
     * @param aModelListener
     *            listener that listens changes in the model.
     * @param aMainController
     *            main controller of the client.
     */
    public CLSubView(Controller aModelListener,
            CLMainController aMainController) {
        this(aModelListener, aMainController, DEFAULT_ACTION_BUTTON_MARGIN);
    }

    /**
     * Constructor.
     * 
     * @param aModelListener
     *            listener that listens changes in the model.
     * @param aMainController
     *            main controller of the client.
     * @param aActionButtonTopMargin
     *            top margin in the action button.
     */
    public CLSubView(
            Controller aModelListener,
            CLMainController aMainController,
            int aActionButtonTopMargin) {
        super(aModelListener);
        myMainController = aMainController;
        // Must run before the cancel button and init() read myButtonDimension; until then the
        // field is null.
        handleFontSize();
        
        myMainController.getProgressHandler().addProgressTimeListener(this);

        // getClass() gives the concrete subclass, so each subclass's bundle must define the
        // Time_Text and CancelAction keys used below.
        myResourceBundle =
                I18n.getI18n().getBundle(getClass());

        setOpaque(false);

        myTimeLabel = new PLabel(myResourceBundle.getString("Time_Text"));
        myTimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myCancelButton =
                new JButton(myResourceBundle.getString("CancelAction"));
        // Minimum, maximum and preferred size are all set, which fixes the cancel button at the
        // same size as the action button.
        myCancelButton.setMaximumSize(myButtonDimension);
        myCancelButton.setMinimumSize(myButtonDimension);        
        myCancelButton.setPreferredSize(myButtonDimension);
        myCancelButton.setName("ConnectView.CancelButton");
        // One listener serves the click and both keystrokes. It re-enables the inputs and fires
        // "cancelled". Inside the anonymous class, this is the listener, so the event source is
        // the listener rather than the view.
        final ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent aEvent) {
                myIsCancelled = true;
                setInputComponentsEnabled(true);
                fireGuiEvent(new GuiEvent(this, "cancelled"));
            }
        };

        myCancelButton.addActionListener(cancelListener);
        /* Escape and Alt+F4 also cancel while the window has focus. */
        myCancelButton.registerKeyboardAction(cancelListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        myCancelButton.registerKeyboardAction(cancelListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Runs last because it reads myButtonDimension. It also creates myActionButton, which the
        // cancel listener relies on through setInputComponentsEnabled.
        init(aActionButtonTopMargin);
    }

    /**
     * Does nothing.
     * 
     * @param aComponent
     *            component to be added to panel
     * @param aConstraints
     *            constraints for the added component
     */
    public void add(View aComponent, final Object aConstraints) {
    }

    /**
     * Handles the events sent by the controller.
     * 
     * @param anEvent
     *            controller event, cannot be null.
     */
    public void processCLControllerEvent(final CLControllerEvent anEvent) {
        // Types are matched by string, so an unknown type is ignored and a null type throws. Only
        // progress tasks are cleared here; error details stay on screen.
        if (anEvent.getType().equals("update_ui")) {
            myCancelButton.setEnabled(true);
            setInputComponentsEnabled(true);
            if (myInformationPanelCurrentlyShows == SHOWS_PROGRESS_TASKS) {
                clearInformationPanel();
            }
        } else if (anEvent.getType().equals("enable_buttons")) {
            setInputComponentsEnabled(true);
            myCancelButton.setEnabled(true);
        } else if (anEvent.getType().equals("cancellable_true")) {
            myCancelButton.setEnabled(true);
        } else if (anEvent.getType().equals("cancellable_false")) {
            myCancelButton.setEnabled(false);
        }
    }

    /**
     * Shows the error info in the information panel, or clears the panel if
     * the info is null.
     * 
     * @param anErrorInfo
     *            info formatted on the screen
     */
    public void updateError(final ErrorInfo anErrorInfo) {
        // Hidden views ignore updates, so the panel keeps its old content until the next call made
        // while visible.
        if (!isVisible()) {
            return;
        }

        if (anErrorInfo == null) /* Error detail to be cleared. */{
            clearInformationPanel();
            return;
        }
        // The message is built before removeAll(), so a failure while formatting leaves the
        // previous content in place.
        Component infoComponent =
                UIUtils
                        .formatErrorMessage(anErrorInfo, myMainController
                                .getModel(), this);
        myInformationPanel.removeAll();
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the message spans the rest of
        // the row and takes all extra space.
        setConstraints(0, 0, 0, 1, 1, 1,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(3, 0, 3, 15));
        myInformationPanel.add(infoComponent, myGbc);

        myInformationPanelCurrentlyShows = SHOWS_ERROR_DETAILS;
        myInformationPanel.revalidate();
        myInformationPanel.repaint();
    }

    /**
     * Function is called when progress task details should be shown to the end
     * user.
     * 
     * @param aProgressTasks
     *            progress tasks
     */
    public void updateProgressTasks(final LinkedHashMap<String, ProgressTask> aProgressTasks) {
        if (!isVisible()) {
            return;
        }

        // Callers must pass a non-null map. An empty map means no work is running, so the action
        // button becomes the Enter default again.
        if (aProgressTasks.isEmpty()) {
            clearInformationPanel();
            /* Set main button as default button in the root pane. */
            JRootPane rootPane = getRootPane();
            if (rootPane != null) {
                rootPane.setDefaultButton(myActionButton);
            }
            return;
        }

        // The list holds Components and may contain nulls. A null still uses up its row index but
        // adds nothing.
        List taskComponents =
                myMainController.getProgressHandler()
                        .formatProgressTasks(aProgressTasks, myNumberOfSteps);

        myInformationPanel.removeAll();

        Insets insets = null;
        for (int i = 0; i < taskComponents.size(); i++) {
            Component component = (Component) taskComponents.get(i);

            // Anything that is not a UITask, and also null, gets the arrow indent: 34 points, two
            // more than a subtask.
            if (component instanceof CLProgressHandler.UITask) {
                if (((CLProgressHandler.UITask) component).isSubtask()) {
                    insets = SUB_TASK_INSETS;
                } else {
                    insets = TASK_INSETS;
                }
            } else {
                insets = ARROW_INSETS;
            }
            setConstraints(0, i, 0, 1, 1, 0, GridBagConstraints.FIRST_LINE_START,
                    GridBagConstraints.NONE, insets);
            if (component != null) {
                myInformationPanel.add(component, myGbc);
            }
        }

        // The cancel button goes one row past the last task, leaving row size() empty. For
        // example, 3 tasks fill rows 0–2 and the button goes in row 4, spanning two rows.
        setConstraints(0, taskComponents.size() + 1, 1, 2, 1, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                TIMER_INSETS);
        myInformationPanel.add(myCancelButton, myGbc);

        // Focus moves to cancel so the keyboard acts on it while work runs.
        myCancelButton.requestFocusInWindow();

        // myTimeLabel is reused across calls. Adding it to a new parent detaches it from the old
        // one, and removeAll() above has already released it.
        if (myAdditionalInfo != null) {
            final JPanel panel = new JPanel();
            panel.setOpaque(false);
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            final JPanel panelTLeft = new JPanel(new FlowLayout(
                FlowLayout.LEFT, 0, 0));
            panelTLeft.setOpaque(false);
            panelTLeft.add(myTimeLabel);
            panel.add(panelTLeft);

            final JPanel panelBLeft = new JPanel(new FlowLayout(
                FlowLayout.LEFT, 0, 0));
            panelBLeft.setOpaque(false);
            final PLabel infoLabel = new PLabel(myAdditionalInfo);
            infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            panelBLeft.add(infoLabel);
            panel.add(panelBLeft);

            // Weight 1 with FIRST_LINE_END pushes the time and info block to the right edge,
            // beside the cancel button.
            setConstraints(1, taskComponents.size() + 1, 0, 1, 1, 1,
                    GridBagConstraints.FIRST_LINE_END,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 12));

            myInformationPanel.add(panel, myGbc);
        } else {
            setConstraints(1, taskComponents.size() + 1, 0, 1, 1, 1,
                    GridBagConstraints.FIRST_LINE_END,
                    GridBagConstraints.NONE, new Insets(9, 0, 0, 12));

            myInformationPanel.add(myTimeLabel, myGbc);
        }

        myInformationPanelCurrentlyShows = SHOWS_PROGRESS_TASKS;
        myInformationPanel.revalidate();
        myInformationPanel.repaint();
    }

    /**
     * Sets the action button caption and mnemonic, if they're not null.
     * 
     * @param aCaption
     *            caption for the action button.
     * @param aMnemonic
     *            mnemonic for the action button.
     */
    protected void setActionProperties(final String aCaption,
            final Character aMnemonic) {
        if (aCaption != null) {
            myActionButton.setText(aCaption);
        }
        if (aMnemonic != null) {
            myActionButton.setMnemonic(aMnemonic);
        }
    }

    /**
     * Sets number of steps to be shown in the View for progress tasks.
     * 
     * @param aSteps
     *            number of steps.
     */
    protected void setNumberOfStepsInView(final int aSteps) {
        // Takes effect on the next updateProgressTasks call; the default is 9.
        myNumberOfSteps = aSteps;
    }

    /**
     * Sets the additional information infor the View.
     * 
     * @param aInfo
     *            information text.
     */
    protected void setAdditionalInfo(final String aInfo) {
        // Read only when progress tasks are next laid out; null shows the time label alone.
        myAdditionalInfo = aInfo;
    }

    /**
     * Updates the time label.
     * 
     * @param aTime
     *            elapsed time text
     */
    public void updateTime(final String aTime) {
        // The prefix is read from the bundle on every tick instead of being kept from the label's
        // current text.
        myTimeLabel.setText(myResourceBundle.getString("Time_Text") + " "
                + aTime);
    }

    /**
     * Clears the information panel.
     */
    protected void clearInformationPanel() {
        // Does nothing when already empty, so repeated clears cause no relayout.
        if (myInformationPanelCurrentlyShows != SHOWS_NOTHING) {
            myInformationPanel.removeAll();
            myInformationPanelCurrentlyShows = SHOWS_NOTHING;
            myInformationPanel.revalidate();
            myInformationPanel.repaint();
        }
    }
    
    /**
     * Called from the constructor, so a subclass override runs before the subclass's field
     * initializers. It must still set myButtonDimension. An increment of 0 gives 110x24; any other
     * value gives 110x25.
     */
    protected void handleFontSize() {
        if (NetLookAndFeel.getFontSizeIncrement() == 0) {                                           
            myButtonDimension = new Dimension(110, 24);
        } else if (NetLookAndFeel.getFontSizeIncrement() == 2) {                                           
            myButtonDimension = new Dimension(110, 25);
        } else {        
            myButtonDimension = new Dimension(110, 25);
        }     
        
    }

    /**
     * Simple method setting constraints to GridBagConstraints myGbc
     * 
     * @param aGridx
     *            gridx
     * @param aGridy
     *            gridy
     * @param aGridwidth
     *            gridwidth
     * @param aGridheight
     *            gridheight
     * @param aWeightx
     *            weightx
     * @param aWeighty
     *            weighty
     * @param aAnchor
     *            anchor
     * @param aFill
     *            fill
     * @param aInsets
     *            insets
     * 
     */
    protected void setConstraints(int aGridx, int aGridy, int aGridwidth,
            int aGridheight, int aWeightx, int aWeighty, int aAnchor,
            int aFill, Insets aInsets) {
        // myGbc is shared by every layout step, so each call overwrites all fields. GridBagLayout
        // copies the constraints on add, so later changes don't affect components already added.
        myGbc.gridx = aGridx;
        myGbc.gridy = aGridy;
        myGbc.gridwidth = aGridwidth;
        myGbc.gridheight = aGridheight;
        myGbc.weightx = aWeightx;
        myGbc.weighty = aWeighty;
        myGbc.anchor = aAnchor;
        myGbc.fill = aFill;
        // A null argument keeps whatever insets the previous call left in myGbc.
        if (aInsets != null)
        {
            myGbc.insets = aInsets;
        }
    }

    /**
     * Enables or disables the input components. Instantiated to enable button
     * only, override for adding more components.
     * 
     * @param aValue
     *            <i>true</i> if input components should be enabled; <i>false</i>
     *            otherwise.
     */
    protected void setInputComponentsEnabled(final boolean aValue) {
        myActionButton.setEnabled(aValue);
    }

    /** Builds the subclass's own components; each subclass calls it from its constructor. */
    protected abstract void init();

    /**
     * Helper method to init the view.
     * 
     * @param aActionButtonTopMargin
     *            top margin in the action button.
     */
    private void init(final int aActionButtonTopMargin) {
        // Rows: 0 holds the input panel, 1 the action button, and 2 the information panel, which
        // takes all spare height.
        setLayout(new GridBagLayout());
        // Must exist before any setConstraints call.
        myGbc = new GridBagConstraints();
        setOpaque(false);
        setBackground(Definitions.BACKGROUND_COLOR);

        myInputPanel = new PPanel();
        myInputPanel.setOpaque(false);
        myInputPanel.setLayout(new GridBagLayout());
        setConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, EMPTY_INSETS);
        add(myInputPanel, myGbc);

        myActionButton = new PButton();        
        myActionButton.setPreferredSize(myButtonDimension);
        myActionButton.setMinimumSize(myButtonDimension);
        setConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(aActionButtonTopMargin, 0,
                        0, 0));
        add(myActionButton, myGbc);

        myInformationPanel = new PPanel();
        myInformationPanel.setOpaque(false);
        myInformationPanel.setLayout(new GridBagLayout());
        setConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(12, 0, 0, 0));
        add(myInformationPanel, myGbc);
    }
}
