package com.nokia.sb.frameworks.test;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Fetches the loop test report file from the site and waits for it (at most one minute).
 */
public class LoopTestReportGetter implements GetFileFromBTSListener
{
    /** Returned by {@link #getReport()} when no report could be fetched. */
    public static final File EMPTY_REPORT = new File("");

    private static final Logger LOGGER = Logger.getLogger(LoopTestReportGetter.class);

    private static final long TIMEOUT = 60000L;

    private final ScenarioManager myScenarioManager;

    private final String myRemotePath;

    private File myReport = EMPTY_REPORT;

    private boolean myDone;

    /**
     * @param scenarioManager scenario manager of the site connection
     * @param remotePath path of the report on the site
     */
    public LoopTestReportGetter(ScenarioManager scenarioManager, String remotePath)
    {
        myScenarioManager = scenarioManager;
        myRemotePath = remotePath;
    }

    /**
     * Fetches the report; blocks until the transfer ends or times out.
     *
     * @return the local copy of the report, or {@link #EMPTY_REPORT}
     */
    public synchronized File getReport()
    {
        Scenario scenario = myScenarioManager.getGetFileFromBTSScenario(this, myRemotePath);
        scenario.execute();
        long end = System.currentTimeMillis() + TIMEOUT;
        try
        {
            while (!myDone && System.currentTimeMillis() < end)
            {
                wait(Math.max(1L, end - System.currentTimeMillis()));
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        if (!myDone)
        {
            LOGGER.warn("Loop test report " + myRemotePath + " not received in time.");
            scenario.abort();
        }
        return myReport;
    }

    private synchronized void done(String localPath)
    {
        if (localPath != null)
        {
            myReport = new File(localPath);
        }
        myDone = true;
        notifyAll();
    }

    public void fileTransferStarted(String originalFileName)
    {
    }

    public void fileTransferSucceeded(String filePath, String fullOriginalPath)
    {
        done(filePath);
    }

    public void fileTransferSucceeded(String tempFileName, String originalFileName, int failReason)
    {
        done(tempFileName);
    }

    public void fileTransferFailed(String originalFileName)
    {
        LOGGER.debug("Loop test report transfer failed: " + originalFileName);
    }

    public void filesetTransferFailed(int failReason)
    {
        done(null);
    }

    public void filesetTransferFinished()
    {
        done(null);
    }
}
