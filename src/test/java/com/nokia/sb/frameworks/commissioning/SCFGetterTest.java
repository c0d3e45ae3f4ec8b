/*
 * Drives SCF backup through SCFGetterAction for the LTE and WCDMA sites, comparing each saved file
 * byte for byte with the simulated site's scf.xml. It covers three cases: a plain backup to an
 * empty folder, a Replace answer when one file already exists, and both sites meeting existing
 * files at once. In that last case one file is replaced, and the other, after Cancel, goes to a
 * second chosen folder. Finally it calls NetworkModel's SCF get and vendor SCF get and checks that
 * the site keeps both files.
 */
package com.nokia.sb.frameworks.commissioning;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.sim.SimSite;
import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.SCFGetterAction;
import com.nokia.sb.action.impl.UncheckSelectedAction;
import com.nokia.sb.frameworks.SiteNode;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SCF backup to a folder (replace, or another folder when the file exists), SCF get and vendor SCF get.
 */
public class SCFGetterTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test(timeout = 30000)
    public void backupGetAndVendorGetOfTheSitesSCF() throws Exception
    {
        start(TMP.getRoot(), LTE, WCDMA).ready();
        answerLogin("admin", "admin1");
        waitFor("the scan", () -> "OK".equals(site(LTE).getState()) && "OK".equals(site(WCDMA).getState()));
        waitUntilIdle();

        File out = TMP.newFolder("out");
        highlight(LTE, WCDMA);
        perform(CheckSelectedAction.class);
        backup(out);
        // A backup file name is SCFBackup_, then the site name, then today's date in yyyyMMdd
        // form, then .xml.
        File lte = new File(out, "SCFBackup_LTE-North-2_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xml");
        assertArrayEquals(bytes(SimSite.open("127.0.0.2").file("scf.xml")), bytes(lte));
        // Two files means the WCDMA site was backed up into the same folder as well.
        assertEquals(2, out.list().length);

        // The file exists: Replace overwrites it.
        highlight(WCDMA);
        // With WCDMA unchecked, only LTE is backed up, so the single Replace press below answers
        // the only question.
        perform(UncheckSelectedAction.class);
        Files.write(lte.toPath(), "old".getBytes());
        // The press is started on its own thread before backup, because backup waits until idle
        // and the question has to be answered during that wait.
        Thread replace = pressButton("Replace");
        backup(out);
        replace.join();
        assertArrayEquals(bytes(SimSite.open("127.0.0.2").file("scf.xml")), bytes(lte));

        // Two sites' files exist, and both sites come to ask: Replace on one's question overwrites its file, Cancel
        // on the other's asks for another folder, and its backup goes there.
        highlight(LTE, WCDMA);
        perform(CheckSelectedAction.class);
        File wcdma = new File(out, lte.getName().replace("LTE-North-2", "WCDMA-South-3"));
        Files.write(lte.toPath(), "old".getBytes());
        Files.write(wcdma.toPath(), "old".getBytes());
        File other = TMP.newFolder("other");
        chooseFile(out);
        answerLogin("admin", "admin1");
        perform(SCFGetterAction.class);
        // Waiting until both sites are in Saving SCF makes both questions pending. The order they
        // ask in is not fixed, so the test later works out which site got Replace.
        waitFor("both sites saving", () -> "Saving SCF".equals(site(LTE).getState())
            && "Saving SCF".equals(site(WCDMA).getState()));
        Thread.sleep(500);
        await(pressButton("Replace"));
        await(pressButton("Cancel"));
        chooseFile(other);
        waitUntilIdle();
        // The second folder must hold exactly one file, and its name tells whether LTE was the
        // site that got Cancel. The asserts below pick files and addresses from that: the moved
        // site's old file still reads "old", its new copy matches its own site, and the replaced
        // file matches the other site.
        boolean lteMoved = other.list()[0].equals(lte.getName());
        assertEquals(1, other.list().length);
        assertEquals("old", new String(bytes(lteMoved ? lte : wcdma)));
        assertArrayEquals(bytes(SimSite.open(lteMoved ? "127.0.0.2" : "127.0.0.3").file("scf.xml")),
            bytes(other.listFiles()[0]));
        assertArrayEquals(bytes(SimSite.open(lteMoved ? "127.0.0.3" : "127.0.0.2").file("scf.xml")),
            bytes(lteMoved ? wcdma : lte));
        assertEquals(SiteNode.ProcessIconState.OK, site(LTE).getProcessIconState());

        // SCF get and vendor SCF get (NetworkModel's calls, no menu entry) keep the site's files.
        answerLogin("admin", "admin1");
        network().startSCFGet();
        waitFor("the SCF", () -> site(LTE).getSCF() != null);
        waitUntilIdle();
        answerLogin("admin", "admin1");
        network().startVendorSCFGet();
        waitFor("the vendor SCF", () -> site(LTE).getVendorSCF() != null);
        waitUntilIdle();
        assertArrayEquals(bytes(SimSite.open("127.0.0.2").file("scf.xml")), bytes(site(LTE).getSCF()));
        assertArrayEquals(bytes(SimSite.open("127.0.0.2").file("vendor.xml")), bytes(site(LTE).getVendorSCF()));
    }

    /**
     * Arms the folder choice and the login answer before performing the action, then waits until
     * idle so the files are written before the caller checks them.
     */
    private static void backup(File folder) throws Exception
    {
        chooseFile(folder);
        answerLogin("admin", "admin1");
        perform(SCFGetterAction.class);
        waitUntilIdle();
    }

    private static byte[] bytes(File file) throws Exception
    {
        return Files.readAllBytes(file.toPath());
    }
}
