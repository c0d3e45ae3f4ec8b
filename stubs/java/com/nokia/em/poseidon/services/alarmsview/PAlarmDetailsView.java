// Replacement of the framework's PAlarmDetailsView (com.nokia.em.poseidon.services.alarmsview), written from its callers.
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.labels.PStaticLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Replacement of the framework's PAlarmDetailsView: the details of the selected alarm (state,
 * start time, code and description). A subclass may build its own area in
 * {@link #createDetailsArea()}, filling the protected value labels. Texts are the base bundle's
 * {@code PAlarmDetailsView.*} keys.
 */
public class PAlarmDetailsView extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Value of the alarm's state. */
    protected PStaticLabel myStatusValue;

    /** Value of the alarm's start time. */
    protected PStaticLabel myStartedValue;

    /** Value of the alarm's code and description. */
    protected PStaticLabel myCodeValue;

    /** Title of the additional information, set by subclasses that show it. */
    protected PLabel myAddtionalInfoTitleLabel;

    private final PAlarmDetailsController myController;

    /**
     * Builds the view with {@link #createDetailsArea()}.
     *
     * @param controller controller of the view, may be null
     */
    public PAlarmDetailsView(PAlarmDetailsController controller)
    {
        super(new BorderLayout());
        myController = controller;
        add(createDetailsArea(), BorderLayout.NORTH);
    }

    /**
     * @return the controller given at construction
     */
    public PAlarmDetailsController getController()
    {
        return myController;
    }

    /**
     * Builds the area of labels and values.
     *
     * @return the area
     */
    protected JPanel createDetailsArea()
    {
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        JPanel details = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(12, 12, 6, 0);
        c.gridwidth = 2;
        details.add(PLabel.createTitle(bundle.getString("PAlarmDetailsView.Details_Text")), c);
        myStatusValue = addRow(details, bundle.getString("PAlarmDetailsView.AlarmStatus_Text"), 1);
        myStartedValue = addRow(details, bundle.getString("PAlarmDetailsView.AlarmStarted_Text"), 2);
        myCodeValue = addRow(details, bundle.getString("PAlarmDetailsView.ReportedAlarm_Text"), 3);
        return details;
    }

    private static PStaticLabel addRow(JPanel panel, String label, int row)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 12, 2, 0);
        panel.add(PLabel.createSystemText(label), c);
        PStaticLabel value = new PStaticLabel();
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 2, 12);
        panel.add(value, c);
        return value;
    }

    /**
     * Shows an alarm.
     *
     * @param alarm the alarm
     */
    public void refreshView(PAlarmEntry alarm)
    {
        myStatusValue.setText(alarm.getStateText());
        myStartedValue.setText(PAlarmEntry.formatTime(alarm.getTime()));
        myCodeValue.setText(alarm.getAlarmCode() + " " + alarm.getDescription());
        revalidate();
        repaint();
    }

    /**
     * Empties the view.
     */
    public void resetViewToDefault()
    {
        myStatusValue.setText("");
        myStartedValue.setText("");
        myCodeValue.setText("");
        revalidate();
        repaint();
    }
}
