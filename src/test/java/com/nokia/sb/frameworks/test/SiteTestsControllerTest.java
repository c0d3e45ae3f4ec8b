/*
 * Holds two tests. The first scans WCDMA and runs the loop test and the site tests into their own
 * chosen folders, checking the report file names and the site's state. It then opens the test
 * failure report while a second thread reads the report text, saves it through Save As and closes
 * it. The second test gives LoopTestReportReader a hand-written report and then a broken one.
 */
package com.nokia.sb.frameworks.test;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.LoopTestAction;
import com.nokia.sb.action.impl.RunSiteTestsAction;
import com.nokia.sb.action.impl.TestFailureReportAction;
import com.nokia.sb.frameworks.SiteNode;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loop test and site tests: their reports in the chosen folders, and the test failure report with Save As; the loop
 * test report reading they rest on.
 */
public class SiteTestsControllerTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    /**
     * Computed once when the class loads, and used in both report file names.
     */
    private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Test(timeout = 30000)
    public void testsWriteTheirReportsAndTheFailureReportSavesAsShown() throws Exception
    {
        start(TMP.getRoot(), WCDMA).ready();
        answerLogin("admin", "admin1");
        waitFor("the scan", () -> "OK".equals(site(WCDMA).getState()));
        waitUntilIdle();
        highlight(WCDMA);
        perform(CheckSelectedAction.class);

        File loop = TMP.newFolder("loop");
        run(LoopTestAction.class, loop);
        assertTrue(new File(loop, "WCDMALoopTest_WCDMA-South-3_" + TODAY + ".xml").isFile());
        assertEquals("Loop test found 2 errors", site(WCDMA).getState());

        File tests = TMP.newFolder("tests");
        run(RunSiteTestsAction.class, tests);
        String report = new String(Files.readAllBytes(new File(tests, "SiteTests_WCDMA-South-3_" + TODAY + ".txt").toPath()));
        assertTrue(report, report.contains("Radio module 2 antenna line test: Failed"));
        assertEquals(SiteNode.ProcessIconState.FAILED, site(WCDMA).getProcessIconState());
        assertEquals("Site tests: 1 failed", site(WCDMA).getState());

        File saved = new File(TMP.getRoot(), "failures.txt");
        // A one-element array lets the lambda on the other thread hand back the dialog text.
        // user.join() comes before the read, which makes that write visible to the test thread.
        String[] shown = new String[1];
        // The dialog is driven from its own thread, started before perform; that thread waits
        // until the report window appears.
        Thread user = new Thread(() ->
        {
            try
            {
                waitFor("the failure report", () -> dialog() != null);
                chooseFile(saved);
                // Reads the text, presses Save As and then Close, all on the event thread and in
                // this order, so the text read is the text that Save As writes.
                onEDT(() ->
                {
                    shown[0] = ((JTextComponent) find(dialog(), "TestFailureReportArea")).getText();
                    ((AbstractButton) find(dialog(), "TestFailureReport.SaveAs")).doClick();
                    ((AbstractButton) find(dialog(), "TestFailureReport.CloseButton")).doClick();
                });
            }
            catch (Exception e)
            {
                // Runnable cannot throw a checked exception, so it is wrapped in an unchecked one.
                throw new IllegalStateException(e);
            }
        });
        user.start();
        perform(TestFailureReportAction.class);
        user.join();
        // The shown text must contain a loop test failure line as well as the whole site tests
        // report.
        assertTrue(shown[0], shown[0].contains("CDMATest 4: NOK") && shown[0].contains(report.trim()));
        // The saved file's lines are joined with \n before comparing, so its line endings and any
        // trailing newline do not affect the result.
        assertEquals(shown[0], String.join("\n", Files.readAllLines(saved.toPath())));
    }

    @Test
    public void loopReportCountsFailedTestsAndAnUnreadableReportAsOne() throws Exception
    {
        File report = TMP.newFile("CdmaRep.xml");
        // Three tests on cells 1 to 3: OK, NOK with info, and lower-case nok without info. Both
        // spellings of the failure count, which gives 2 errors.
        Files.write(report.toPath(), ("<CdmaReport><test name=\"CDMATest\" cell=\"1\" result=\"OK\" info=\"\"/>"
            + "<test name=\"CDMATest\" cell=\"2\" result=\"NOK\" info=\"cell blocked\"/>"
            + "<test name=\"CDMATest\" cell=\"3\" result=\"nok\" info=\"\"/></CdmaReport>").getBytes());
        LoopTestReportReader reader = new LoopTestReportReader();
        reader.read(report);
        assertEquals(2, reader.getErrorCount());
        // The filtered info lists only the failures, as name, cell, colon, result and then the
        // info if any. The full info ends with every test written in that same form.
        assertEquals("CDMATest 2: NOK cell blocked\nCDMATest 3: nok", reader.getFilteredFailureInfo());
        assertTrue(reader.getFullFailureInfo().endsWith("\nCDMATest 1: OK\nCDMATest 2: NOK cell blocked\nCDMATest 3: nok"));

        // An unclosed root element makes the report unreadable. The reader counts that as one
        // error, and its filtered info equals the second line of the full info.
        Files.write(report.toPath(), "<CdmaReport>".getBytes());
        reader.read(report);
        assertEquals(1, reader.getErrorCount());
        assertEquals(reader.getFullFailureInfo().split("\n")[1], reader.getFilteredFailureInfo());
    }

    /**
     * Arms the folder and the login, performs the action, and waits for WCDMA's icon to leave
     * RUNNING and then for idle, so that the report files and the state are final.
     */
    private static void run(Class<?> action, File folder) throws Exception
    {
        chooseFile(folder);
        answerLogin("admin", "admin1");
        perform(action);
        waitFor("the test", () -> site(WCDMA).getProcessIconState() != SiteNode.ProcessIconState.RUNNING);
        waitUntilIdle();
    }

    /**
     * Returns the first showing window that contains the failure report text area, or null while
     * none is open. Each call searches all windows again.
     */
    private static Window dialog()
    {
        for (Window window : Window.getWindows())
        {
            if (window.isShowing() && find(window, "TestFailureReportArea") != null)
            {
                return window;
            }
        }
        return null;
    }
}
