/*
 * Scans LTE, WCDMA and DOWN at start. Each reachable site's type, name, id, software version and
 * three states must match the simulated sites. DOWN must show its failure, LTE must hold two
 * alarms, and the alarm view must display four. The test then aborts the waiting connections,
 * changes a cell on the simulated LTE site, and checks and rescans only LTE. It expects the new
 * blocking state on LTE while WCDMA's history size stays the same.
 */
package com.nokia.sb.frameworks.network;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.sim.SimSite;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.ScanSelectedBTSAction;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.ConnectionThreadService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Scan: the scan at start and "scan selected" against the simulated sites.
 */
public class NetworkModelTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void scanShowsEachSiteItsAlarmsAndTheDownOne() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA, DOWN).ready();
        answerLogin("admin", "admin1");
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()) && "OK".equals(site(WCDMA).getState()));
        waitUntilIdle();

        SiteNode lte = site(LTE);
        // The expected software version is read from the simulated site's swversion.xml instead of
        // being fixed, so the row is compared with whatever that file holds.
        assertEquals("LTE BTS|LTE-North-2|102|" + swVersion("127.0.0.2") + "|Operational|Faulty (1 of 3)|Unblocked (3 of 3)",
            describe(lte));
        assertEquals("WCDMA BTS|WCDMA-South-3|103|" + swVersion("127.0.0.3") + "|Operational|Working (6 of 6)|Blocked (1 of 6)",
            describe(site(WCDMA)));
        assertEquals(SiteNode.ProcessIconState.FAILED, site(DOWN).getProcessIconState());
        assertEquals("Site down", site(DOWN).getState());
        assertEquals(2, lte.getAlarms().size());
        assertEquals(4, ((PAlarmViewService) PoseidonRuntime.getRuntime().getService(PAlarmViewService.class))
            .getAlarmView().getSortedDisplayedAlarms().size());

        // Scan selected: only the checked site is read again, and it shows what changed on the site,
        // also after the waiting connections were aborted.
        ((ConnectionThreadService) PoseidonRuntime.getRuntime().getService(ConnectionThreadService.class)).abort();
        // Puts 55 into cell 1's "blocking" value on the simulated LTE site. The rescan must then
        // read Blocked (1 of 3), where the start scan read Unblocked (3 of 3).
        SimSite.open("127.0.0.2").setCell(1, "blocking", 55);
        // These are the history sizes before the rescan. LTE's must grow, which is what the wait
        // below watches, and WCDMA's must not, which shows that only the checked site was read.
        int lteHistory = lte.getHistory().getHistory().size();
        int wcdmaHistory = site(WCDMA).getHistory().getHistory().size();
        highlight(LTE);
        perform(CheckSelectedAction.class);
        perform(ScanSelectedBTSAction.class);
        waitFor("the rescan", () -> lte.getHistory().getHistory().size() > lteHistory);
        waitUntilIdle();
        assertEquals("Blocked (1 of 3)", lte.getBlockingState());
        assertEquals(wcdmaHistory, site(WCDMA).getHistory().getHistory().size());
    }

    /**
     * Returns the softwareReleaseVersion attribute of the root element of swversion.xml for the
     * simulated site at ip.
     */
    private static String swVersion(String ip) throws Exception
    {
        return SimSite.parse(SimSite.open(ip).file("swversion.xml")).getDocumentElement()
            .getAttribute("softwareReleaseVersion");
    }

    /**
     * Joins the seven shown fields with | in the same order as the expected strings above.
     */
    private static String describe(SiteNode n)
    {
        return n.getBTSType() + "|" + n.getName() + "|" + n.getBTSId() + "|" + n.getSWVersion() + "|"
            + n.getOperationalState() + "|" + n.getWorkingState() + "|" + n.getBlockingState();
    }
}
