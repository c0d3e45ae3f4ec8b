/*
 * Commissioning runs against a site manager install that makeInstall builds in the temporary
 * folder, with user.home pointed there as well. Each test runs the action's executable on its own
 * thread and works the FileChooser it shows from the test thread, going through onEDT or
 * SwingUtilities. Results are read from the state/<address>/ files under the temporary root. The
 * three tests share one started browser. The first two call select, which clears every other site.
 * The third sets both sites selected itself, then deselects WCDMA before sending the R&D
 * parameters.
 */
package com.nokia.sb.ui.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.sb.SBTestSupport;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.impl.CommissioningAction;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.frameworks.SiteNode;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Commissioning: the SCF is chosen, its information shown, prevalidated by the launcher through a site manager
 * install laid out like stubs/btssm-install, and sent to the site; a file the launcher rejects is not sent; update
 * parameters writes each site's BTS id into the distNames; R&amp;D parameters are sent.
 */
public class CommissioningTest
{
    @ClassRule
    public static final TemporaryFolder TEMP = new TemporaryFolder();

    /**
     * The sample plan, used as it is or as the base for edited copies.
     */
    private static final File SCF = new File("stubs/sites/samples/SCF_sample.xml").getAbsoluteFile();

    @BeforeClass
    public static void startSiteBrowser() throws Exception
    {
        // user.home is set before start, so anything the browser keeps under the home folder lands
        // in the temporary folder.
        System.setProperty("user.home", TEMP.getRoot().getPath());
        SBTestSupport.start(TEMP.getRoot(), SBTestSupport.LTE, SBTestSupport.WCDMA);
        SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
        // The install folder is set before the scan and before any test runs the action.
        properties.setBTSSiteManagerInstallationFolder(makeInstall().getPath());
        SBTestSupport.scan(SBTestSupport.LTE, SBTestSupport.WCDMA);
    }

    @Test
    public void commissionsAfterPrevalidationThroughTheInstall() throws Exception
    {
        select(SBTestSupport.LTE);
        Thread user = startCommissioning();
        final FileChooser chooser = waitForChooser();
        choose(chooser, SCF);
        // The chooser's information on the chosen file: the BTS entry's detail values in order,
        // some of the TRS values, and BTS id 105 taken from the plan.
        ScfInformation info = chooser.getSelectedFileSCFInfo();
        ScfEntry bts = info.getEntry("BTS");
        assertEquals(ScfValidity.VALID, bts.getValidity());
        assertEquals(Arrays.asList("SW1.0", "Rack 1", "FSMF, FRGT", "Sample-105", "1+1+1", "1"),
            Arrays.asList(bts.getDetails().values().toArray()));
        assertTrue(info.getEntry("TRS").getDetails().values().containsAll(
            Arrays.asList("Sample-105 TRS", "Rack 1", "105", "127.0.0.2", "2024-05-02T12:00:00")));
        assertEquals("105", chooser.getBtsId());

        // The login answer is armed before approval, because approval leads on to the login and
        // the sending.
        SBTestSupport.answerLogin("admin", "admin1");
        approve(chooser);
        // A site.properties holding btsId=105 shows that the id was applied. The action's thread
        // is then given up to 20 seconds to end.
        SBTestSupport.waitForText(new File(TEMP.getRoot(), "state/127.0.0.2/site.properties"), "btsId=105");
        user.join(20000);
        String sent = read(new File(TEMP.getRoot(), "state/127.0.0.2/scf.xml"));
        // The plan stored on the site must contain MRBTS-105/BTSSC-1 and must not contain the text
        // btsConfiguration.
        assertTrue(sent.contains("MRBTS-105/BTSSC-1") && !sent.contains("btsConfiguration"));
    }

    @Test
    public void rejectedFileIsNotSent() throws Exception
    {
        select(SBTestSupport.WCDMA);
        // The sample with SW1.0 changed to SW9.9 and every BTSSC changed to BTSSCW. The chooser
        // rates it VALID, but the launcher's prevalidation rejects it.
        File bad = write("SCF_bad.xml", read(SCF).replace("\"SW1.0\"", "\"SW9.9\"").replace("BTSSC", "BTSSCW"));
        Thread user = startCommissioning();
        final FileChooser chooser = waitForChooser();
        // An unchanged copy of the sample is checked first against the selected WCDMA site.
        choose(chooser, write("SCF_lte.xml", read(SCF)));
        assertEquals("an LTE SCF for a WCDMA site", ScfValidity.INCORRECT_FORMAT,
            chooser.getSelectedFileSCFInfo().getEntry("BTS").getValidity());
        // a plan whose header holds no log entry is valid and shows its transport part
        choose(chooser, write("SCF_nolog.xml", read(bad).replaceAll("<log .*</log>", "")));
        assertNotNull(chooser.getSelectedFileSCFInfo().getEntry("TRS"));
        choose(chooser, bad);
        assertEquals(ScfValidity.VALID, chooser.getSelectedFileSCFInfo().getEntry("BTS").getValidity());
        approve(chooser);
        // The error window is recognised by its Details... button, and the last showing match is
        // kept.
        final AtomicReference<Window> error = new AtomicReference<Window>();
        SBTestSupport.waitFor("the prevalidation error", new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (Window w : Window.getWindows())
                {
                    if (w.isShowing() && SBTestSupport.find(w, "Details...") != null)
                    {
                        error.set(w);
                    }
                }
                return error.get() != null;
            }
        });
        // After the error is closed the chooser must still be open, so the rejected file was not
        // sent. Cancelling the chooser then lets the action end.
        click(SBTestSupport.find(error.get(), "Close"));
        assertTrue(chooser.isShowing());
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                chooser.cancelSelection();
            }
        });
        user.join(20000);
        // read throws if WCDMA has no stored scf.xml. When the file exists, it must not hold the
        // sample's Sample-105.
        assertFalse(read(new File(TEMP.getRoot(), "state/127.0.0.3/scf.xml")).contains("Sample-105"));
    }

    @Test
    public void updatesParametersPerSiteAndSendsRnDParameters() throws Exception
    {
        // Only the FTM-1 distName gets a PLMN-PLMN/ prefix, so the checks below cover both
        // prefixed and plain distNames.
        File scf = write("SCF_update.xml", read(SCF).replace("\"MRBTS-105/FTM-1\"", "\"PLMN-PLMN/MRBTS-105/FTM-1\""));
        SBTestSupport.site(SBTestSupport.LTE).setSelected(true);
        SBTestSupport.site(SBTestSupport.WCDMA).setSelected(true);
        SBTestSupport.answerLogin("admin", "admin1");
        SBTestSupport.network().updateCommissioningParameters(scf);
        for (String site : new String[] {SBTestSupport.LTE, SBTestSupport.WCDMA})
        {
            String id = SBTestSupport.site(site).getBTSId();
            // The text before any colon in the site key names the site's folder under state/.
            File state = new File(TEMP.getRoot(), "state/" + site.split(":")[0] + "/scf.xml");
            // Each site's own BTS id must replace 105 in the prefixed FTM-1 distName, in the MRBTS
            // root and in the LCELL-1 distName.
            SBTestSupport.waitForText(state, "distName=\"PLMN-PLMN/MRBTS-" + id + "/FTM-1\"");
            assertTrue(read(state).contains("distName=\"MRBTS-" + id + "\"")
                && read(state).contains("distName=\"MRBTS-" + id + "/BTSSC-1/LCELL-1\""));
        }
        SBTestSupport.waitUntilIdle();

        SBTestSupport.site(SBTestSupport.WCDMA).setSelected(false);
        SBTestSupport.answerLogin("admin", "admin1");
        SBTestSupport.network().sendVendorParameters(new File("stubs/sites/samples/RnDParameters_sample.xml"), "");
        SBTestSupport.waitForText(new File(TEMP.getRoot(), "state/127.0.0.2/vendor.xml"), "traceLevel");
        SBTestSupport.waitUntilIdle();
    }

    /** Lays out a site manager install as stubs/btssm-install/setup.sh does, over this JVM's class path. */
    private static File makeInstall() throws IOException
    {
        File home = TEMP.newFolder("btssm");
        new File(home, "jre").mkdir();
        new File(home, "cl").mkdir();
        // jre/current points at the home folder of the JVM running the tests.
        Files.createSymbolicLink(new File(home, "jre/current").toPath(), Paths.get(System.getProperty("java.home")));
        Files.createSymbolicLink(new File(home, "NodeManagers").toPath(),
            new File("stubs/launcher-home/NodeManagers").getAbsoluteFile().toPath());
        for (String script : new String[] {"BTSSiteManager.sh", "BTSSiteBrowser.sh"})
        {
            Files.copy(Paths.get("stubs/btssm-install", script), new File(home, script).toPath());
            new File(home, script).setExecutable(true);
        }
        Files.copy(Paths.get("src/main/resources/conf/CLConf.xml"), new File(home, "cl/CLConf.xml").toPath());
        // cl.jar is an empty jar whose manifest Class-Path lists each entry of this JVM's class
        // path as a file URI, separated by spaces. toURI escapes spaces inside paths, so they
        // cannot split an entry.
        StringBuilder classPath = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
        {
            classPath.append(new File(entry).toURI()).append(' ');
        }
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath.toString().trim());
        new JarOutputStream(new FileOutputStream(new File(home, "cl/cl.jar")), manifest).close();
        return home;
    }

    /**
     * Marks exactly the given site as selected and clears every other one, comparing nodes by
     * identity.
     */
    private static void select(String site)
    {
        for (SiteNode node : SBTestSupport.network().getSiteNodes())
        {
            node.setSelected(node == SBTestSupport.site(site));
        }
    }

    /**
     * Runs the action off the test thread, so the test can work the chooser while the action has
     * it open. Each test later joins this thread with a 20 second limit.
     */
    private static Thread startCommissioning()
    {
        Thread user = new Thread("user")
        {
            @Override
            public void run()
            {
                ((SBAction<?>) ActionRegistry.getInstance().get(CommissioningAction.class)).getExecutable().execute();
            }
        };
        user.start();
        return user;
    }

    /**
     * Polls all windows until a showing one contains a FileChooser. A later window without one
     * does not clear a match already found.
     */
    private static FileChooser waitForChooser() throws Exception
    {
        final AtomicReference<FileChooser> chooser = new AtomicReference<FileChooser>();
        SBTestSupport.waitFor("the commissioning file chooser", new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (Window w : Window.getWindows())
                {
                    FileChooser found = w.isShowing() ? find(w) : null;
                    chooser.set(found != null ? found : chooser.get());
                }
                return chooser.get() != null;
            }
        });
        return chooser.get();
    }

    /**
     * Depth-first search of parent's children for the first FileChooser, returning null when there
     * is none.
     */
    private static FileChooser find(java.awt.Container parent)
    {
        for (Component child : parent.getComponents())
        {
            if (child instanceof FileChooser)
            {
                return (FileChooser) child;
            }
            FileChooser found = child instanceof java.awt.Container ? find((java.awt.Container) child) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the file on the event thread, then requires the chooser to have SCF information for the
     * selection.
     */
    private static void choose(final FileChooser chooser, final File file) throws Exception
    {
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                chooser.setSelectedFile(file);
            }
        });
        assertNotNull(chooser.getSelectedFileSCFInfo());
    }

    /**
     * Queued without waiting, so the test thread stays free to answer whatever approval brings up,
     * such as the login or the prevalidation error.
     */
    private static void approve(final FileChooser chooser)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                chooser.approveSelection();
            }
        });
    }

    private static void click(final Component button) throws Exception
    {
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                ((AbstractButton) button).doClick();
            }
        });
    }

    /**
     * Writes the content as UTF-8 to name in the temporary root, replacing any earlier file with
     * that name.
     */
    private static File write(String name, String content) throws IOException
    {
        File file = new File(TEMP.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
