/*
 * Scans one LTE site, then checks that the progress history dialog lists that scan and that Save
 * As writes exactly the rows shown. A second thread plays the user: it waits for the dialog's
 * table, copies each row as "column 0, tab, column 1", chooses the target file, clicks Save As and
 * then Close. It is started before ProgressHistoryAction runs, so it is already waiting when the
 * dialog appears. The main thread joins it before asserting on the captured rows.
 */
package com.nokia.sb.ui.progress.history;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.ProgressHistoryAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Progress history: the progress history of a site, with Save As.
 */
public class ProgressHistoryTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    /**
     * The timeout fails the test after 30 seconds instead of letting it hang when the dialog or
     * the user thread never finishes.
     */
    @Test(timeout = 30000)
    public void historyShowsTheScanAndSavesItAsShown() throws Exception
    {
        start(TMP.getRoot(), LTE).ready();
        answerLogin("admin", "admin1");
        // The history is read only after the scan has reached "OK", so its last entry can be
        // checked against that state.
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()));
        waitUntilIdle();
        highlight(LTE);
        perform(CheckSelectedAction.class);

        File saved = new File(TMP.getRoot(), "history.txt");
        List<String> shown = new ArrayList<String>();
        // The thread and the lambdas inside it add to the shared list shown.
        Thread user = new Thread(() ->
        {
            try
            {
                waitFor("the history dialog", () -> table() != null);
                // The table is read on the event dispatch thread, like the button clicks below.
                onEDT(() ->
                {
                    JTable table = table();
                    for (int row = 0; row < table.getRowCount(); row++)
                    {
                        shown.add(table.getValueAt(row, 0) + "\t" + table.getValueAt(row, 1));
                    }
                });
                chooseFile(saved);
                onEDT(() -> saveButton(SwingUtilities.getWindowAncestor(table())).doClick());
                onEDT(() -> ((AbstractButton) find(SwingUtilities.getWindowAncestor(table()), "Close")).doClick());
            }
            catch (Exception e)
            {
                // The exception is rethrown unchecked so the lambda compiles; it ends only this
                // thread, and the assertions after join then fail on what was captured.
                throw new IllegalStateException(e);
            }
        });
        user.start();
        perform(ProgressHistoryAction.class);
        user.join();

        // One row per entry of the site's history; the rows run from "Connecting" to "OK" in their
        // state column.
        assertEquals(site(LTE).getHistory().getHistory().size(), shown.size());
        assertEquals("Connecting", shown.get(0).split("\t")[1]);
        assertEquals("OK", shown.get(shown.size() - 1).split("\t")[1]);
        // The saved file must hold the same tab-joined lines, in the same order.
        assertEquals(shown, Files.readAllLines(saved.toPath()));
    }

    /**
     * Returns the first showing window's "ProgressTable", or null while no dialog is up, which
     * makes it the polling condition above.
     */
    private static JTable table()
    {
        for (Window window : Window.getWindows())
        {
            Component table = window.isShowing() ? find(window, "ProgressTable") : null;
            if (table != null)
            {
                return (JTable) table;
            }
        }
        return null;
    }

    /**
     * Searches depth-first through the nested containers for a button whose action is named "Save
     * As...", and returns null if there is none.
     */
    private static AbstractButton saveButton(Container parent)
    {
        for (Component child : parent.getComponents())
        {
            if (child instanceof AbstractButton && ((AbstractButton) child).getAction() != null
                && "Save As...".equals(((AbstractButton) child).getAction().getValue(Action.NAME)))
            {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? saveButton((Container) child) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
