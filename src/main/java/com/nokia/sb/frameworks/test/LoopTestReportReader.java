package com.nokia.sb.frameworks.test;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a loop test report (XML). Every element with a "result" attribute is one test; a result
 * other than "OK" is an error. Its "name", "cell" and "info" attributes describe it.
 */
public class LoopTestReportReader
{
    private static final Logger LOGGER = Logger.getLogger(LoopTestReportReader.class);

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private int myErrorCount;

    private StringBuilder myFullInfo = new StringBuilder();

    private StringBuilder myFilteredInfo = new StringBuilder();

    /**
     * Reads the report; an unreadable report counts as one error.
     *
     * @param report report file
     */
    public void read(File report)
    {
        myErrorCount = 0;
        myFilteredInfo = new StringBuilder();
        myFullInfo = new StringBuilder(MessageFormat.format(myRB.getString("LoopTest.Report.Title"), report.getName()));
        try
        {
            NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(report)
                    .getElementsByTagName("*");
            for (int i = 0; i < elements.getLength(); i++)
            {
                Element test = (Element) elements.item(i);
                if (test.hasAttribute("result"))
                {
                    String line = test.getAttribute("name") + " " + test.getAttribute("cell") + ": "
                            + test.getAttribute("result") + " " + test.getAttribute("info");
                    addLine(line.trim(), !"OK".equalsIgnoreCase(test.getAttribute("result")));
                }
            }
        }
        catch (Exception e)
        {
            LOGGER.error("Loop test report cannot be read: " + report, e);
            addLine(MessageFormat.format(myRB.getString("LoopTest.Report.Unreadable"), report.getName()), true);
        }
    }

    private void addLine(String line, boolean isError)
    {
        myFullInfo.append('\n').append(line);
        if (isError)
        {
            myErrorCount++;
            myFilteredInfo.append(myFilteredInfo.length() == 0 ? "" : "\n").append(line);
        }
    }

    /**
     * @return number of failed tests in the last report read
     */
    public int getErrorCount()
    {
        return myErrorCount;
    }

    /**
     * @return the failed tests, one per line
     */
    public String getFilteredFailureInfo()
    {
        return myFilteredInfo.toString();
    }

    /**
     * @return a title line and every test, one per line
     */
    public String getFullFailureInfo()
    {
        return myFullInfo.toString();
    }
}
