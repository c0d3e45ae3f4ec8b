package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokiasiemens.laf.NetLookAndFeel;
import com.nokiasiemens.laf.NetTheme;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Main GUI View -panel for CLAbout
 */
public class CLAboutView extends CLPanelView {

  /**
   * Shared by every add in init, which changes only some fields before each component, so values
   * such as gridwidth, weightx and insets carry over to the next component unless they are reset.
   */
  private GridBagConstraints myGbc = new GridBagConstraints();

  /** GUI components */
  private PPanel myInformationPanel;
  
  private final ResourceBundle myResourceBundle;
  
  /**
   * Passed to UIUtils.formatErrorMessage, and cleared when the user selects a manager without an
   * error.
   */
  private final CLModel myCLModel;

  /**
   * Constructor
   * 
   * @param inParent
   */
  public CLAboutView(final CLAboutController inParent, final CLModel inCLModel) {

    super(inParent);
    // Must be assigned before init runs, because init reads every text from this bundle.
    myResourceBundle = I18n.getI18n().getBundle(getClass());
    // Must also be set before init, because the warning built at the end of init is formatted with
    // the model.
    myCLModel = inCLModel;
    setOpaque(false);
    init();
  }

  /**
   * Listener method for errors. In case of an error, this method displays the error in the visible error panel.
   * 
   * @param inCLError
   */
  public void updateError(final ErrorInfo inCLError) {

    // Updates that arrive while the view is hidden are dropped, and the panel keeps its previous
    // content.
    if (isVisible()) {
      
      final Component component;
      // A null error clears the message: a transparent empty panel replaces it so the background
      // shows through.
      if(inCLError == null){
        JPanel empty = new JPanel();
        empty.setOpaque(false);
        component = empty;
      }else{
        component = UIUtils.formatErrorMessage(inCLError, myCLModel, this);
      }
      // Removing the old children before adding ensures that only one message is shown, and
      // revalidate makes the layout pick up the swapped child.
      myInformationPanel.removeAll();
      myInformationPanel.add(component, BorderLayout.WEST);
      myInformationPanel.revalidate();
    }
  }

  /**
   * Builds the Swing GUI container
   */
  private void init() {

    setLayout(new GridBagLayout());
    setOpaque(false);

    // Header label
    PLabel headerLabel = new PLabel();

    // The short name becomes argument {0} of the header pattern.
    final String managerVersion =
        ManagerRegistry.getInstance().getNewestManager().getShortName();
    headerLabel.setText(MessageFormat.format(
        myResourceBundle.getString("CLAboutView.Header_Text"),
            new Object[] { managerVersion }));
    headerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    // REMAINDER ends the row after the header, so the table starts on the next grid row.
    myGbc.gridwidth = GridBagConstraints.REMAINDER;
    myGbc.weightx = 1.0;
    myGbc.insets = new Insets(0, 0, 3 /*bottom*/, 0 /*right*/);
    setGridBagConstraints(0, 0, GridBagConstraints.FIRST_LINE_START);
    add(headerLabel, myGbc);

    // Resets the 3-pixel bottom gap so that it does not carry over to the table.
    myGbc.insets = new Insets(0, 0, 0, 0);

    // Create table model and set data to it:
    CLManagerTableModel tableModel = new CLManagerTableModel();
    // Rows follow the order of getAllManagers(), which the selection listener relies on to map a
    // row index back to its manager.
    tableModel.setData(ManagerRegistry.getInstance().getAllManagers());

    // Create table and add table model
    final CLManagerTable table = new CLManagerTable(tableModel);
    
    // Move active area of cells to same direction as focus so focus cannot disappear and tab key moves focus out if
    // reached end of component
    Set<AWTKeyStroke> traversalKeys = new HashSet<AWTKeyStroke>();
    // Adds plain Tab to the table's existing forward keys, so Tab leaves the table instead of
    // moving between cells.
    traversalKeys.addAll(table.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
    traversalKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0));
    table.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, traversalKeys);
    // The reused set is emptied so that the forward keys do not end up in the backward set.
    traversalKeys.clear();
    traversalKeys.addAll(table.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
    traversalKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
    table.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, traversalKeys);
    
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.getViewport().setBackground(Definitions.BACKGROUND_COLOR);
    scrollPane.setOpaque(false);
    myGbc.gridwidth = GridBagConstraints.REMAINDER;
    myGbc.weightx = 1.0;
    myGbc.fill = GridBagConstraints.HORIZONTAL;
    // The table stretches horizontally but keeps a 48-pixel gap on the right.
    myGbc.insets = new Insets(0 /*top*/, 0 /*left*/, 0 /*bottom*/, 48 /*right*/);
    setGridBagConstraints(0, 1, GridBagConstraints.FIRST_LINE_START);
    add(scrollPane, myGbc);
    table.doLayout();
    // Resets fill so that later components keep their preferred width.
    myGbc.fill = GridBagConstraints.NONE;

    // Create a panel for displaying information
    myInformationPanel = new PPanel();
    myInformationPanel.setOpaque(false);
    myInformationPanel.setLayout(new BorderLayout());
    table.addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged(final ListSelectionEvent evt) {

        final int index = table.getSelectedRow();
        // Ignores events with no selection (-1) and those fired while the selection is still
        // adjusting; for example, selecting row 2 looks up getAllManagers().get(2).
        if (index > -1 && !evt.getValueIsAdjusting()) {
          ManagerInfoProvider info =
              ManagerRegistry.getInstance().getAllManagers().get(index);
          // The warning pattern receives the short name, the UI build text and the short name
          // again, and it is shown straight in this panel rather than through the model.
          if (!ManagerInfoProvider.ErrorCode.NO_ERROR.equals(info.getErrorCode())) {
            ErrorInfo newError =
                new ErrorInfo("warning", myResourceBundle.getString(
                    "CLAboutView.ComponentMissingError_Header"),
                    MessageFormat.format(myResourceBundle.getString(
                        "CLAboutView.ComponentMissingError_Text"), new Object[] {
                        info.getShortName(), info.getManagerBuildForUI(), info.getShortName() }), "", false);
            updateError(newError);
          }else{
            // A manager without an error clears errors through the model instead of emptying the
            // panel here.
            myCLModel.clearErrors();
          }
        }
      }
    });

    // if no valid Managers selects first item
    if (ManagerRegistry.getInstance().getValidManagers().isEmpty()) {

      // Selects row 0 so that the manager the warning refers to is highlighted.
      table.changeSelection(0, 0, false, false);
    }

    // The information panel goes in grid row 2 with a 7-pixel gap above it; gridwidth and weightx
    // are set again for this component.
    setGridBagConstraints(0, 2, GridBagConstraints.FIRST_LINE_START);
    myGbc.insets = new Insets(7 /*top*/, 0 /*left*/, 0 /*bottom*/, 0 /*right*/);
    myGbc.gridwidth = GridBagConstraints.REMAINDER;
    myGbc.weightx = 1.0;
    add(myInformationPanel, myGbc);

    setGridBagConstraints(0, 3, GridBagConstraints.LAST_LINE_END);
    myGbc.insets = new Insets(0 /*top*/, 0 /*left*/, 6 /*bottom*/, 6 /*right*/);
    myGbc.gridwidth = GridBagConstraints.REMAINDER;
    myGbc.gridheight = GridBagConstraints.REMAINDER;
    myGbc.weightx = 1.0;
    myGbc.weighty = 1.0;

    // Both fonts use plain style, at 12 and 10 points plus the look-and-feel increment; an
    // increment of 2 gives 14 and 12.
    final Font boldPlainArial = new Font("Arial", Font.PLAIN, //$NON-NLS-N$
        12 + NetLookAndFeel.getFontSizeIncrement());
    final Font boldSmallerArial = new Font("Arial", Font.PLAIN, //$NON-NLS-N$
        10 + NetLookAndFeel.getFontSizeIncrement());

    final PPanel copyrightPanel = new PPanel(new GridBagLayout());
    copyrightPanel.setOpaque(false);

    // These constraints are separate from myGbc; gridy starts at 1 and is incremented before each
    // add, so the symbol row lands in row 2 and the rights line in row 3.
    GridBagConstraints textConstraints = new GridBagConstraints();
    textConstraints.gridx = 1;
    textConstraints.gridy = 1;
    textConstraints.weighty = 1.0;
    textConstraints.weightx = 1.0;

    textConstraints.gridheight = 1;
    textConstraints.anchor = GridBagConstraints.SOUTHEAST;

    final PLabel copyrightSymbolLabel =
        new PLabel(myResourceBundle.getString("CLAboutView.Copyright_Symbol"));
    copyrightSymbolLabel.setForeground(NetTheme.COLOR_GRAY_6);
    copyrightSymbolLabel.setAutoTooltipEnabled(false);
    copyrightSymbolLabel.setFont(boldPlainArial);

    final PLabel copyrightYearLabel =
        new PLabel(myResourceBundle.getString("CLAboutView.Copyright_YearAndCompany"));
    copyrightYearLabel.setForeground(NetTheme.COLOR_GRAY_6);
    copyrightYearLabel.setAutoTooltipEnabled(false);
    copyrightYearLabel.setFont(boldSmallerArial);

    // Right-aligned flow with no gaps, so only the 3-pixel strut separates the symbol from the
    // year text.
    final PPanel copyrightSymbols = new PPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    copyrightSymbols.setOpaque(false);

    copyrightSymbols.add(copyrightSymbolLabel);
    copyrightSymbols.add(Box.createHorizontalStrut(3));
    copyrightSymbols.add(copyrightYearLabel);
    textConstraints.gridy++;
    textConstraints.insets = new Insets(12 /*top*/, 0 /*left*/, 0 /*bottom*/, 12 /*right*/);
    copyrightPanel.add(copyrightSymbols, textConstraints);

    final PLabel copyRightLabel =
        new PLabel(myResourceBundle.getString("CLAboutView.Copyright_Rights"));
    copyRightLabel.setAutoTooltipEnabled(false);
    copyRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    copyRightLabel.setFont(boldSmallerArial);
    copyRightLabel.setForeground(NetTheme.COLOR_GRAY_6);
    textConstraints.gridy++;
    textConstraints.insets = new Insets(0 /*top*/, 0 /*left*/, 0 /*bottom*/, 12 /*right*/);
    copyrightPanel.add(copyRightLabel, textConstraints);

    add(copyrightPanel, myGbc);

    // A fresh instance drops the accumulated REMAINDER height and weights.
    myGbc = new GridBagConstraints();

    // final error notification
    if (ManagerRegistry.getInstance().getValidManagers().isEmpty()) {
      // Requires at least one registered manager whenever the valid list is empty, because it
      // reads index 0.
      ManagerInfoProvider info =
          ManagerRegistry.getInstance().getAllManagers().get(0);
      ErrorInfo newError =
          new ErrorInfo("warning", myResourceBundle.getString(
              "CLAboutView.ComponentMissingError_Header"),
              MessageFormat.format(myResourceBundle.getString(
                  "CLAboutView.ComponentMissingError_Text"), new Object[] {
                  info.getShortName(), info.getManagerBuildForUI(), info.getShortName() }), "", false);
      // Uses the same formatting and replacement steps as updateError but skips its visibility
      // check, so the warning is placed even while the view is being built.
      final Component component = UIUtils.formatErrorMessage(newError, myCLModel, this);
      myInformationPanel.removeAll();
      myInformationPanel.add(component, BorderLayout.WEST);
      myInformationPanel.revalidate();
    }

    // Walks the whole component tree, so it must run after every component has been added.
    LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));
  }

  /**
   * A convenience method to set GridBagConstraint to myGbc
   * 
   * @param inGridX
   *          gridx
   * @param inGridY
   *          gridy
   * @param inAnchor
   *          anchor
   */
  private void setGridBagConstraints(final int inGridX, final int inGridY,
      final int inAnchor) {

    // Only these three fields change; all other constraint values stay as the previous caller left
    // them.
    myGbc.gridx = inGridX;
    myGbc.gridy = inGridY;
    myGbc.anchor = inAnchor;
  }

  /**
   * Disabled.
   */
  @Override
  public void add(View inView, final Object inConstraints) {

    // Do nothing!
  }
}
