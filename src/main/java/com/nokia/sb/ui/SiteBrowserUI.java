/*
 * Builds and tears down the main application window inside UIUtil.runAndWaitOnEDT calls: createUI
 * gets the UserInterface service, loads the menu configuration, and puts a vertical split pane
 * inside a ViewSwitcher panel in the frame, with the main view above and the alarm view below.
 * ready must follow createUI, because it uses the service, split pane and controller that createUI
 * assigns; it shows the frame and restores the saved divider position. The divider position is
 * stored in the SBProperties internal properties as a percentage of the maximum divider location.
 * A listener rewrites it whenever the divider moves. shutDown hides the main view, removes the
 * loaded configuration and detaches the switcher panel.
 */
package com.nokia.sb.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokiasiemens.laf.NetLookAndFeel;
import com.nokia.sb.application.SBApplication;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.ui.alarm.SBAlarmDetailsView;
import com.nokiasiemens.widgets.icons.CommonIcons;
import com.nokiasiemens.widgets.navigation.ViewSwitcher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

public class SiteBrowserUI {

	private Logger myLogger = Logger.getLogger(SiteBrowserUI.class);

	private UserInterface myUIService;

	private String myUIConfID;

	private SBMainController myMainViewController;

	/**
	 * Created once in the constructor, so restoreAlarmDividerLocation can remove and re-add the
	 * same instance.
	 */
	private AlarmDividerLocationHandler myAlarmDividerLocationListener;

	private static final String ALARM_DIVIDER_LOCATION_KEY = "ALARM_DIVIDER_LOCATION_KEY";

	/**
	 * Percentage used when nothing is stored yet; 85 puts the divider 85 percent of the way down
	 * the maximum divider location.
	 */
	private static final int DEFAULT_ALARM_DIVIDER_LOCATION = 85;

	private ViewSwitcher mySwitcher;

	private JSplitPane mySplitPane;

	private static final String UI_CONF = "/com/nokia/sb/config/sbui.xml";

	/**
	 * Constructor.
	 */
	public SiteBrowserUI() {
        myAlarmDividerLocationListener = new AlarmDividerLocationHandler();
	}

	/**
	 * Initialize the UserInterface service with the Site Browser parameters.
	 */
	public void createUI() {
		UIUtil.runAndWaitOnEDT(new Runnable() {
			@Override
			public void run() {
				myUIService = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
				myUIService.getMenu().getMenuBar().setToolBarOverflowEnabled(true);
				myUIService.getMenu().getMenuBar().setToolBarWrappingEnabled(true);
				myUIService.getMenu().getMenuBar().setApplicationIcon(
						I18n.getI18n().getBundle(getClass()).getImageIcon("SBApplicationMenubar_Icon"));

				// The returned ID is kept so shutDown can remove exactly this configuration.
				myUIConfID = myUIService.loadUIConfiguration(PFileUtils.parseToURL(UI_CONF));

				// The switcher must exist before createMainView runs, because that method adds the
				// split pane to the switcher's panel.
				mySwitcher = new ViewSwitcher();
				createMainView();

				myUIService.getFrame().setTitle(I18n.getI18n().getBundle(getClass()).getString("Application.Title"));
				myUIService.getFrame().setMinimumSize(new Dimension(600, 400));

				myUIService.getFrame().add(mySwitcher.getPanel(), BorderLayout.CENTER);
				
		    	Object appName = PoseidonRuntime.getRuntime().getRuntimeProperty("shortPublicName");
		    	// The menu bar gets a name only when the runtime property is set.
		    	if (appName != null)
		    	{
		    		myUIService.getMenu().getMenuBar().setApplicationName(appName + "");
		    	}
			}
		});

		myLogger.debug("UI started but not yet visible.");
	}

	/**
	 * Shows up the frame.
	 */
	public void ready() {
		UIUtil.runAndWaitOnEDT(new Runnable() {
			@Override
			public void run() {
				myUIService.setVisible(true);
				// Runs after setVisible because getMaximumDividerLocation depends on the split
				// pane's laid-out size, which is not known before the frame is shown.
				restoreAlarmDividerLocation();
				myMainViewController.getView().ready();
			}
		});
	}

	/**
	 * Disposes the components of the UI.
	 */
	public void shutDown() {
		// Clear UI conf
		UIUtil.runAndWaitOnEDT(new Runnable() {
			@Override
			public void run() {
				myMainViewController.setVisible(false);
				// Uses the ID saved by createUI, so shutDown is only meaningful after createUI has
				// run.
				myUIService.removeUIConfiguration(myUIConfID);
				JFrame frame = myUIService.getFrame();
				if (frame != null) {
					frame.remove(mySwitcher.getPanel());
				}

				myLogger.debug("UI stopped.");
			}
		});
	}

	private void createMainView() {
		PAlarmViewService alarmViewService = (PAlarmViewService) PoseidonRuntime.getRuntime().getService(
				PAlarmViewService.class);

		SBApplication sbApplication = ((SBApplication) PoseidonRuntime.getRuntime().getObject(SBApplication.class));
		// The details view is created with a null controller.
		alarmViewService.setDetailsView(sbApplication, new SBAlarmDetailsView(null));

		PAlarmService alarmService = (PAlarmService) PoseidonRuntime.getRuntime().getService(PAlarmService.class);
		PAlarmView alarmView = alarmViewService.getAlarmView();

		alarmView.setCustomHelpPopupItem(createBTSSBHelpPopupItem());
		alarmViewService.setAlarmsTableInlineFiltering(true);

		// Add the View to the Alarm Controller as an alarm listener
		alarmService.addAlarmChangeListener(alarmViewService);

		// The minimum width is the current preferred width. The minimum height is 117 plus 4 per
		// font size increment, so an increment of 2 gives 125.
		alarmView.setMinimumSize(new Dimension((int) alarmView.getPreferredSize().getWidth(), 117 + 4*NetLookAndFeel.getFontSizeIncrement()));

		myMainViewController = new SBMainController();

		mySplitPane = new JSplitPane();
		mySplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		mySplitPane.setBottomComponent(alarmView);
		mySplitPane.setTopComponent(myMainViewController.getView());
		mySplitPane.setContinuousLayout(true);
		// When the window is resized, 80 percent of the extra height goes to the main view on top
		// and 20 percent to the alarm view.
		mySplitPane.setResizeWeight(0.8);

		mySwitcher.getPanel().setBorder(BorderFactory.createEmptyBorder(6, 4, 6, 4));

		mySwitcher.getPanel().add(mySplitPane, BorderLayout.CENTER);
	}

	private JMenuItem createBTSSBHelpPopupItem() {
		// Create help popup menu item
		ResourceBundle rb = I18n.getI18n().getBundle(this.getClass());
		JMenuItem helpPopupItem = new JMenuItem(rb.getString("SBAlarmView.HelpAction_Text"), CommonIcons.getHelpIcon());

		// Lets set the tooltip for the helppopup
		helpPopupItem.setToolTipText(rb.getString("SBAlarmView.HelpAction_ToolTipText"));

		return helpPopupItem;
	}

	private void restoreAlarmDividerLocation() {
		// The listener is detached while the divider is set from code, so this restore does not
		// write a recomputed percentage back to the properties; it is re-attached afterwards.
		mySplitPane.removePropertyChangeListener(myAlarmDividerLocationListener);

		// Get the location of the divider
		SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
		// If the key is missing, the default of 85 is used.
		int dl = properties.getInternalProperties().get(ALARM_DIVIDER_LOCATION_KEY, DEFAULT_ALARM_DIVIDER_LOCATION);

		// Set the location of the divider
		mySplitPane.setDividerLocation(calculateAlarmDividerLocation(dl));

		mySplitPane.addPropertyChangeListener(myAlarmDividerLocationListener);
	}

	private int calculateAlarmDividerLocation(int visibilityPercent) {
		// Converts a percentage to pixels, rounding to the nearest pixel: with a maximum of 250
		// and 85 percent, 2.5 * 85 + 0.5 = 213.
		return (int) ((double) mySplitPane.getMaximumDividerLocation() / 100 * visibilityPercent + 0.5);
	}

	private int calculateAlarmDividerVisibilityPercent() {
		// Inverse of calculateAlarmDividerLocation, but it truncates instead of rounding: location
		// 213 of 250 gives 85.2, stored as 85.
		return (int) (((double) mySplitPane.getDividerLocation() / mySplitPane.getMaximumDividerLocation()) * 100);
	}

	private class AlarmDividerLocationHandler implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The listener gets every property change of the split pane; only divider moves are
			// stored.
			if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())) {
				int location = calculateAlarmDividerVisibilityPercent();

				// Check that the divider is actually visible
				if (location > 0) {
					// A percentage of 0, such as a collapsed alarm view, is not saved, so the last
					// positive value survives.
					SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
					properties.getInternalProperties().set(ALARM_DIVIDER_LOCATION_KEY, location);
				}
			}
		}
	}
}
