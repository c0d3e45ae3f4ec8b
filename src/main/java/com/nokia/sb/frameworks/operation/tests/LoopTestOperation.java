/*
 * Runs a WCDMA loop test on the connected site and turns the scenario's listener callbacks into
 * site state updates, a copied report file and an operation status text. executeOperation builds a
 * scenario manager from the connection, picks a scenario by cabinet id and starts it; from then on
 * the scenario calls back into the TestListener methods. These callbacks share myRunning,
 * myOperationStatus and the target site's state. testCompleted(File), testAborted(int) and
 * testFailed each end the operation through finishOperation. The report read from the device is
 * copied to the destination folder parameter when one is set.
 */
package com.nokia.sb.frameworks.operation.tests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.operation.OperationBase;
import com.nokia.sb.frameworks.test.LoopTestReportGetter;
import com.nokia.sb.frameworks.test.LoopTestReportReader;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class LoopTestOperation extends OperationBase implements TestListener
{
    /**
     * Report location passed both to the scenario and to LoopTestReportGetter when the report is
     * recovered after an abort.
     */
    private static final String RAM_CDMA_REP_XML = "/ram/CdmaRep.xml";

    /**
     * Operation parameter for destination saving folder for the test report
     */
    public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER";
    
    private Scenario myScenario;
    private ScenarioManager myScenarioManager;
    /**
     * Set only by testStarted; testFailed uses it to tell a failure during the run from a failure
     * to start.
     */
    private boolean myRunning;
    /**
     * Returned by getOperationText; cleared once the scenario has been started, and replaced by an
     * error count message if an aborted test's report has errors.
     */
    private String myOperationStatus = "start loop test";
    private static int PROGRESS_INTERVALL = 5000;

    public LoopTestOperation()
    {
        super();
    }

    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        // The manager must exist before getScenario runs, because getScenario builds the scenario
        // from it.
        myScenarioManager = new ScenarioManagerImpl(aConnection.getBTSConnection());
        myScenario = getScenario(aNode.getSiteModel().getCabinetId());
        myScenario.execute();
        myOperationStatus = null;
    }

    /**
     * Copies the test report to the destination folder, if one is set.
     * 
     * @param aTestReportFile
     */
    private void copyReportToUserFolder(File aTestReportFile)
    {
        File saveLocation = (File) getParameters().getParameter(DESTINATION_FOLDER_PARAM_KEY);
        // Without a destination folder parameter the report is not copied anywhere.
        if (saveLocation != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // The name is WCDMALoopTest_, the site name, an underscore and the current date as
            // yyyyMMdd, with an xml extension, so two copies made on the same day for the same
            // site use the same name.
            File file = new File(saveLocation, "WCDMALoopTest_" +
            		getTargetSite().getName() + "_" + 
            		sdf.format(new Date()) + 
            		".xml");
            
            try
            {
                PFileUtils.copyFile(file, aTestReportFile);
            }
            catch (IOException e)
            {
                // A copy failure is only logged, so the caller still reads the report and finishes
                // the operation.
                myLogger.error("Failed to copy test report file", e);
            }
        }
    }

    /**
     * Selects the loop test scenario matching the cabinet type.
     * 
     * @param aCabinetType
     * @return the loop test scenario
     */
    private Scenario getScenario(int aCabinetType)
    {
        Scenario scenario = null;
        // A single-entry list holding "all", passed as every test-type list argument below.
        Vector<String> allTypes = new Vector<String>();
        allTypes.add("all");
        // Ids 17 and 19 are handled explicitly; any other id uses the overload that also takes a
        // float and five type lists.
        switch (aCabinetType)
        {
            case 17:
            {
            	// Example: interface 2.30 or 3.0 takes the first branch, while 2.29 or 1.40 takes
            	// the older overload that also passes 15.0F and true.
            	SiteVersion version = getTargetSite().getSiteVersion();
            	// interface version 2.30 or newer
            	if(version.getMajorInterface() > 2
            			|| (version.getMajorInterface() == 2 && version.getMinorInterface() >= 30))
            	{
                    scenario =myScenarioManager.getWcdmaLoopTestScenario(((TestListener) this), 30,
                            allTypes, RAM_CDMA_REP_XML, 2, PROGRESS_INTERVALL, "CDMATest");
            	}
            	else
            	{
            			scenario = myScenarioManager.getWcdmaLoopTestScenario(((TestListener) this), 
            					30, 
            					15.0F, 
            					allTypes, 
            					true, 
            					RAM_CDMA_REP_XML, 
            					2, 
            					PROGRESS_INTERVALL, 
            					"CDMATest");
            	
            	}
                break;
            }
            case 19:
            {
                // Same call as the newer-interface branch for id 17, but with no version check.
                scenario = myScenarioManager.getWcdmaLoopTestScenario(
                        ((TestListener) this), 30, allTypes, RAM_CDMA_REP_XML, 2, PROGRESS_INTERVALL,
                        "CDMATest");
                break;
            }
            default:
            {
                scenario = myScenarioManager.getWcdmaLoopTestScenario(
                        ((TestListener) this), 30,
                        3.0F,
                        allTypes, allTypes, allTypes, allTypes, allTypes, true,
                        RAM_CDMA_REP_XML, 2, PROGRESS_INTERVALL);
                break;
            }
        }
        return scenario;
    }



    /**
     * Before executeOperation has created a scenario there is nothing to stop, so abort reports
     * success; after that, the scenario's own abort result is returned.
     */
    public boolean doAbort()
    {
        if (myScenario != null)
        {
            return myScenario.abort();
        }
        else
        {
            return true;
        }
    }

    /**
     * The operation produces no result object; its outcome is reported through the site state and
     * the operation text.
     */
    public <T> T getResult()
    {
        return null;
    }

    public String getOperationText()
    {
        return myOperationStatus;
    }

    // //////////////////////////////////////////////////////////////////
    // TestListener interface implementation methods
    // //////////////////////////////////////////////////////////////////

    public void reportProgress(int aTestProgress)
    {
        // The progress value fills the placeholder of the localised ongoing text, shown while the
        // site stays in the RUNNING state.
        String text = MessageFormat.format(myRB.getString("LoopTest.Progress.Ongoing"), Integer
                .valueOf(aTestProgress));
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, text);
    }

    /*
     * (non-Javadoc) Called when test aborted
     * 
     * @see com.nokia.em.bts.coreasset.scenario.btstests.TestListener#testAborted(int)
     */
    public void testAborted(int aSuccessCode)
    {
        myLogger.debug("Loop test aborted, trying to get the report file...");
        LoopTestReportGetter rg = new LoopTestReportGetter(myScenarioManager, RAM_CDMA_REP_XML);
        File myReport = rg.getReport();
        // report got, copy to user folder if save folder set
        if (myReport != LoopTestReportGetter.EMPTY_REPORT)
        {
            myLogger.debug("Report got, copying file to user folder and updating status.");
            copyReportToUserFolder(myReport);
            LoopTestReportReader reader = new LoopTestReportReader();
            reader.read(myReport);
            // With no errors the status text is left unchanged, and unlike testCompleted no site
            // state is set here.
            if (reader.getErrorCount() > 0)
            {
                myOperationStatus = MessageFormat.format(
                        myRB.getString("LoopTest.Progress.Completed.Errors"), Integer
                                .valueOf(reader.getErrorCount()));
            }
        }
        // Called whether or not a report was retrieved, so an abort always ends the operation.
        finishOperation();
    }

    /*
     * (non-Javadoc) Called when test aborted
     * 
     * @see com.nokia.em.bts.coreasset.scenario.btstests.TestListener#testAborted(int, int)
     */
    public void testAborted(int aCellId, int aTestSuccessCode)
    {
        myLogger.debug("Loop test aborted for cell " + aCellId + " success code "
                + aTestSuccessCode);
    }

    public void testCompleted(File acdmaReportFile)
    {
        myLogger.debug("Loop test completed transfer completed");
        // The report is copied before it is read, so the user's copy exists even when the results
        // show failures.
        copyReportToUserFolder(acdmaReportFile);
        
        LoopTestReportReader reader = new LoopTestReportReader();
        reader.read(acdmaReportFile);
        
        // Zero errors marks the site OK; otherwise the site becomes FAILED, with the count in the
        // text and the filtered failure info attached.
        if (reader.getErrorCount() == 0)
        {
        	getTargetSite().setState(SiteNode.ProcessIconState.OK,
                    myRB.getString("LoopTest.Progress.Completed.NoErrors"));
        }
        else
        {
            String text = MessageFormat.format(
                    myRB.getString("LoopTest.Progress.Completed.Errors"), Integer
                            .valueOf(reader.getErrorCount()));
            
            // set site status to failed
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                    text, reader.getFilteredFailureInfo());
        }
        
        // adds the test results to the site's failure report model
        getTargetSite().getTestFailureReportModel().addReport(reader.getFullFailureInfo());
        
        finishOperation();
    }

    /*
     * (non-Javadoc) Called if CDMA loop test completed
     * 
     * @see com.nokia.em.bts.coreasset.scenario.btstests.TestListener#testCompleted(java.lang.String)
     */
    public void testCompleted(String aResultStatus)
    {
        myLogger.debug("Loop test completed " + aResultStatus);
    }

    /*
     * (non-Javadoc) Called if CDMA loop test executing
     * 
     * @see com.nokia.em.bts.coreasset.scenario.btstests.TestListener#testExecuting(boolean)
     */
    public void testExecuting(boolean anExecutionFlag)
    {
        myLogger.debug("Loop test executing " + anExecutionFlag);
    }

    /*
     * (non-Javadoc) We have faied
     * 
     * @see com.nokia.em.bts.coreasset.scenario.btstests.TestListener#testFailed(int)
     */
    public void testFailed(int aFailureReason)
    {
        myLogger.debug("Loop test failed, reason " + aFailureReason);
        
        // set site status to failed
        if (myRunning)
        {
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                    myRB.getString("LoopTest.Progress.TestFailed"));
        }
        else
        {
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                    myRB.getString("LoopTest.Progress.CannotStart"));
        }
        finishOperation();
    }

    public void testModelStarted(String aCdmaMessageReport, int aCellNumber, int aTestSuccessCode)
    {
        myLogger.debug("loop test model started " + aCdmaMessageReport + ":" + aCellNumber
                + ":" + aTestSuccessCode);
    }

    public void testStarted()
    {
        // Must be set before any later failure so that testFailed reports a test failure rather
        // than a start failure.
        myRunning = true;
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
                myRB.getString("LoopTest.Progress.Started"));
    }

    public boolean isWriteAccessRestricted()
    {
        return true;
    }
}
