package com.nokia.sb.action.rules;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.sb.action.impl.BlockUnblockCellAction;
import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.ProgressHistoryAction;
import com.nokia.sb.action.impl.UncheckSelectedAction;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules that must judge the highlighted or selected sites, whichever site an event names.
 */
public class SiteRulesTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void rulesFollowTheSelectionNotTheEventsSite() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA, DOWN).ready();
        answerLogin("admin", "admin1");
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()) && !site(DOWN).getState().isEmpty());
        waitUntilIdle();

        // Block/unblock works on the highlighted, checked site; news of another site keeps it enabled.
        highlight(LTE);
        perform(CheckSelectedAction.class);
        assertTrue(enabled(BlockUnblockCellAction.class));
        onEDT(() -> network().notifyOperationChange(site(WCDMA)));
        assertTrue(enabled(BlockUnblockCellAction.class));

        // The progress history needs the selected site to have been scanned, not the site of the event.
        highlight(LTE);
        perform(UncheckSelectedAction.class);
        highlight(DOWN);
        perform(CheckSelectedAction.class);
        assertFalse(enabled(ProgressHistoryAction.class));
        onEDT(() -> network().notifyOperationChange(site(LTE)));
        assertFalse(enabled(ProgressHistoryAction.class));
    }

    private static boolean enabled(Class<?> action)
    {
        return ActionRegistry.getInstance().get(action).isEnabled();
    }
}
