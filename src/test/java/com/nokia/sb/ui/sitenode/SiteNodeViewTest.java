/*
 * Starts three sites, waits for two scans, and then drives selection and clipboard actions on the
 * site table through perform. Highlighting rows decides which sites CheckSelectedAction checks and
 * which rows the copy actions read. The checked sites are read back from
 * network().getSelectedSites(), and the copies from the system clipboard. The popup menu is built
 * on its own and read by item name. Finally the table is sorted and a single cell is copied, to
 * show that the copy follows the highlighted site rather than its row position.
 */
package com.nokia.sb.ui.sitenode;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.CopySelectedCellAction;
import com.nokia.sb.action.impl.CopySelectedIpAddressAction;
import com.nokia.sb.action.impl.CopySelectedSitesInformationAction;
import com.nokia.sb.action.impl.DeselectAllAction;
import com.nokia.sb.action.impl.SelectAllAction;
import com.nokia.sb.action.impl.UncheckSelectedAction;
import com.nokiasiemens.widgets.table.PTableModelSorter;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Site table and selection: checking the highlighted sites, select and deselect all, the popup menu and the copies to
 * the clipboard, also when the table is sorted.
 */
public class SiteNodeViewTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void selectionPopupAndClipboard() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA, DOWN).ready();
        answerLogin("admin", "admin1");
        // Only LTE and WCDMA must reach "OK"; DOWN's state is not awaited.
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()) && "OK".equals(site(WCDMA).getState()));
        waitUntilIdle();

        highlight(LTE, DOWN);
        perform(CheckSelectedAction.class);
        // The checked sites come back in table order, LTE before DOWN.
        assertEquals(Arrays.asList(site(LTE), site(DOWN)), network().getSelectedSites());
        // With sites checked, the popup offers these five named items in this order; unnamed items
        // are skipped by popupItems.
        assertEquals(Arrays.asList("UncheckSelectedAction", "SelectAllAction", "DeselectAllAction",
            "CopySelectedSitesInformationAction", "CopySelectedIpAddressAction"), popupItems());
        perform(UncheckSelectedAction.class);
        assertTrue(network().getSelectedSites().isEmpty());
        perform(SelectAllAction.class);
        // Select all checks all three sites, DOWN included.
        assertEquals(3, network().getSelectedSites().size());
        perform(DeselectAllAction.class);
        assertTrue(network().getSelectedSites().isEmpty());

        highlight(LTE, WCDMA);
        perform(CopySelectedIpAddressAction.class);
        assertEquals("127.0.0.2" + System.lineSeparator() + "127.0.0.3", clipboard());
        perform(CopySelectedSitesInformationAction.class);
        // The clipboard text is passed as the failure message, so a mismatch shows what was
        // copied.
        assertTrue(clipboard(), clipboard().contains("LTE-North-2") && clipboard().contains("WCDMA-South-3"));

        // Sorted by address downwards, the highlighted cell is still the one copied.
        onEDT(() -> ((PTableModelSorter) table().getModel()).sortByColumn(2, false));
        // After the descending sort the rows may sit in a different order, yet copying the
        // highlighted LTE row's cell must still give LTE's address.
        highlight(LTE);
        perform(CopySelectedCellAction.class);
        assertEquals("127.0.0.2", clipboard());
    }

    private static JTable table()
    {
        // The site table is looked up by component name inside the main frame's content pane.
        return (JTable) find(frame().getContentPane(), "SiteNodeTable");
    }

    /**
     * Builds a fresh SitePopupMenu on the event dispatch thread, shows it over the table at (5,
     * 5), and collects the names of its items. It then hides the menu again.
     */
    private static List<String> popupItems() throws Exception
    {
        final List<String> names = new ArrayList<String>();
        onEDT(() -> {
            SitePopupMenu menu = new SitePopupMenu();
            menu.show(table(), 5, 5);
            for (Component item : menu.getComponents())
            {
                if (item.getName() != null)
                {
                    names.add(item.getName());
                }
            }
            menu.setVisible(false);
        });
        return names;
    }

    private static String clipboard() throws Exception
    {
        // Reads the system clipboard as plain text, which is what the copy actions are checked
        // against.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}
