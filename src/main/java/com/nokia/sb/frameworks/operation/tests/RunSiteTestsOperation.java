/*
 * Runs the cabinet site tests on the connected site, collects each reported test result, and sets
 * the site's final state when the scenario finishes. executeOperation stores the node, creates the
 * report writer from the saving folder parameter, then starts a cabinet test scenario with fixed
 * antenna and Ethernet parameters. The scenario calls back into the CabinetTestListener methods:
 * testReported adds to the tests list, and testFinished hands that list to the writer, saves the
 * report when a folder is set, counts failures and sets the final state before calling
 * finishOperation.
 */
package com.nokia.sb.frameworks.operation.tests;

import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.operation.OperationBase;
import com.nokia.sb.frameworks.test.SiteTestsReportWriter;
import com.nokia.sb.util.CoreUtils;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class RunSiteTestsOperation extends OperationBase implements CabinetTestListener
{
    private ResourceBundle myBundle;
    /**
     * Set at the start of executeOperation and used by the report file name and by every state
     * update.
     */
    private SiteNode myNode;
    
    private static final int DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT = 1000;
    
    private CabinetTestScenario myTestsScenario;
    
    private ScenarioManager myScenarioManager;
    
    /**
     * Hard-coded cabinet test parameters.
     */
    private static final int DEFAULT_DURATION = 0;
    private static final int DEFAULT_ANTENNA_PACK_AMOUNT = 50;
    private static final int DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE = 950;
    private static final int DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES = 10;
    private static final int DEFAULT_ETHERNET_PACK_SIZE = 1480;
    private static final int DEFAULT_ETHERNET_PACK_INTERVAL = 100;
    private static final int DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE = 990;
    
    /**
     * List of reported cabinet test objects.
     */
    private List<CabinetTest> tests = new ArrayList<CabinetTest>();
    
    
    /**
     * Parameter key for the report folder; it is read both when the file name is built and when
     * testFinished decides whether to save.
     */
    public static String SAVING_FOLDER_PATH = "SiteTest.Saving.Folder";
    /**
     * Writes the site test results to the report file.
     */
    private SiteTestsReportWriter reportWriter;


    public RunSiteTestsOperation()
    {
        super();
        myLogger = Logger.getLogger(getClass());
        myBundle = I18n.getI18n().getBundle(this.getClass());
    }


	public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        // Must come before createTestReportWriter, whose file name uses the node's name.
        myNode = aNode;
        
        createTestReportWriter();
        
        myScenarioManager = new ScenarioManagerImpl(aConnection
                .getBTSConnection());
        
        // Antenna testing is switched on; the remaining arguments are the fixed constants declared
        // above.
        myTestsScenario = (CabinetTestScenario)
        	myScenarioManager.getCabinetTestScenario(
                CoreUtils.spinOver(this),
                DEFAULT_DURATION,
                
                true, // antenna test enabled
                DEFAULT_ANTENNA_PACK_AMOUNT, 
                DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE, 
                DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES, 
         
                DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT,
                DEFAULT_ETHERNET_PACK_SIZE, 
                DEFAULT_ETHERNET_PACK_INTERVAL, 
                DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE
        		);
        myTestsScenario.execute();

        myLogger.debug("site tests start request sent");
    }

    
    private void createTestReportWriter()
    {
    	String path = (String)getParameters().getParameter(SAVING_FOLDER_PATH);
    	String fullPath = generateReportFileName(path);
    	
    	reportWriter = new SiteTestsReportWriter(
    			myNode, fullPath);
    }


    /**
	 * Generates the test report file name from the leading text and extension in the
	 * resource bundle, the site name from the site node and the current date.
	 * 
     * @param path target folder where the file will be saved.
	 * @return full path + filename
	 */
	private String generateReportFileName(String path)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String dateString = "_" + dateFormat.format(new Date());
	
		// The full path is the folder, the platform separator, the bundle's leading text, the site
		// name, an underscore with the date as yyyyMMdd, and the bundle's extension; for example,
		// folder F and site S give F, the separator, the leading text, then S_, the date and the
		// extension.
		String fullName =
			File.separator +
			myBundle.getString("SiteTestsFileStart") + 
			myNode.getName() +
			dateString +
			myBundle.getString("SiteTestsFileExtension");
		
		return path + fullName;
	}
	
	private int getTestFailCount()
    {
    	// Each entry added by testReported is counted, so a test reported twice is counted twice.
    	int failCount = 0;
    	// loop given all test results. If the test verdict is a failure (2), count it.
    	for (CabinetTest test : tests)
    	{
    		if(test.getTestVerdict() == 2)
    			failCount++;
    	}
    	return failCount;
    }


    /**
     * Reports success in every case; the scenario's abort is requested only once executeOperation
     * has created it.
     */
    public boolean doAbort()
    {
        if (myTestsScenario != null)
        {
            myTestsScenario.abort();
        }
        return true;
    }

    public <T> T getResult()
    {
        return null;
    }


    // //////////////////////////////////////////////////////////////////
    // CabinetTestListener interface implementation methods
    // //////////////////////////////////////////////////////////////////

    /**
     * @see com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener#testFinished(int)
     */
    public void testFinished(int success)
	{
    	// The collected results are given to the writer before any of the save or failure-info
    	// calls below.
    	String path = (String)getParameters().getParameter(RunSiteTestsOperation.SAVING_FOLDER_PATH);
		reportWriter.setSiteTestsResultList(tests);
		// With no saving folder parameter the report file is not written, though the failure
		// report lines below are still written.
		if (path != null)
		{
			// write report to file
			reportWriter.saveSiteTestsReport();
		}
		
    	int failCount = getTestFailCount();
    	
    	// A finish code of 37 marks the site FAILED with the generic failure text, whatever the
    	// fail count; otherwise zero failures gives OK and, for example, three failures give
    	// FAILED with "3" in the failures text plus the writer's failure info.
    	if(success == 37)
    	{
    		myNode.setFinalState(SiteNode.ProcessIconState.FAILED,
                    myBundle.getString("RunSiteTests.Failed"));
    		
    	}
    	else if(failCount == 0)
    	{
    		myNode.setFinalState(SiteNode.ProcessIconState.OK,
                    myBundle.getString("RunSiteTests.Completed"));
    	}
    	else
    	{
    		String msg = MessageFormat.format(
                    myBundle.getString("RunSiteTests.Failures"), String.valueOf(failCount));
    		myNode.setFinalState(SiteNode.ProcessIconState.FAILED,
                    msg, reportWriter.generateFailureInfo());
    	}
    	// Runs for every outcome, after the final state has been set.
    	reportWriter.writeTestLinesForFailureReport();
    	finishOperation();
	}


    /**
     * @see com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener#testReported(com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest)
     */
    public void testReported(CabinetTest aTest)
	{
    	// Each reported test is kept for the final count and report; the list is never cleared.
    	tests.add(aTest);
    	
        myNode.setState(SiteNode.ProcessIconState.RUNNING,
                myBundle.getString("RunSiteTests.TestsOngoing"));
	}

	/**
     * 
     * @see com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener#testStartFailed(int)
     */
    public void testStartFailed(int aReason)
	{
        // Unlike testFinished, no report is saved when the tests cannot start.
        myNode.setFinalState(SiteNode.ProcessIconState.FAILED,
                myBundle.getString("RunSiteTests.CannotStart"));
		finishOperation();
	}

	/**
     * 
     * @see com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener#testStarted(long, List)
     */
    public void testStarted(long aDuration, List<CabinetTest> aTestList)
	{
		myNode.setState(SiteNode.ProcessIconState.RUNNING,
                myBundle.getString("RunSiteTests.TestsStarted"));
	}

	/**
     * 
     * @see com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener#testStopped(int)
     */
    public void testStopped(int aReason)
	{
	}


    public boolean isWriteAccessRestricted()
    {
        return true;
    }


	@Override
    public String getOperationText()
    {
	    return "start site test";
    }

    
}
