/*
 * Starts the site browser with four sites, answers the login, and checks the main window: its
 * title, its first and fourth menus, and a site table with four rows. It then waits for the
 * start-up scan to reach every site. Each of the three reachable sites must end with an OK icon,
 * and the DOWN site with FAILED.
 */
package com.nokia.sb.application;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.sb.frameworks.SiteNode;

import javax.swing.JMenuBar;
import javax.swing.JTable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start: the site browser starts with its window (menus from sbui.xml, site table) and scans every site of the
 * address list.
 */
public class SBApplicationTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void startShowsTheWindowAndScansAllSites() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA, FZM, DOWN).ready();
        answerLogin("admin", "admin1");
        assertTrue(frame().isShowing());
        assertEquals("Site Browser", frame().getTitle());
        JMenuBar menus = frame().getJMenuBar();
        assertEquals("File", menus.getMenu(0).getText());
        assertEquals("Commissioning", menus.getMenu(3).getText());
        assertEquals(4, ((JTable) find(frame().getContentPane(), "SiteNodeTable")).getRowCount());

        // The wait only needs FZM and DOWN to show some state text, not a particular one, so a
        // failed scan also ends it. waitUntilIdle then lets the remaining work settle before the
        // icons are read.
        waitFor("the scan", () -> !site(FZM).getState().isEmpty() && !site(DOWN).getState().isEmpty());
        waitUntilIdle();
        for (String ip : new String[] {LTE, WCDMA, FZM})
        {
            assertEquals(ip, SiteNode.ProcessIconState.OK, site(ip).getProcessIconState());
        }
        assertEquals(SiteNode.ProcessIconState.FAILED, site(DOWN).getProcessIconState());
    }
}
