/*
 * Tests SW update against one scanned, simulated LTE site that is started once for the whole
 * class. The first test runs the file handler's check on a sample zip, which yields an extracted
 * target build description. It sends that file to the selected site with activation and waits for
 * the site's state folder to show the new version. It then opens the SW update report window and
 * checks its text. The second test feeds checkSelection missing files, bad names, a wrong type and
 * schema-breaking contents, and compares each headline with the handler's resource bundle.
 */
package com.nokia.sb.ui.swupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.SBTestSupport;
import com.nokia.sb.ui.base.FileChooserMessage;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SW update: a target build description chosen as a zip is extracted and validated, sent to the selected site
 * with activation, and the site's SW update report is shown; plus the file checks the chooser makes.
 */
public class SWUpdateTest
{
    @ClassRule
    public static final TemporaryFolder TEMP = new TemporaryFolder();

    /**
     * Runs once, so both tests share the started browser and the LTE site's state under TEMP.
     */
    @BeforeClass
    public static void startSiteBrowser() throws Exception
    {
        SBTestSupport.start(TEMP.getRoot(), SBTestSupport.LTE);
        SBTestSupport.scan(SBTestSupport.LTE);
    }

    @Test
    public void updatesFromZipWithActivationAndShowsReport() throws Exception
    {
        final SWUpdateFileHandler handler = new SWUpdateFileHandler();
        // An AtomicReference carries the result out of the Runnable that runs on the event
        // dispatch thread.
        final AtomicReference<FileChooserMessage> message = new AtomicReference<FileChooserMessage>();
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                // The zip path is relative, so it is resolved against the working directory.
                message.set(handler.checkSelection(new File("stubs/sites/samples/SW_sample.zip")));
            }
        });
        // assertSame demands the shared EMPTY_VALID_MESSAGE constant itself, meaning the selection
        // passed every check.
        assertSame(FileChooserMessage.EMPTY_VALID_MESSAGE, message.get());
        // The handler keeps the XML it extracted from the zip, and that file is what gets sent
        // below.
        assertEquals("TargetBD_sample.xml", handler.getTargetBDFile().getName());

        // LTE is the only site, and it is selected before the update.
        SBTestSupport.site(SBTestSupport.LTE).setSelected(true);
        // The login answer is prepared before updateSw so that a login prompt during the update is
        // answered.
        SBTestSupport.answerLogin("admin", "admin1");
        // The second argument true requests activation after the download.
        SBTestSupport.network().updateSw(handler.getTargetBDFile(), true);
        // The simulated site keeps its state in a folder named after its address, 127.0.0.2.
        File site = new File(TEMP.getRoot(), "state/127.0.0.2");
        // Waits until swversion.xml contains FL16A_2.0, the version named by the sample.
        SBTestSupport.waitForText(new File(site, "swversion.xml"), "FL16A_2.0");
        // The sent build description is stored under the site's sw folder.
        assertTrue(new File(site, "sw/TargetBD_sample.xml").isFile());
        // Waiting for idle keeps the next login answer from being used by the update.
        SBTestSupport.waitUntilIdle();

        // Showing the report prompts for another login, which this answers.
        SBTestSupport.answerLogin("admin", "admin1");

        SBTestSupport.network().showSWUpdateReport();
        final AtomicReference<Window> report = new AtomicReference<Window>();
        // Polls all windows until one named "SWUpdateReport" is showing, and keeps it for the
        // checks below.
        SBTestSupport.waitFor("the SW update report", new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (Window w : Window.getWindows())
                {
                    if ("SWUpdateReport".equals(w.getName()) && w.isShowing())
                    {
                        report.set(w);
                    }
                }
                return report.get() != null;
            }
        });
        String text = ((JTextArea) SBTestSupport.find(report.get(), "SWUpdateReportArea")).getText();
        // The report must record both the download from the sample file and the activation; the
        // text is passed as the failure message.
        assertTrue(text, text.contains("SW FL16A_2.0 downloaded from TargetBD_sample.xml")
            && text.contains("SW FL16A_2.0 activated"));
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                // The report window is disposed on the event dispatch thread so it does not stay
                // open after the test.
                report.get().dispose();
            }
        });
    }

    @Test
    public void rejectsBadFileNamesTypesAndContents() throws Exception
    {
        // Headlines are compared with the bundle's strings, so the checks do not depend on the
        // wording of a language.
        ResourceBundle rb = I18n.getI18n().getBundle(SWUpdateFileHandler.class);
        SWUpdateFileHandler handler = new SWUpdateFileHandler();
        // none.xml is never written, so the file is missing.
        assertEquals(rb.getString("SWUpdate.MissingFileHeader_Text"),
            handler.checkSelection(new File(TEMP.getRoot(), "none.xml")).getHeadline());
        // The '&' in the file name gives the invalid file name headline.
        assertEquals(rb.getString("SWUpdate.InvalidFileNameHeader_Text"),
            handler.checkSelection(write("a&b.xml", "<targetBD/>")).getHeadline());
        // Non-ASCII letters in the name give the invalid path headline instead.
        FileChooserMessage nonAscii = handler.checkSelection(write("\u00e4b\u00f6\u00e4.xml", "<targetBD/>"));
        assertEquals(rb.getString("SWUpdate.InvalidFilePathHeader_Text"), nonAscii.getHeadline());
        // The message text lists the offending characters separated by ", ".
        assertTrue(nonAscii.getText(), nonAscii.getText().contains("\u00e4, \u00f6"));
        // A .txt file is refused by type before its contents are read.
        assertEquals(rb.getString("SWUpdate.InvalidFileTypeHeader_Text"),
            handler.checkSelection(write("TargetBD.txt", "x")).getHeadline());

        // All schema failures share this one headline.
        String invalid = rb.getString("SWUpdate.InvalidFileHeader_Text");
        // schema: a buildElement needs name and version; the targetBD needs a SW version
        assertEquals(invalid, handler.checkSelection(write("TargetBD_1.xml",
            "<targetBD softwareReleaseVersion='X'><buildElement name='a'/></targetBD>")).getHeadline());
        // The first file uses softwareReleaseVersion and leaves out version on its buildElement,
        // and this one has no release version at all; only the third, with swReleaseVersionName
        // and both attributes, passes.
        assertEquals(invalid, handler.checkSelection(write("TargetBD_2.xml",
            "<targetBD><buildElement name='a' version='1'/></targetBD>")).getHeadline());
        assertSame(FileChooserMessage.EMPTY_VALID_MESSAGE, handler.checkSelection(write("TargetBD_3.xml",
            "<targetBD swReleaseVersionName='X'><buildElement name='a' version='1'/></targetBD>")));
        // EXD files (by name) use their own schema: a build element must name a key of a hardware resource
        assertEquals(invalid, handler.checkSelection(write("TargetBD_EXD_1.xml", "<targetBD_EXD><hwResource>"
            + "<swFileKey>k1</swFileKey></hwResource><buildElement swFileKeyName='k2'/></targetBD_EXD>")).getHeadline());
        // In an EXD file, a build element's swFileKeyName must match a hardware resource's
        // swFileKey: k1 matches and passes, while k2 above has no match.
        assertSame(FileChooserMessage.EMPTY_VALID_MESSAGE, handler.checkSelection(write("TargetBD_EXD_2.xml",
            "<targetBD_EXD><hwResource><swFileKey>k1</swFileKey></hwResource><buildElement swFileKeyName='k1'/>"
            + "</targetBD_EXD>")));
    }

    /**
     * Writes the content into a file of that name in TEMP's root, replacing any earlier file, and
     * returns it for checkSelection.
     */
    private static File write(String name, String content) throws IOException
    {
        File file = new File(TEMP.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(content);
        out.close();
        return file;
    }
}
