/*
 * Action that opens the test failure report by constructing a TestReportController from its inner
 * launcher.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.ui.testreport.TestReportController;

public class TestFailureReportAction extends SBAction<SBExecutable>
{
    public TestFailureReportAction()
    {
        super(TestFailureReportAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable()
    {
        return new FailureTestReportLauncher();
    }
    
    // INNER CLASS 
    
    protected class FailureTestReportLauncher implements SBExecutable
    {          
        @Override
        public void execute()
        {        
           // The new controller is not stored; its effect comes from its construction alone.
           new TestReportController();
        }
    }
}
