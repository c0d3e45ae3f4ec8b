package com.nokia.em.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs start and usage, manager discovery and close: the launcher started in a child JVM (directly, or through
 * CLViewDriver, which answers its dialogs and presses its buttons) from a working folder prepared per case: usage and
 * parameter errors, the "no managers" error, the About tab's list of managers, and the close by Exit.
 */
public class CLStartTest
{
    private static final String USAGE = "Only mandatory parameter is:";
    private static final String NO_MANAGERS = "No valid element manager is installed in the NodeManagers folder.";

    @Rule
    public TemporaryFolder myTemp = new TemporaryFolder();

    private File myHome;
    private String myClXml;
    private String myOutput;

    /** An empty working folder, and the sample manager description with its class path from that folder. */
    @Before
    public void setUp() throws Exception
    {
        myHome = myTemp.newFolder("home");
        myClXml = LauncherTestSupport.sampleClXml(myHome);
    }

    /**
     * Start and usage: no parameters, -help and -? print the usage (before managers are read); -ui foo gives its error.
     */
    @Test
    public void usageAndBadParameterValue() throws Exception
    {
        for (String[] args : new String[][] {{}, {"-help"}, {"-?"}})
        {
            assertEquals(1, launch("com.nokia.em.poseidon.PoseidonStarter", args));
            assertTrue(myOutput, myOutput.contains(USAGE));
        }
        assertEquals(1, launch("com.nokia.em.launcher.ui.CLViewDriver", "Close", "dialog", "-help", "-erroroutput", "gui"));
        assertTrue(myOutput, myOutput.contains(USAGE));

        install("standin", myClXml);
        assertEquals(1, launch("com.nokia.em.poseidon.PoseidonStarter", "-start", "BTS", "-ui", "foo"));
        assertTrue(myOutput, myOutput.contains("Parameter -ui accepts only the value noui."));
    }

    /**
     * Manager discovery: descriptions that do not parse, other files, a master candidate with no element, a missing
     * jre version or manager folder leave no valid manager: the error is printed under -ui noui, else always a dialog.
     */
    @Test
    public void noValidManagerEndsTheStart() throws Exception
    {
        install("standin", myClXml.replace("<masterCandidate networkElementName=\"BTS\"/>",
            "<masterCandidate networkElementName=\"OTHER\"/>"));
        Files.write(new File(myHome, "NodeManagers/standin/readme.txt").toPath(), "text".getBytes("UTF-8"));
        install("broken", "not a description");
        String[] noui = {"-start", "BTS", "-ui", "noui", "-ne", "127.0.0.1", "-pw", "user:pass"};
        assertEquals(1, launch("com.nokia.em.poseidon.PoseidonStarter", noui));
        assertTrue(myOutput, myOutput.contains(NO_MANAGERS));
        assertEquals(1, launch("com.nokia.em.launcher.ui.CLViewDriver", "Close", "dialog", "-start", "BTS"));
        assertTrue(myOutput, myOutput.contains(NO_MANAGERS));

        install("standin", myClXml.replace("javaVersion=\"current\"", "javaVersion=\"9.9\""));
        install("broken", myClXml.replace("managerPath=\"standin\"", "managerPath=\"gone\""));
        assertEquals(1, launch("com.nokia.em.poseidon.PoseidonStarter", noui));
        assertTrue(myOutput, myOutput.contains(NO_MANAGERS));
    }

    /**
     * Manager discovery: a description without what every manager needs is skipped; the About tab lists the valid
     * manager and an older one whose Java is missing, and selecting the latter shows that it is not complete.
     */
    @Test
    public void aboutListsTheManagersFound() throws Exception
    {
        install("standin", myClXml);
        install("older", myClXml.replace("javaVersion=\"current\"", "javaVersion=\"9.9\"")
            .replace("<valueProvider value=\"1\">", "<valueProvider value=\"0\">").replace(">1.0.0<", ">0.9.0<"));
        install("broken", "<manager notationVersion=\"4.0\" type=\"BTS\"><managerInformation/></manager>");
        Process launcher = LauncherTestSupport.start(myHome, "com.nokia.em.launcher.ui.CLViewDriver",
            new String[] {"aboutview", "1", "-start", "BTS", "-startView", "aboutview"});
        try
        {
            assertTrue(LauncherTestSupport.output(myHome),
                LauncherTestSupport.waitFor(new File(myHome, "out.txt"), "Manager not complete"));
            myOutput = LauncherTestSupport.output(myHome);
            assertTrue(myOutput, myOutput.contains("row SW1.0 1.0.0 (2024-01-15)")
                && myOutput.contains("row SW1.0 0.9.0"));
        }
        finally
        {
            launcher.destroyForcibly();
        }
    }

    /** Close: Exit saves the settings and ends the launcher. */
    @Test
    public void exitSavesTheSettings() throws Exception
    {
        install("standin", myClXml);
        assertEquals(0, launch("com.nokia.em.launcher.ui.CLViewDriver", "Exit", "-", "-start", "BTS"));
        Properties settings = new Properties();
        settings.load(Files.newInputStream(new File(myHome, "settings/CL.properties").toPath()));
        assertEquals("Exit", settings.getProperty("driver.pressed"));
    }

    private void install(String folder, String description) throws Exception
    {
        LauncherTestSupport.install(myHome, folder, description);
    }

    private int launch(String mainClass, String... args) throws Exception
    {
        int exit = LauncherTestSupport.end(LauncherTestSupport.start(myHome, mainClass, args));
        myOutput = LauncherTestSupport.output(myHome);
        return exit;
    }
}
