/*
 * Extends the platform alarm details view with a hardware path row, two transport rows (fault code
 * and event type), and a panel rebuilt for each alarm with its additional information.
 * createDetailsArea builds the grid and assigns the label fields that later updates rely on, so it
 * must run before refreshView or resetViewToDefault touch them. refreshView handles only
 * AlarmModel entries. It updates the path row, the transport rows and the additional info panel,
 * then hands the alarm to the superclass. resetViewToDefault hides the path row and empties the
 * additional info panel. isValid and isUnknown decide whether a path string is shown.
 */
package com.nokia.sb.ui.alarm;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsController;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.sb.frameworks.alarm.AlarmModel;
import com.nokia.sb.frameworks.alarm.AlarmModelUtils;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.labels.PStaticLabel;
import com.nokiasiemens.widgets.layout.ExtendedGridBagConstraints;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Site Browser Alarm Details View class. Has the same functionality as the
 * PAlarmDetailsView. Custom fields have been added though.
 *
 */
@SuppressWarnings("serial")
public class SBAlarmDetailsView extends PAlarmDetailsView {

	/**
	 * Emptied and refilled by buildAdditionalInfoArea on every refresh, and emptied by
	 * resetViewToDefault.
	 */
	protected JPanel additionalInfoPanel;

	private PLabel myCodeLabel;

	private PStaticLabel myTransportCodeValue;

	private PLabel myTypeLabel;

	private PStaticLabel myTypeValue;

	private PLabel myHWPathLabel;

	private PStaticLabel myHWPathValue;

	/**
	 * A literal value that isUnknown matches case-insensitively; a path equal to it is treated as
	 * absent.
	 */
	private final static String UNKNOWN_STRING = "Coreasset_Unknown";

	private static final String KEY_ALARM_DETAILS_VIEW = "PAlarmDetailsView.Addtional_Information";

	/**
	 * Shared by all instances and loaded when the class initialises; every label text in this view
	 * is looked up here.
	 */
	private static ResourceBundle resourceBundle = I18n.getI18n().getBaseBundle();

	/**
	 * The additional info key whose value goes on its own full-width row below its title instead
	 * of beside it.
	 */
	private static final String ALARM_INFO_FAULT_REASON = "Alarm.additionalInfo.AdditionalFaultReason_Text";

	/**
	 * Constructor. Sets the controller for this view.
	 *
	 * @param controller
	 */
	public SBAlarmDetailsView(PAlarmDetailsController controller) {
		super(controller);
	}

	/**
	 * Create details area. Area includes alarm details and additional info panel.
	 */
	protected JPanel createDetailsArea() {
		JPanel details = new JPanel();
		details.setLayout(new GridBagLayout());
		// The same constraints object is reused for every row, so each row re-sets weightx, fill
		// and insets; values not re-set carry over from the previous add.
		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
		details.putClientProperty("visibleLowerEdge", false);

		PLabel detailsViewTitle = new PLabel();
		detailsViewTitle.setLabelType(ClientProperties.LABEL_TITLE);
		detailsViewTitle.setText(resourceBundle.getString("PAlarmDetailsView.Details_Text"));
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(12, 12, 12, 0);
		details.add(detailsViewTitle, constraints);

		PLabel statusLabel = new PLabel();
		statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		statusLabel.setText(resourceBundle.getString("PAlarmDetailsView.AlarmStatus_Text"));
		// Label cells get weight 0 and value cells weight 1, so extra width goes to the values.
		constraints.nextRow();
		constraints.weightx = 0D;
		constraints.insets = new Insets(0, 12, 0, 0);
		details.add(statusLabel, constraints);
		myStatusValue = new PStaticLabel();
		myStatusValue.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		details.add(myStatusValue, constraints);

		PLabel startedLabel = new PLabel();
		startedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		startedLabel.setText(resourceBundle.getString("PAlarmDetailsView.AlarmStarted_Text"));
		constraints.nextRow();
		constraints.weightx = 0D;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 12, 0, 0);
		details.add(startedLabel, constraints);
		myStartedValue = new PStaticLabel();
		myStartedValue.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		details.add(myStartedValue, constraints);

		// HWPath - hidden until an alarm with a valid path is shown
		myHWPathLabel = new PLabel();
		myHWPathLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myHWPathLabel.setText(resourceBundle.getString("PAlarmDetailsView.HWPath_Text"));
		// Hidden here; refreshView shows both path components only when isValid accepts the
		// alarm's path.
		myHWPathLabel.setVisible(false);
		constraints.nextRow();
		constraints.weightx = 0D;
		constraints.insets = new Insets(0, 12, 0, 0);
		details.add(myHWPathLabel, constraints);
		myHWPathValue = new PStaticLabel();
		myHWPathValue.setAutoTooltipEnabled(true);
		myHWPathValue.setVisible(false);
		constraints.nextColumn();
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		details.add(myHWPathValue, constraints);

		// Transport specific label (fault code)
		myCodeLabel = new PLabel();
		myCodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myCodeLabel.setText(resourceBundle.getString("PAlarmDetailsView.AlarmCode_Text"));
		constraints.nextRow();
		constraints.weightx = 0D;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 12, 0, 0);
		details.add(myCodeLabel, constraints);
		myTransportCodeValue = new PStaticLabel();
		myTransportCodeValue.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		details.add(myTransportCodeValue, constraints);

		// Transport specific label (alarm type)
		myTypeLabel = new PLabel();
		myTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTypeLabel.setText(resourceBundle.getString("PAlarmDetailsView.AlarmType_Text"));
		constraints.nextRow();
		constraints.weightx = 0D;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 12, 0, 0);
		details.add(myTypeLabel, constraints);
		myTypeValue = new PStaticLabel();
		myTypeValue.setAutoTooltipEnabled(true);
		constraints.nextColumn();
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 12);
		details.add(myTypeValue, constraints);

		// The fault code and type rows start hidden, and only buildTransportSpecificLabels makes
		// them visible.
		setTransportSpecificLabelsVisible(false);

		PLabel reportedAlarm = new PLabel();
		reportedAlarm.setLabelType(ClientProperties.LABEL_TITLE);
		constraints.insets = new Insets(12, 12, 0, 0);
		// A gridwidth of 2 spans both columns, and it stays 2 for the rows added after this one.
		constraints.gridwidth = 2;
		reportedAlarm.setText(resourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text"));
		constraints.nextRow();
		details.add(reportedAlarm, constraints);

		// Alarm code on its own line
		myCodeValue = new PStaticLabel();
		myCodeValue.setAutoTooltipEnabled(true);
		constraints.nextRow();
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 12, 0, 12);
		details.add(myCodeValue, constraints);
		// Zero insets let the additional info panel sit flush, since its children set their own
		// insets.
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.gridwidth = 2;
		constraints.nextRow();

		additionalInfoPanel = new JPanel();
		additionalInfoPanel.setLayout(new GridBagLayout());
		additionalInfoPanel.putClientProperty("visibleLowerEdge", false);
		details.add(additionalInfoPanel, constraints);

		return details;
	}

	protected void buildAdditionalInfoArea(PAlarmEntry palarm) {

		// Old rows are cleared before the early returns below, so an alarm without info never
		// shows the previous alarm's rows.
		additionalInfoPanel.removeAll();
		if (!(palarm instanceof AlarmModel)) {
			return;
		}

		AlarmModel alarm = (AlarmModel)palarm;

		if (!alarm.hasAdditionalInfo()) {
			return;
		}

		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();

		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		myAddtionalInfoTitleLabel = PLabel.createTitle(resourceBundle.getString(KEY_ALARM_DETAILS_VIEW));
		constraints.insets = new Insets(12, 12, 0, 0);
		constraints.gridwidth = 2;
		additionalInfoPanel.add(myAddtionalInfoTitleLabel, constraints);

		// A non-null literal string takes priority: it is wrapped with TextUtils.textWrap, and the
		// method returns without building the key/value list.
		String literalVaule = alarm.getAdditionalInformation();

		if (literalVaule != null) {
			// Literal additional info replaces the key/value list
			PLabel literalInfo = PLabel.createValueText(TextUtils.textWrap(literalVaule, 50));
			constraints.nextRow();
			constraints.weightx = 1;
			constraints.insets = new Insets(0, 12, 0, 12);
			additionalInfoPanel.add(literalInfo, constraints);
			return;
		}

		// A row is added only when the key has a non-null value and
		// isShareTagOfAlarmInfoNonDisplay returns true for it.
		for (String uiKey : alarm.getDisplayableAdditionalInfoKeys()) {

			String info = alarm.getAdditionalInfo(uiKey);

			if (info != null && alarm.isShareTagOfAlarmInfoNonDisplay(uiKey,info)) {
				// The title text is the key's translation with a colon appended; the component is
				// named after the key.
				PLabel title = PLabel.createSystemText(resourceBundle.getString(uiKey) + ":");
				title.setName(uiKey);
				constraints.nextRow();
				constraints.gridwidth = 1;
				constraints.weightx = 0D;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(0, 12, 2, 0);
				additionalInfoPanel.add(title, constraints);

				// The fault reason value moves to the next row and spans both columns, keeping the
				// NONE fill set for its title. Other values sit in the next column and fill it
				// horizontally.
				if (ALARM_INFO_FAULT_REASON.equals(uiKey)) {
					constraints.nextRow();
					constraints.gridwidth = 2;
					constraints.weightx = 1;
					constraints.insets = new Insets(0, 12, 2, 0);
				} else {
					constraints.nextColumn();
					constraints.gridwidth = 1;
					constraints.weightx = 1;
					constraints.fill = GridBagConstraints.HORIZONTAL;
					constraints.insets = new Insets(0, 7, 2, 0);
				}

				PLabel value = PLabel.createValueText(TextUtils.textWrap(info, 50));
				additionalInfoPanel.add(value, constraints);
			}
		}
	}

	/**
	 * Refreshes the alarm details view
	 */
	@Override
	public void refreshView(final PAlarmEntry alarm) {
		// Entries that are not AlarmModel are ignored completely, and super.refreshView is not
		// called for them.
		if (alarm instanceof AlarmModel) {
			String hwPath = ((AlarmModel) alarm).getHWPath();
			// A null, blank or unknown path hides the row and clears its text, so a stale path is
			// not shown.
			if (!isValid(hwPath)) {
				myHWPathLabel.setVisible(false);
				myHWPathValue.setVisible(false);
				myHWPathValue.setText("");
			} else {
				myHWPathLabel.setVisible(true);
				myHWPathValue.setVisible(true);
				myHWPathValue.setText(hwPath);
			}

			buildTransportSpecificLabels(alarm);

			buildAdditionalInfoArea(alarm);
			// The additional panels are rebuilt before the superclass refresh.
			super.refreshView(alarm);
		}
	}

	protected void buildTransportSpecificLabels(PAlarmEntry alarm) {
		// Transport rows are shown only for alarm code 7665 when the core asset probable cause is
		// not -1. The cast assumes an AlarmModel, which refreshView guarantees.
		if ((alarm != null) && (alarm.getAlarmCode() == 7665L)) {
			if (((AlarmModel)alarm).getCoreassetAlarm().getProbableCause() != -1) {
				setTransportSpecificLabelsVisible(true);
				if (alarm.get("EventType") != null) {
					// The EventType value is cast to Integer and converted to text by
					// AlarmModelUtils.getAlarmType; when it is absent, the type is left empty.
					String alarmType = AlarmModelUtils.getAlarmType((Integer) alarm.get("EventType"));
					myTypeValue.setText(alarmType);
				} else {
					myTypeValue.setText("");
				}
				myTransportCodeValue.setText(String.valueOf(alarm.getFaultCode()));
				return;
			}
		}
		// Every other case hides and clears both transport rows, so values from an earlier alarm
		// do not linger.
		setTransportSpecificLabelsVisible(false);
		myTypeValue.setText("");
		myTransportCodeValue.setText("");
	}

	/**
	 * Shows or hides the fault code and type labels and their values together.
	 */
	private void setTransportSpecificLabelsVisible(boolean visible) {
		myCodeLabel.setVisible(visible);
		myTransportCodeValue.setVisible(visible);
		myTypeLabel.setVisible(visible);
		myTypeValue.setVisible(visible);
	}

	/**
	 * Reset view to default values
	 */
	@Override
	public void resetViewToDefault() {
		myHWPathLabel.setVisible(false);
		myHWPathValue.setVisible(false);
		myHWPathValue.setText("");
		additionalInfoPanel.removeAll();
		super.resetViewToDefault();
	}

	public static boolean isValid(String s) {
		// Null, whitespace-only and unknown strings are rejected. The unknown check compares the
		// untrimmed string, so a padded unknown value passes.
		return (s != null && !(s.trim().isEmpty()) && !isUnknown(s));
	}

	public static boolean isUnknown(String s) {
		return (UNKNOWN_STRING.equalsIgnoreCase(s));
	}
}
