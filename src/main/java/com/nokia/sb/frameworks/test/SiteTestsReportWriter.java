package com.nokia.sb.frameworks.test;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.util.TimeInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Turns the results of a site's cabinet tests into a text report: written to a file, added to
 * the site's test failure report, and the failed tests as state info.
 */
public class SiteTestsReportWriter
{
    /** Verdict of a failed test. */
    private static final int VERDICT_FAILED = 2;

    private static final Logger LOGGER = Logger.getLogger(SiteTestsReportWriter.class);

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private final SiteNode myNode;

    private final String myPath;

    private List<CabinetTest> myTests = new ArrayList<CabinetTest>();

    /**
     * @param node tested site
     * @param path full path of the report file
     */
    public SiteTestsReportWriter(SiteNode node, String path)
    {
        myNode = node;
        myPath = path;
    }

    /**
     * @param tests reported tests
     */
    public void setSiteTestsResultList(List<CabinetTest> tests)
    {
        myTests = new ArrayList<CabinetTest>(tests);
    }

    /**
     * Writes the report to the file given at construction, replacing it.
     */
    public void saveSiteTestsReport()
    {
        PrintWriter out = null;
        try
        {
            out = new PrintWriter(new FileWriter(myPath, false));
            for (String line : createReport().split("\n"))
            {
                out.println(line);
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Site tests report could not be written to " + myPath, e);
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }

    /**
     * @return the failed tests, one per line
     */
    public String generateFailureInfo()
    {
        StringBuilder info = new StringBuilder();
        for (CabinetTest test : myTests)
        {
            if (test.getTestVerdict() == VERDICT_FAILED)
            {
                info.append(info.length() == 0 ? "" : "\n").append(describe(test));
            }
        }
        return info.toString();
    }

    /**
     * Adds the report to the site's test failure report.
     */
    public void writeTestLinesForFailureReport()
    {
        myNode.getTestFailureReportModel().addReport(createReport());
    }

    private String createReport()
    {
        StringBuilder report = new StringBuilder(MessageFormat.format(myRB.getString("RunSiteTests.Report.Title"),
                myNode.getName(), myNode.getIPAddress(), myNode.getBTSId(), TimeInfo.getTimeStamp(true)));
        for (CabinetTest test : myTests)
        {
            report.append('\n').append(describe(test));
        }
        return report.toString();
    }

    private String describe(CabinetTest test)
    {
        return test + ": " + myRB.getString(test.getTestVerdict() == VERDICT_FAILED ? "RunSiteTests.Report.Failed"
                : "RunSiteTests.Report.Passed");
    }
}
