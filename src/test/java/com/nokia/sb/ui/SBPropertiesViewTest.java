/*
 * Scans LTE and WCDMA, checks LTE through the table's check box cell, highlights it, and works its
 * properties panel. A rescan of WCDMA must leave LTE's labels in the panel. The Block/Unblock
 * dialog then blocks two cells. A second run, with cell 3's state changed on the simulated site,
 * must end with failures. The texts helper collects every label text in the window for the panel
 * check.
 */
package com.nokia.sb.ui;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.sim.SimSite;
import com.nokia.sb.frameworks.progress.history.ProgressHistoryItem;
import com.nokia.sb.ui.block.BlockUnblockCellView;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Properties panel and block/unblock cells: the properties panel of the highlighted site, and its Block/Unblock button
 * whose dialog changes the chosen cells on the site, with a result per cell.
 */
public class SBPropertiesViewTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void panelShowsTheSiteAndBlocksChosenCells() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA).ready();
        answerLogin("admin", "admin1");
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()) && "OK".equals(site(WCDMA).getState()));
        waitUntilIdle();

        // One click on the site's check box checks it, then highlights it.
        onEDT(() -> ((JTable) find(frame().getContentPane(), "SiteNodeTable")).setValueAt(Boolean.TRUE, 0, 0));
        highlight(LTE);
        final AbstractButton blockUnblock = (AbstractButton) find(frame().getContentPane(), "Properties.BlockUnblock");
        assertTrue(blockUnblock.isEnabled());

        // Another site's scan leaves the highlighted site in the panel and to Block/Unblock.
        int scans = site(WCDMA).getHistory().getHistory().size();
        // The WCDMA scan is started on the event thread. The history size taken before it lets the
        // wait see when the scan has added an entry.
        onEDT(() -> site(WCDMA).scan());
        waitFor("the other scan", () -> site(WCDMA).getHistory().getHistory().size() > scans);
        waitUntilIdle();
        // An empty task queued on the event thread after the scan's updates, before the labels are
        // read.
        onEDT(() -> { });
        List<String> texts = texts(frame().getContentPane(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Properties for LTE-North-2 (127.0.0.2)",
            "Offline", "Read and write", "Local cell ID 3", "Faulty", "Unblocked")));
        // The answer is set up before the click, because the click opens the dialog. It chooses
        // Block, ticks rows 0 and 1, and names the OK button to press.
        answer(BlockUnblockCellView.class, dialog -> {
            ((JRadioButton) find(dialog, "Block")).doClick();
            JTable cells = (JTable) find(dialog, "BlockUnblockCellTable");
            cells.setValueAt(Boolean.TRUE, 0, 0);
            cells.setValueAt(Boolean.TRUE, 1, 0);
            return "BlockUnblock.OkButton";
        });
        onEDT(() -> blockUnblock.doClick());
        // Waits for the operation to be running and then for idle, so the block has both started
        // and ended before its results are read.
        waitFor("the block", () -> site(LTE).isRunning());
        waitUntilIdle();
        List<String> history = new ArrayList<String>();
        for (ProgressHistoryItem item : site(LTE).getHistory().getHistory())
        {
            history.add(item.getState());
        }
        // Each cell gets its own history entry, and the site's summary state and its blocking
        // state, 2 of 3, must follow.
        assertTrue(history.toString(), history.containsAll(Arrays.asList("Cell 1 blocked", "Cell 2 blocked")));
        assertEquals("Cells blocked", site(LTE).getState());
        assertEquals("Blocked (2 of 3)", site(LTE).getBlockingState());
        // Raw values the simulated site must hold after the block: 55 for cell 2, which was
        // ticked, and 57 for cell 3.
        assertEquals(55, SimSite.open("127.0.0.2").getCell(2, "blocking"));
        assertEquals(57, SimSite.open("127.0.0.2").getCell(3, "blocking"));

        // A cell whose block fails in block and unblock still lets the operation end, with failures.
        SimSite.open("127.0.0.2").setCell(3, "state", 58);
        // In this run only row 2 is ticked, with the combined block and unblock operation.
        answer(BlockUnblockCellView.class, dialog -> {
            ((JRadioButton) find(dialog, "Block and unblock")).doClick();
            ((JTable) find(dialog, "BlockUnblockCellTable")).setValueAt(Boolean.TRUE, 2, 0);
            return "BlockUnblock.OkButton";
        });
        onEDT(() -> blockUnblock.doClick());
        waitFor("the block and unblock", () -> site(LTE).isRunning());
        waitUntilIdle();
        assertEquals("Cells unblocked with failures", site(LTE).getState());
    }

    /**
     * Walks the component tree depth first and appends every JLabel's text, including nested ones,
     * to texts, which it then returns. A JLabel is itself a Container, so its children are walked
     * too.
     */
    private static List<String> texts(Container parent, List<String> texts)
    {
        for (Component child : parent.getComponents())
        {
            if (child instanceof JLabel)
            {
                texts.add(((JLabel) child).getText());
            }
            if (child instanceof Container)
            {
                texts((Container) child, texts);
            }
        }
        return texts;
    }
}
