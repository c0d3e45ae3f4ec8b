/*
 * Checks the start-site-manager action against a small shell script install. Class setup starts
 * the browser with the LTE site, scans it and selects it. The test first points the install folder
 * at an empty folder, where the action's dialog is closed with Close and the script must not run.
 * It then points the folder at the one holding the script, whose output line records the working
 * directory and the arguments it received.
 */
package com.nokia.sb.frameworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.sb.SBTestSupport;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.impl.StartBTSManagerAction;
import com.nokia.sb.application.SBProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start site manager for the selected site: the install's start script gets the site's address and the credentials the
 * user gave, in the install folder; an install folder without the script gives its error.
 */
public class BTSManagerStartterTest
{
    @ClassRule
    public static final TemporaryFolder TEMP = new TemporaryFolder();

    @BeforeClass
    public static void startSiteBrowser() throws Exception
    {
        SBTestSupport.start(TEMP.getRoot(), SBTestSupport.LTE);
        SBTestSupport.scan(SBTestSupport.LTE);
        SBTestSupport.site(SBTestSupport.LTE).setSelected(true);
    }

    @Test
    public void startsTheInstallWithAddressAndCredentials() throws Exception
    {
        final File install = TEMP.newFolder("install");
        File script = new File(install, "BTSSiteManager.sh");
        // The script writes its working directory and all of its arguments to started.txt in its
        // current directory, so the file appears in install only when the action runs the script
        // there.
        Files.write(script.toPath(), "#!/bin/sh\necho \"$PWD $*\" > started.txt\n".getBytes(StandardCharsets.UTF_8));
        script.setExecutable(true);
        // With an install folder lacking BTSSiteManager.sh, the action must stop at its error; the
        // Close press ends that dialog, and started.txt must not appear in the real install.
        setInstallFolder(TEMP.newFolder("empty"));
        startManager();
        SBTestSupport.pressButton("Close").join();
        assertFalse(new File(install, "started.txt").exists());

        setInstallFolder(install);
        startManager();
        // The shell redirect creates the file before echo writes into it, so the wait is on a
        // non-zero length rather than on the file existing.
        SBTestSupport.waitFor("the start script", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return new File(install, "started.txt").length() > 0;
            }
        });
        // The expected line is the install folder's canonical path followed by the -ne address and
        // the -pw user:password arguments that the action passes to the script.
        assertEquals(install.getCanonicalPath() + " -ne 127.0.0.2 -pw admin:admin1",
            new String(Files.readAllBytes(new File(install, "started.txt").toPath()), StandardCharsets.UTF_8).trim());
    }

    /**
     * Sets the install folder on the runtime's SBProperties service, which is where the action
     * looks for the script.
     */
    private static void setInstallFolder(File folder)
    {
        ((SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class))
            .setBTSSiteManagerInstallationFolder(folder.getPath());
    }

    /**
     * Runs the registered action's executable directly on the calling thread instead of going
     * through a menu.
     */
    private static void startManager()
    {
        ((SBAction<?>) ActionRegistry.getInstance().get(StartBTSManagerAction.class)).getExecutable().execute();
    }
}
