/*
 * Runs site tests on two scanned sites and then drives a close request. A helper thread collects
 * the three buttons of the confirmation dialog and answers Cancel, so the close must be refused
 * and both sites must keep running. StoppAllAction afterwards must leave each site's state text
 * ending in "Stopped".
 */
package com.nokia.sb.application;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.sb.action.impl.SelectAllAction;
import com.nokia.sb.action.impl.StoppAllAction;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Stop: closing the window while operations run asks first (Cancel keeps them running), and Stop ends the
 * running operations of the selected sites.
 */
public class SBCloseListenerTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void closeAsksAndStopEndsRunningOperations() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA).ready();
        answerLogin("admin", "admin1");
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()) && "OK".equals(site(WCDMA).getState()));
        waitUntilIdle();

        perform(SelectAllAction.class);
        network().runSiteTests(TMP.newFolder("tests").getPath());
        // Both sites must be running before the close request, or the close might never ask at
        // all.
        waitFor("the site tests", () -> network().getRunningSites().size() == 2);
        // The answering thread fills this list, and the test reads it only after await(answer)
        // returns.
        final List<Component> buttons = new ArrayList<Component>();
        Thread answer = answer(JDialog.class, dialog -> {
            buttons.addAll(Arrays.asList(find(dialog, "Stop"), find(dialog, "Don't Stop"), find(dialog, "Cancel")));
            return "Cancel";
        });
        // A false result means the window stays open. The answer thread is started first so that
        // it can handle the dialog this call raises.
        assertFalse(LifecycleManager.getInstance().closeRequest());
        await(answer);
        assertEquals(3, buttons.size());
        // A null entry would mean find did not locate one of the three labels in the dialog.
        assertFalse(buttons.contains(null));
        assertEquals(2, network().getRunningSites().size());

        perform(StoppAllAction.class);
        waitUntilIdle();
        assertTrue(site(LTE).getState(), site(LTE).getState().endsWith("Stopped"));
        assertTrue(site(WCDMA).getState(), site(WCDMA).getState().endsWith("Stopped"));
    }
}
