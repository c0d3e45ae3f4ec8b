/*
 * Scans LTE, checks it, chooses an output folder, answers the login and runs GetPMFilesAction. The
 * file PM_Counters_LTE-North-2.zip in that folder must then hold exactly the files of the
 * simulated site's pm folder.
 */
package com.nokia.sb.frameworks.pm;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.sim.SimSite;
import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.GetPMFilesAction;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PM files: the PM files of the selected site saved to the chosen folder.
 */
public class PMFileGetterTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test(timeout = 30000)
    public void pmFilesAreZippedIntoTheChosenFolder() throws Exception
    {
        start(TMP.getRoot(), LTE).ready();
        answerLogin("admin", "admin1");
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()));
        waitUntilIdle();

        File out = TMP.newFolder("pm");
        highlight(LTE);
        perform(CheckSelectedAction.class);
        chooseFile(out);
        answerLogin("admin", "admin1");
        perform(GetPMFilesAction.class);
        waitUntilIdle();

        // Both lists are sorted, so the comparison ignores the order of the folder listing and of
        // the zip entries. A missing or extra file still fails it.
        List<String> onSite = Arrays.asList(SimSite.open("127.0.0.2").file("pm").list());
        Collections.sort(onSite);
        try (ZipFile zip = new ZipFile(new File(out, "PM_Counters_LTE-North-2.zip")))
        {
            assertEquals(onSite, zip.stream().map(e -> e.getName()).sorted().collect(Collectors.toList()));
        }
    }
}
