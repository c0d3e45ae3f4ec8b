/*
 * Builds a modal dialog whose widgets write each change straight into the controller's
 * BTSLogSettingsModel. Two radio buttons in one group choose between setting the log level,
 * through a combo box, and setting the fault-log triggers, through one check box per trigger.
 * updateEnabled enables only the widgets of the chosen setting and runs again whenever the choice
 * changes. Separate validity radio buttons set the model's validity. Send marks the model
 * confirmed, then hides the dialog.
 */
package com.nokia.sb.ui.btslogsettings;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.sb.ui.base.SBDialogViewBase;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for the BTS log level or the fault-log triggers of the selected sites, with the validity.
 */
public class BTSLogSettingsView extends SBDialogViewBase
{
    private static final long serialVersionUID = 1L;

    private JComboBox<String> myLevelBox;
    /**
     * Entry i belongs to TRIGGER_KEYS[i], and the same i is the trigger index passed to
     * setTriggerOn.
     */
    private final JCheckBox[] myTriggerBoxes = new JCheckBox[BTSLogSettingsModel.TRIGGER_KEYS.length];

    /**
     * @param controller the controller holding a BTSLogSettingsModel
     */
    public BTSLogSettingsView(Controller controller)
    {
        super(controller, "BTS_LogSettings");
        buildUI();
    }

    private BTSLogSettingsModel getModel()
    {
        return (BTSLogSettingsModel) getController().getModel();
    }

    private void buildUI()
    {
        setTitle(getString("BTSLogSettings.Title_Text"));
        JPanel content = new JPanel(new MigLayout("insets 12, wrap 1"));
        content.add(createSiteInfoPanel());

        ButtonGroup settingGroup = new ButtonGroup();
        content.add(createSettingButton(BTSLogSettingsModel.Setting.LOG_LEVEL, settingGroup));
        myLevelBox = new JComboBox<String>();
        // Items are added in LOG_LEVEL_KEYS order, so a combo index is the model's log level index
        // in both directions.
        for (String key : BTSLogSettingsModel.LOG_LEVEL_KEYS)
        {
            myLevelBox.addItem(getString(key + "_Text"));
        }
        // The model's level is selected before the listener is added, so this first selection is
        // not written back to the model.
        myLevelBox.setSelectedIndex(getModel().getLogLevel());
        myLevelBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                getModel().setLogLevel(myLevelBox.getSelectedIndex());
            }
        });
        content.add(myLevelBox, "gapleft 24");

        content.add(createSettingButton(BTSLogSettingsModel.Setting.FAULT_LOG_TRIGGERS, settingGroup));
        for (int i = 0; i < myTriggerBoxes.length; i++)
        {
            // The anonymous listener can only capture a final copy of the loop counter; each box
            // then reports its own index.
            final int index = i;
            myTriggerBoxes[i] = new JCheckBox(getString(BTSLogSettingsModel.TRIGGER_KEYS[i] + "_Text"));
            myTriggerBoxes[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    getModel().setTriggerOn(index, myTriggerBoxes[index].isSelected());
                }
            });
            content.add(myTriggerBoxes[i], "gapleft 24");
        }

        content.add(new PLabel(getString("BTSLogSettings.Validity_Text")), "gaptop 12");
        ButtonGroup validityGroup = new ButtonGroup();
        for (final BTSLogSettingsModel.Validity validity : BTSLogSettingsModel.Validity.values())
        {
            // The label key is built from the enum name, so every Validity constant needs a
            // matching "_Text" resource.
            JRadioButton button = new JRadioButton(getString("BTSLogSettings.Validity." + validity.name() + "_Text"));
            // Preselects only the button equal to the model's validity; if the model holds null,
            // no button starts selected.
            button.setSelected(validity == getModel().getValidity());
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    getModel().setValidity(validity);
                }
            });
            validityGroup.add(button);
            content.add(button, "gapleft 24");
        }

        PButton sendButton = new PButton();
        sendButton.setName("BTSLogSettings.SendButton");
        sendButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A modal dialog's setVisible(true) returns once the dialog is hidden, so the flag
                // is set before hiding, while the caller is still waiting.
                getModel().setConfirmed(true);
                setVisible(false);
            }
        });
        AbstractButton[] buttons = { sendButton, createCancellButton(null), createHelpButton() };
        content.add(new PTaskViewButtonBar(buttons), "dock south");
        sendButton.setDefaultButton(true);

        setContentPane(content);
        localise(this);
        // This must come after the combo box and all trigger boxes exist, because updateEnabled
        // touches each of them.
        updateEnabled();
        setResizable(false);
        setModal(true);
    }

    private JRadioButton createSettingButton(final BTSLogSettingsModel.Setting setting, ButtonGroup group)
    {
        JRadioButton button = new JRadioButton(getString("BTSLogSettings.Setting." + setting.name() + "_Text"));
        // Preselects the button matching the model's setting, so the enabled widgets shown at
        // start agree with the model.
        button.setSelected(setting == getModel().getSetting());
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                getModel().setSetting(setting);
                // Runs after setSetting because updateEnabled reads the setting back from the
                // model.
                updateEnabled();
            }
        });
        group.add(button);
        return button;
    }

    private void updateEnabled()
    {
        // For LOG_LEVEL, level is true: the combo is enabled and every trigger box is disabled.
        // For FAULT_LOG_TRIGGERS it is the reverse.
        boolean level = getModel().getSetting() == BTSLogSettingsModel.Setting.LOG_LEVEL;
        myLevelBox.setEnabled(level);
        for (JCheckBox box : myTriggerBoxes)
        {
            box.setEnabled(!level);
        }
    }
}
