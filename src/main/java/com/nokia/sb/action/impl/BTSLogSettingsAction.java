/*
 * Opens the BTS log settings view: on each run, the cached launcher constructs a new
 * BTSLogSettingsController. The launcher itself is created only once by SBAction.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.ui.btslogsettings.BTSLogSettingsController;

public class BTSLogSettingsAction extends SBAction<SBExecutable> {
    public BTSLogSettingsAction() {
        super(BTSLogSettingsAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new BTSLogSettingsLauncher();
    }

    protected class BTSLogSettingsLauncher implements SBExecutable {

        public void execute() {
            new BTSLogSettingsController();
        }

    }
}
