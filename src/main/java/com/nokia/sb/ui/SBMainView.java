/*
 * Builds the main panel as a horizontal split pane, with the site node table and a progress
 * indicator on the left and a scrolled properties view on the right. The divider position is kept
 * as a percentage of the split pane's maximum divider location: a property change listener turns
 * each divider move into a percentage and hands it to the controller for storage, and ready()
 * turns the stored percentage back into pixels. Both conversions depend on
 * getMaximumDividerLocation(), which reflects the pane's current size.
 */
package com.nokia.sb.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.progress.SBProgressUI;
import com.nokia.sb.ui.sitenode.SiteNodeController;
import com.nokiasiemens.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 * This class presents the main view of Site Browser.
 * 
 */

public class SBMainView extends JPanelViewBase {
    public SBMainView(final ControllerBase controller) {
        super(controller);
        // Created before buildUI so that the restore step can detach and reattach this same
        // instance.
        myTableViewDividerLocationListener = new TableViewDividerLocationHandler();
        myPropertiesScrollPane = new JScrollPane();
        myPropertiesScrollPane.setName("PropertiesViewScrollPane");
        // The horizontal policy stays at the Swing default, which shows that scrollbar only as
        // needed.
        myPropertiesScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        buildUI();
    }

    public void ready() {
        restoreTableViewDividerLocation();
    }

    private void buildUI() {
        mySplitPane = new JSplitPane();
        mySplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        mySplitPane.setLeftComponent(createTablePanel());
        mySplitPane.setRightComponent(createPropertiesPanel());
        mySplitPane.setContinuousLayout(true);
        // Gives the left table 80% of any extra space when the pane is resized, which matches the
        // default stored percentage of 80.
        mySplitPane.setResizeWeight(0.8d);
        setLayout(new BorderLayout());
        add(mySplitPane, BorderLayout.CENTER);
        myLogger.debug("Site Browser main UI created.");
    }

    private void restoreTableViewDividerLocation() {
        // Detaching the listener keeps this programmatic move from being written back as a stored
        // value. Reattaching it afterwards makes later user drags get stored. Before the first
        // ready() call the listener is not attached at all, so divider moves during the initial
        // layout are never stored.
        mySplitPane.removePropertyChangeListener(myTableViewDividerLocationListener);
        mySplitPane.setDividerLocation(calculateTableViewDividerLocation(getController().restoreDividerLocation()));
        mySplitPane.addPropertyChangeListener(myTableViewDividerLocationListener);
    }

    private PPanel createTablePanel() {
        PPanel tablePanel = new PPanel(new BorderLayout());
        mySiteNodeController = new SiteNodeController();
        JPanelViewBase panel = mySiteNodeController.getView();
        // A zero minimum size lets the split pane shrink the inner table view. The enclosing
        // panel's own minimum of 250x190 still limits the left side.
        panel.setMinimumSize(new Dimension(0, 0));
        tablePanel.add(panel, BorderLayout.CENTER);
        tablePanel.add(new SBProgressUI(), BorderLayout.SOUTH);
        tablePanel.setMinimumSize(SITE_MODEL_TABLE_MINIMUM_DIMENSION);
        return tablePanel;
    }

    private JScrollPane createPropertiesPanel() {
        SBPropertiesView view = new SBPropertiesView();
        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addSiteSelectionListener(view);
        myPropertiesScrollPane.setViewportView(view);
        myPropertiesScrollPane.setMinimumSize(PROPERTIES_MINIMUM_DIMENSION);
        // A preferred width of 300 sets the initial width of the right side until ready() restores
        // the stored position. A minimum of 150 keeps at least that much visible.
        myPropertiesScrollPane.setPreferredSize(PROPERTIES_PREFERRED_DIMENSION);
        return myPropertiesScrollPane;
    }

    private int calculateTableViewDividerLocation(final int visibilityPercent) {
        // Rounds to the nearest pixel. For example, a maximum of 1000 and 80 percent give 1000 /
        // 100 * 80 + 0.5 = 800.5, which becomes 800.
        return (int) ((double) mySplitPane.getMaximumDividerLocation() / 100.0d * visibilityPercent + 0.5d);
    }

    private int calculateTableViewDividerVisibilityPercent() {
        // Truncates rather than rounds, so a location of 799 out of 1000 gives 79.9, which is
        // stored as 79. With a maximum of 0 the double division yields NaN, cast to 0, or
        // infinity, cast to Integer.MAX_VALUE.
        return (int) (((double) mySplitPane.getDividerLocation() / (double) mySplitPane.getMaximumDividerLocation()) * 100.0d);
    }

    @Override
    public SBMainController getController() {
        return (SBMainController) super.getController();
    }

    private JSplitPane mySplitPane;
    private TableViewDividerLocationHandler myTableViewDividerLocationListener;
    protected JScrollPane myPropertiesScrollPane;
    private Logger myLogger = Logger.getLogger(getClass());
    private SiteNodeController mySiteNodeController;

    private class TableViewDividerLocationHandler implements PropertyChangeListener {
        public void propertyChange(final PropertyChangeEvent evt) {
            // The split pane also fires changes for other bound properties, and only divider moves
            // are stored.
            if ("dividerLocation".equals(evt.getPropertyName())) {
                getController().storeDividerLocation(calculateTableViewDividerVisibilityPercent());
            }
        }
    }

    private static final Dimension PROPERTIES_PREFERRED_DIMENSION = new Dimension(300, 0);
    private static final Dimension PROPERTIES_MINIMUM_DIMENSION = new Dimension(150, 0);
    private static final Dimension SITE_MODEL_TABLE_MINIMUM_DIMENSION = new Dimension(250, 190);
}
