/*
 * Checks login handling before site operations on LTE and WCDMA. A cancelled login leaves the scan
 * undone. A wrong viewer password brings an error, closed with Close, and then a second login. The
 * successful read-only login must then make a cell block on LTE fail with the read-only message.
 */
package com.nokia.sb.frameworks.connection;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.sb.action.impl.ScanSelectedBTSAction;
import com.nokia.sb.action.impl.SelectAllAction;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.ui.block.BlockUnblockCellItem;
import com.nokia.sb.ui.block.BlockUnblockCellModel;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Authentication: the login dialog before an operation: Cancel stops it, a wrong password is asked again, and a
 * read-only login skips write operations with its message.
 */
public class AuthenticationManagerTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void loginCancelWrongPasswordAndReadOnly() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA);
        // answerLogin(null, null) is the Cancel case, so the scan must not start: there is no icon
        // on LTE and no site is running.
        answerLogin(null, null);
        network().startScan(false);
        assertEquals(SiteNode.ProcessIconState.NONE, site(LTE).getProcessIconState());
        assertTrue(network().getRunningSites().isEmpty());

        perform(SelectAllAction.class);
        answerLogin("viewer", "wrong");
        perform(ScanSelectedBTSAction.class);
        // The wrong password's error is closed first, and the second login with the right viewer
        // password is answered after it. Both are awaited, so the two answers come in that order.
        await(pressButton("Close"));
        await(answerLogin("viewer", "viewer1"));
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()) && "OK".equals(site(WCDMA).getState()));
        waitUntilIdle();
        assertTrue(site(LTE).getUserProfile().isReadOnly());

        highlight(LTE);
        // Calls NetworkModel's blockUnblock directly instead of using the dialog. The refusal
        // shows as a FAILED icon with the state text checked below.
        network().blockUnblock(Collections.singletonList(new BlockUnblockCellItem(site(LTE), "1",
            BlockUnblockCellModel.BlockOperation.BLOCK, 1)));
        waitFor("the refusal", () -> site(LTE).getProcessIconState() == SiteNode.ProcessIconState.FAILED);
        assertEquals("Not allowed to block cells with read-only access", site(LTE).getState());
    }
}
