package com.nokia.sb.ui.btslogsettings;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.base.SBDialogControllerBase;

/**
 * Opens the BTS log settings dialog and, when the user accepts it, sends the log level or the
 * fault-log triggers to the selected sites.
 */
public class BTSLogSettingsController extends SBDialogControllerBase
{
    /**
     * Shows the modal dialog; at least one site must be selected.
     */
    public BTSLogSettingsController()
    {
        BTSLogSettingsModel model = new BTSLogSettingsModel();
        setModel(model);
        setView(new BTSLogSettingsView(this));
        setVisible(true);
        if (model.isConfirmed())
        {
            NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            if (model.getSetting() == BTSLogSettingsModel.Setting.LOG_LEVEL)
            {
                network.sendBTSLogLevel(model, model.getValidity());
            }
            else
            {
                network.sendFaultLogTriggers(model.getValidity(), model.getTriggers());
            }
        }
    }
}
