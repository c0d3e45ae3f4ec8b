/*
 * Opens the progress history view by constructing a new ProgressHistoryController on every run.
 * The private launcher is created once by SBAction and only wraps that constructor call.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.ui.progress.history.ProgressHistoryController;

public class ProgressHistoryAction extends SBAction<SBExecutable> {

    public ProgressHistoryAction(){
        super(ProgressHistoryAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new ActionLauncher();
    }

    private class ActionLauncher implements SBExecutable {
        public void execute() {
            new ProgressHistoryController();
        }
    }
}
