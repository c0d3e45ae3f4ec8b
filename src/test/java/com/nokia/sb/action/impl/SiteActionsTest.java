/*
 * Runs site actions end to end against three simulated sites that the class starts once inside a
 * temporary folder. Each test selects sites by address and starts an action on a background
 * thread, because the action's modal dialog would otherwise block the test. It then answers the
 * dialog through Swing and polls site state, shown labels or the files under state/<ip>/ until the
 * expected result appears. All helpers share the root of the class rule, where licences, exported
 * workbooks and saved settings are written beside the sites' events.log and site.properties.
 */
package com.nokia.sb.action.impl;

import static com.nokia.sb.SBTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.sb.SBTestSupport;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.alarm.ExportAlarmExcel;
import com.nokia.sb.ui.alarm.SBAlarmDetailsView;
import com.nokia.sb.ui.btslogsettings.BTSLogSettingsView;
import com.nokia.sb.ui.licence.SBLicenceModifiedOpen;
import com.nokia.sb.ui.properties.PropertiesView;
import com.nokia.sb.ui.reset.ResetSiteController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reset, licence download, BTS log settings, alarm details and export, properties: each run from its
 * action, its dialog answered as a user does, against the simulated sites.
 */
public class SiteActionsTest
{
    @ClassRule
    public static final TemporaryFolder TEMP = new TemporaryFolder();

    @BeforeClass
    public static void startSiteBrowser() throws Exception
    {
        // The sites are started and scanned once, before any test, so every test finds them
        // already known.
        SBTestSupport.start(TEMP.getRoot(), SBTestSupport.LTE, SBTestSupport.WCDMA, SBTestSupport.FZM);
        SBTestSupport.scan();
    }

    @Test
    public void resetsSelectedSiteOnlyAfterConfirmation() throws Exception
    {
        ResourceBundle rb = I18n.getI18n().getBundle(ResetSiteController.class);
        select(SBTestSupport.LTE);
        // The first run is answered with Cancel and the second with Reset; awaiting each press
        // before the next run keeps an answer from reaching the wrong dialog.
        performLater(ResetSelectedBTSAction.class);
        SBTestSupport.await(SBTestSupport.pressButton(rb.getString("ResetSelectedSiteCancelAction_Text")));
        performLater(ResetSelectedBTSAction.class);
        SBTestSupport.await(SBTestSupport.pressButton(rb.getString("ResetSelectedSiteResetAction_Text")));
        waitForState(SBTestSupport.LTE, rb.getString("ResetSelectedSiteResetStarted_Text"));
        SBTestSupport.waitForText(siteFile(SBTestSupport.LTE, "events.log"), "reset done");
        String log = read(siteFile(SBTestSupport.LTE, "events.log"));
        // indexOf equals lastIndexOf only when "full reset" appears at most once: with one entry
        // at index 40 both give 40, while a second entry at 90 gives 40 against 90 and fails. This
        // proves the cancelled run logged no reset.
        assertEquals(log, log.indexOf("full reset"), log.lastIndexOf("full reset"));
    }

    @Test
    public void downloadsLicenceAfterNameAndElementTypeChecks() throws Exception
    {
        ResourceBundle rb = I18n.getI18n().getBundle(SBLicenceModifiedOpen.class);
        select(SBTestSupport.WCDMA);
        performLater(DownloadLicenceAction.class);
        SBLicenceModifiedOpen chooser = waitForShown(SBLicenceModifiedOpen.class);
        // The same chooser serves three tries; closing the message dialogs leaves it open. A
        // lower-case name is refused first.
        choose(chooser, licence("ab123456.xml", "WBTS"));
        waitForLabel(rb.getString("PLicenceView.InvalidLicenceFileName_Headline"));
        PStaticDialogs.closeOpenDialogs();
        // An upper-case name that this site still refuses, because the licence's element type
        // differs from the one in the accepted try.
        choose(chooser, licence("AB654321.XML", "MRBTS"));
        waitForLabel(rb.getString("PLicenceView.Another_Element_HeadLine"));
        PStaticDialogs.closeOpenDialogs();
        choose(chooser, licence("AB123456.XML", "WBTS"));
        waitForState(SBTestSupport.WCDMA, rb.getString("Site.Download.Licence.Completed"));
        assertEquals(read(new File(TEMP.getRoot(), "AB123456.XML")),
            read(siteFile(SBTestSupport.WCDMA, "licences/AB123456.XML")));
        // The folder holds only the accepted file, so neither refused try left anything behind.
        assertEquals(Arrays.asList("AB123456.XML"), Arrays.asList(siteFile(SBTestSupport.WCDMA, "licences").list()));
    }

    @Test
    public void sendsLogLevelAndFaultLogTriggers() throws Exception
    {
        final ResourceBundle rb = I18n.getI18n().getBundle(BTSLogSettingsView.class);
        select(SBTestSupport.LTE, SBTestSupport.WCDMA);
        performLater(BTSLogSettingsAction.class);
        final BTSLogSettingsView level = waitForShown(BTSLogSettingsView.class);
        // Swing components are changed only on the event thread.
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                // The fifth entry, index 4, is expected to reach each selected site as
                // radParam.1=4.
                find(level, JComboBox.class).setSelectedIndex(4);
                click(level, rb.getString("BTSLogSettings.Validity.PERMANENT_Text"));
                // The send button is matched by its name rather than its text; click accepts
                // either.
                click(level, "BTSLogSettings.SendButton");
            }
        });
        SBTestSupport.waitForText(siteFile(SBTestSupport.LTE, "site.properties"), "radParam.1=4");
        SBTestSupport.waitForText(siteFile(SBTestSupport.WCDMA, "site.properties"), "radParam.1=4");

        // The dialog is opened a second time for the trigger settings, still with both sites
        // selected.
        performLater(BTSLogSettingsAction.class);
        final BTSLogSettingsView triggers = waitForShown(BTSLogSettingsView.class);
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                click(triggers, rb.getString("BTSLogSettings.Setting.FAULT_LOG_TRIGGERS_Text"));
                click(triggers, rb.getString("BTSLogSettings.Trigger.CellFault_Text"));
                click(triggers, rb.getString("BTSLogSettings.Trigger.SiteReset_Text"));
                click(triggers, "BTSLogSettings.SendButton");
            }
        });
        // WCDMA sites take the triggers until the next reset; this LTE release does not support them
        waitForState(SBTestSupport.WCDMA, rb.getString("BTSLog.FaultDiagnosis.OperationCompleted"));
        waitForState(SBTestSupport.LTE, rb.getString("BTSLog.FaultDiagnosis.CannotSend"));
        Properties wcdma = siteProperties(SBTestSupport.WCDMA);
        // All four slots are compared as one list, so a failure shows every value at once.
        assertEquals(Arrays.asList("0", "1", "0", "1"), Arrays.asList(wcdma.getProperty("radTemp.hwApi.1"),
            wcdma.getProperty("radTemp.hwApi.2"), wcdma.getProperty("radTemp.hwApi.3"),
            wcdma.getProperty("radTemp.hwApi.4")));
        // The LTE site, which could not take the triggers, gains no trigger entry.
        assertNull(siteProperties(SBTestSupport.LTE).getProperty("radTemp.hwApi.2"));
    }

    @Test
    public void showsAlarmDetailsAndExportsAlarmsOfSelectedSites() throws Exception
    {
        select(SBTestSupport.LTE, SBTestSupport.WCDMA);
        final List<String> details = new ArrayList<String>();
        // Each poll rebuilds the details from scratch, so a half-loaded table from an earlier poll
        // leaves nothing behind.
        SBTestSupport.waitFor("the details of alarm 7665", new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                details.clear();
                SBTestSupport.onEDT(new Runnable()
                {
                    public void run()
                    {
                        // The alarm table is looked up by its component name in the main frame.
                        JTable table = (JTable) SBTestSupport.find(SBTestSupport.frame(), "PAlarmView.Table");
                        String shown = "";
                        for (int row = 0; row < table.getRowCount(); row++)
                        {
                            // Column 2 of every row is gathered, so the completeness check below
                            // sees the whole list.
                            shown += table.getValueAt(row, 2) + "\n";
                            if (String.valueOf(table.getValueAt(row, 2)).startsWith("7665"))
                            {
                                table.setRowSelectionInterval(row, row);
                                // The labels of the details view are read right after the row is
                                // selected, inside the same event-thread task.
                                labels(find(SBTestSupport.frame(), SBAlarmDetailsView.class), details);
                            }
                        }
                        // the reset site reads its alarms again
                        if (!shown.contains("7653 CELL FAULTY"))
                        {
                            // The details are dropped until the CELL FAULTY alarm is listed too,
                            // so the poll retries until the list is complete.
                            details.clear();
                        }
                    }
                });
                // True only when a 7665 row was found and the full list was shown.
                return !details.isEmpty();
            }
        });
        // a transport alarm shows its own code and the alarm type of its event type
        assertTrue(details.toString(), details.contains("61010") && details.contains("Communication"));

        // The offered name is the localized report title, an underscore, today's date as yyyyMMdd
        // and ".xls".
        String name = I18n.getI18n().getBundle(ExportAlarmExcel.class).getString("PAlarmView.AlarmReport") + "_"
            + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xls";
        Thread export = performLater(ExportAlarmExcelAction.class);
        SaveChooserView chooser = waitForShown(SaveChooserView.class);
        assertEquals(name, chooser.getSelectedFile().getName());
        // the typed name wins over the offered one
        choose(chooser, new File(TEMP.getRoot(), "mine.xls"));
        // Waits at most 20 seconds for the export thread to finish writing before the workbook is
        // read.
        export.join(20000);
        InputStream in = new FileInputStream(new File(TEMP.getRoot(), "mine.xls"));
        HSSFWorkbook book = new HSSFWorkbook(in);
        in.close();
        List<String> faults = new ArrayList<String>();
        // Each row of the Faults sheet is reduced to its cells 0 and 3, joined by a space.
        for (Row row : book.getSheet("Faults"))
        {
            faults.add(row.getCell(0) + " " + row.getCell(3));
        }
        // Five rows come from the two selected sites, and no row carries 127.0.0.4.
        assertEquals(5, faults.size());
        assertTrue(faults.toString(), faults.contains("127.0.0.3 7665 TRANSMISSION LINK NOTIFICATION (61010)")
            && faults.contains("127.0.0.2 7653 CELL FAULTY") && !faults.toString().contains("127.0.0.4"));
        Sheet sites = book.getSheet("BTS Detail");
        // A last row index of 2 means rows 0 to 2; rows 1 and 2 are checked for the two sites in
        // that order.
        assertEquals(2, sites.getLastRowNum());
        assertEquals("LTE-North-2 102", sites.getRow(1).getCell(2) + " " + sites.getRow(1).getCell(3));
        assertEquals("WCDMA-South-3 103", sites.getRow(2).getCell(2) + " " + sites.getRow(2).getCell(3));

        // a target that cannot be written is reported
        Thread failing = performLater(ExportAlarmExcelAction.class);
        // The Yes press is started before the chooser is approved, because choosing the existing
        // name is expected to raise a question that blocks until answered.
        Thread replace = SBTestSupport.pressButton(UIManager.getString("OptionPane.yesButtonText"));
        // newFolder creates a directory named folder.xls, so the chosen target already exists and
        // is not a writable file.
        choose(waitForShown(SaveChooserView.class), TEMP.newFolder("folder.xls"));
        SBTestSupport.await(replace);
        waitForLabel(I18n.getI18n().getBundle(ExportAlarmExcel.class).getString("PAlarmView.SaveFailedHeadline_Text"));
        PStaticDialogs.closeOpenDialogs();
        failing.join(20000);
    }

    @Test
    public void savesCheckedPropertiesAndRescansAllSites() throws Exception
    {
        final ResourceBundle rb = I18n.getI18n().getBundle(PropertiesView.class);
        // An install folder holding an executable BTSSiteManager.sh, in contrast to the temporary
        // root, which the dialog refuses as a folder.
        final File install = TEMP.newFolder("install");
        File script = new File(install, "BTSSiteManager.sh");
        script.createNewFile();
        script.setExecutable(true);
        // A count of the pieces that "login of" splits the log into: two logins give 3 pieces and
        // a missing log gives 1. The check at the end only needs this count to grow.
        final int scans = read(siteFile(SBTestSupport.FZM, "events.log")).split("login of").length;

        performLater(PropertiesAction.class);
        final PropertiesView view = waitForShown(PropertiesView.class);
        // checked in order: a .txt name before the list is loaded, then the list, then the folder
        save(view, new File(TEMP.getRoot(), "missing.csv").getPath(), install);
        // A .csv name is refused before any list is read.
        waitForLabel(rb.getString("Properties.InvalidAddressListFileHeadline_Text"));
        PStaticDialogs.closeOpenDialogs();
        save(view, new File(TEMP.getRoot(), "missing.txt").getPath(), install);
        waitForLabel(rb.getString("Properties.AddressListNotFoundHeadline_Text"));
        PStaticDialogs.closeOpenDialogs();
        save(view, new File(TEMP.getRoot(), "addresses.txt").getPath(), TEMP.getRoot());
        waitForLabel(rb.getString("IncorrectBTSInstallationFolderHeadlineProperties_Text"));
        PStaticDialogs.closeOpenDialogs();
        // After the refused folder the Save button is expected to be disabled.
        assertFalse(find(view, "Properties.SaveButton").isEnabled());

        // Credentials are given before the save that is expected to succeed.
        SBTestSupport.answerLogin("admin", "admin1");
        save(view, new File(TEMP.getRoot(), "addresses.txt").getPath(), install);
        SBTestSupport.waitFor("the properties dialog to close", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return !view.isShowing();
            }
        });
        Properties saved = new Properties();
        saved.load(new FileInputStream(new File(TEMP.getRoot(), "settings/SBPublicProperties.properties")));
        // The address list is stored as a file URL, while the install folder is stored as a plain
        // path.
        assertEquals(new File(TEMP.getRoot(), "addresses.txt").toURI().toURL().toString(),
            saved.getProperty("Ip.Address.List.Location"));
        assertEquals(install.getPath(), saved.getProperty("BTSSM.Install.Folder"));
        // The FZM site is not selected by this test, so a new login there shows that every site
        // was scanned again.
        SBTestSupport.waitFor("a rescan of the unselected site", new Callable<Boolean>()
        {
            public Boolean call() throws IOException
            {
                return read(siteFile(SBTestSupport.FZM, "events.log")).split("login of").length > scans;
            }
        });
    }

    /** Fills the properties dialog and presses Save, as typing the list and choosing the folder do. */
    private static void save(final PropertiesView view, final String addressList, final File folder) throws Exception
    {
        // The selection is set on the combo models directly, as if typed or chosen, and this runs
        // on the event thread.
        SBTestSupport.onEDT(new Runnable()
        {
            public void run()
            {
                ((JComboBox<?>) find(view, "Properties.AddressList")).getModel().setSelectedItem(addressList);
                ((JComboBox<?>) find(view, "Properties.BTSSMInstallFolder")).getModel().setSelectedItem(folder);
            }
        });
        // The click is queued rather than awaited, since a refusal opens a modal message that
        // would block the caller; callers wait for the message or for the dialog to close instead.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ((AbstractButton) find(view, "Properties.SaveButton")).doClick();
            }
        });
    }

    private static void select(String... sites)
    {
        List<String> ips = new ArrayList<String>();
        for (String site : sites)
        {
            // Site strings hold the address before the first colon, so only that part is compared
            // with the nodes.
            ips.add(site.split(":")[0]);
        }
        for (SiteNode node : SBTestSupport.network().getSiteNodes())
        {
            // Every node is set, so a node not named is cleared, and a name with no matching node
            // is ignored.
            node.setSelected(ips.contains(node.getIPAddress()));
        }
    }

    /** Runs the action in the background once it is enabled, as its modal dialog keeps the click waiting. */
    private static Thread performLater(final Class<?> action) throws Exception
    {
        // The action is started only after its registry entry reports it enabled, which follows
        // from the selection made just before.
        SBTestSupport.waitFor(action.getSimpleName() + " enabled", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return ActionRegistry.getInstance().get(action).isEnabled();
            }
        });
        // The thread is named after the action, and the caller receives it so that it can join on
        // it later.
        Thread thread = new Thread(action.getSimpleName())
        {
            @Override
            public void run()
            {
                try
                {
                    SBTestSupport.perform(action);
                }
                catch (Exception e)
                {
                    // A checked failure is rethrown unchecked; it ends this background thread
                    // rather than the test itself.
                    throw new IllegalStateException(e);
                }
            }
        };
        // A daemon thread, so a dialog left open cannot keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Picks the file in the chooser and presses its approve button. */
    private static void choose(final JFileChooser chooser, final File file)
    {
        // Queued on the event thread and not awaited, because approving may open a modal message;
        // callers wait for the outcome separately.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    private static File licence(String name, String elementType) throws IOException
    {
        File file = new File(TEMP.getRoot(), name);
        FileWriter out = new FileWriter(file);
        // A minimal licence document whose elementType is the only part the tests vary.
        out.write("<?xml version=\"1.0\"?>\n<licence><elementType>" + elementType
            + "</elementType><feature code=\"4711\"/></licence>\n");
        out.close();
        return file;
    }

    private static File siteFile(String site, String path)
    {
        return new File(TEMP.getRoot(), "state/" + site.split(":")[0] + "/" + path);
    }

    private static Properties siteProperties(String site) throws IOException
    {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(siteFile(site, "site.properties"));
        properties.load(in);
        in.close();
        return properties;
    }

    private static String read(File file) throws IOException
    {
        // A missing file reads as an empty string, so a poll that runs before the file exists does
        // not throw.
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static void waitForState(final String site, final String state) throws Exception
    {
        SBTestSupport.waitFor(site + " state " + state, new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Called on state.equals, so a null site state simply keeps the poll going.
                return state.equals(SBTestSupport.site(site).getState());
            }
        });
    }

    private static <T> T waitForShown(final Class<T> type) throws Exception
    {
        final AtomicReference<T> found = new AtomicReference<T>();
        SBTestSupport.waitFor(type.getSimpleName(), new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Every showing window is searched; when several hold the type, the last one found
                // is kept.
                for (Window window : Window.getWindows())
                {
                    if (window.isShowing() && find(window, type) != null)
                    {
                        found.set(find(window, type));
                    }
                }
                return found.get() != null;
            }
        });
        // Reached only after the poll has found a component, so the result is the last match seen.
        return found.get();
    }

    /** Waits for a shown window holding a label with this text. */
    private static void waitForLabel(final String text) throws Exception
    {
        SBTestSupport.waitFor("a message " + text, new Callable<Boolean>()
        {
            public Boolean call()
            {
                List<String> texts = new ArrayList<String>();
                for (Window window : Window.getWindows())
                {
                    if (window.isShowing())
                    {
                        labels(window, texts);
                    }
                }
                // Matches a whole label text exactly, not a part of it.
                return texts.contains(text);
            }
        });
    }

    private static void labels(Component component, List<String> texts)
    {
        // Only visible labels count, but the search goes into every container, whether it is
        // visible or not.
        if (component instanceof JLabel && component.isVisible())
        {
            texts.add(((JLabel) component).getText());
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                labels(child, texts);
            }
        }
    }

    /**
     * The match may be by component name or by text, and it must be a button or the cast fails.
     */
    private static void click(Container container, String nameOrText)
    {
        ((AbstractButton) find(container, nameOrText)).doClick();
    }
}
