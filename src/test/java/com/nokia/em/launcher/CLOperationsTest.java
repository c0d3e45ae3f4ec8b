/*
 * Runs the launcher, or the window driver CLViewDriver, in a child JVM from a fresh working folder
 * that holds the sample manager description. It checks the manager's log, the launcher's output
 * and exit code, and the files the launcher writes. The snapshot and prevalidation tests call
 * launch, which deletes the manager log, runs to the end and captures the output. The SCF and tool
 * tests call start and kill the process once the expected line appears. Helpers build snapshot
 * zips, tool descriptions and input files in the working folder.
 */
package com.nokia.em.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SCF tab, snapshots, prevalidation and tools: the launcher started in a child JVM from a prepared working folder (jre/current, the sample
 * NodeManagers/standin/cl.xml reaching the stand-in manager) opens snapshots, prevalidates plans, and from its
 * window (driven by CLViewDriver) creates an SCF and launches tools.
 */
public class CLOperationsTest
{
    @Rule
    public TemporaryFolder myTemp = new TemporaryFolder();

    private File myHome;
    private File myLog;
    /**
     * Class path of the manager's classes, relative to NodeManagers/standin, since the help tool
     * below prefixes it with that folder.
     */
    private String myClasses;
    private String myOutput;

    /** Prepares the launcher's working folder. */
    @Before
    public void setUp() throws Exception
    {
        myHome = myTemp.newFolder("home");
        myLog = new File(myHome, "manager.log");
        myClasses = LauncherTestSupport.standInClasses(myHome);
        LauncherTestSupport.install(myHome, "standin", LauncherTestSupport.sampleClXml(myHome));
    }

    /** SCF tab: the SCF tab lists the manager, and Create starts it for the scf operation. */
    @Test
    public void scfCreateStartsTheManager() throws Exception
    {
        // The driver opens the SCF view and presses Create, after which the manager log must show
        // the scf operation.
        Process launcher = start("com.nokia.em.launcher.ui.CLViewDriver", "", "CLSCFView.Create", "0", "-startView", "scfview");
        try
        {
            assertTrue(log(), LauncherTestSupport.waitFor(myLog, "<opName>scf</opName>"));
        }
        finally
        {
            launcher.destroyForcibly();
        }
    }

    /** Snapshot: -snapshot opens a zip (path with a space) with the manager; other zips give their message, exit 1. */
    @Test
    public void snapshotOpensWithTheCompatibleManager() throws Exception
    {
        // The space in the folder name checks path handling: the snapshot_url sent to the manager
        // is the file URI, in which the space becomes %20.
        File folder = myTemp.newFolder("my snapshots");
        File good = zip(new File(folder, "good.zip"), "BTS", 1);
        assertEquals(0, launch("showGUI send managerClosed closeCL=true desiredAction=", "-snapshot", good.getPath()));
        assertTrue(log(), log().contains("<opName>snapshot</opName>")
            && log().contains("<key>snapshot_url</key><value>" + good.toURI().toURL()));

        // A zip naming manager major 2 is refused with a message naming the manager and release it
        // was made with. The type WCDMA finds no manager, and a text file is not a snapshot. Each
        // of these ends with exit 1.
        assertEquals(1, launch("", "-snapshot", zip(new File(folder, "newer.zip"), "BTS", 2).getPath()));
        assertTrue(myOutput, myOutput.contains("The snapshot was made with StandInManager SW1.0"));
        assertEquals(1, launch("", "-snapshot", zip(new File(folder, "other.zip"), "WCDMA", 1).getPath()));
        assertTrue(myOutput, myOutput.contains("No installed manager can open snapshots of this element type."));
        File notZip = new File(folder, "plain.zip");
        Files.write(notZip.toPath(), "text".getBytes("UTF-8"));
        assertEquals(1, launch("", "-snapshot", notZip.getPath()));
        assertTrue(myOutput, myOutput.contains("The file is not a valid snapshot file."));
    }

    /**
     * Prevalidation: a plan of a known release is prevalidated by the manager (exit 0, exit 1 when the manager dies);
     * errors go to the feedback file (exit 1).
     */
    @Test
    public void prevalidationRunsTheManagerOrWritesErrors() throws Exception
    {
        // The sample plan's release SW1.0 matches the installed manager; replacing it with SW9.9
        // below makes the launcher write an ERROR state to the feedback file instead of starting a
        // manager.
        String plan = new String(Files.readAllBytes(Paths.get("stubs/launcher-home/plans/BTS-plan.xml")), "UTF-8");
        File feedback = new File(myHome, "feedback.xml");
        File planFile = write("plan.xml", plan);
        assertEquals(0, launch("", "-planfile", planFile.getPath(), "-feedbackfile", feedback.getPath()));
        assertTrue(log(), log().contains("<opName>prevalidation</opName>")
            && log().contains("<key>pv_report_url</key><value>" + feedback.toURI().toURL()));
        // The manager exiting with 5 during the operation turns the launcher's exit code into 1.
        assertEquals(1, launch("startOperation exit 5", "-planfile", planFile.getPath(), "-feedbackfile",
            feedback.getPath()));

        File unknown = write("unknown.xml", plan.replace("SW1.0", "SW9.9"));
        assertEquals(1, launch("", "-planfile", unknown.getPath(), "-feedbackfile", feedback.getPath()));
        // Every run reuses the feedback file, so it is read again after each one.
        String results = new String(Files.readAllBytes(feedback.toPath()), StandardCharsets.UTF_8);
        assertTrue(results, results.contains("<p name=\"state\">ERROR</p>")
            && results.contains("Required manager version not available"));

        File broken = write("broken.xml", "not a plan");
        assertEquals(1, launch("", "-planfile", broken.getPath(), "-feedbackfile", feedback.getPath()));
        results = new String(Files.readAllBytes(feedback.toPath()), StandardCharsets.UTF_8);
        // The error names the plan by its file URL, as built from broken.toURI().
        assertTrue(results, results.contains("Cannot parse plan file: " + broken.toURI().toURL()));
    }

    /** Tools tab: Launch starts the selected tool (java start) or help entry (command line), each word an argument. */
    @Test
    public void launchStartsTheTool() throws Exception
    {
        // Tool descriptions are read from the tools folder of the manager's folder. probe.xml
        // starts a Java class with the manager's class path; help.xml runs a command line through
        // jre/current/bin/java.
        File tools = new File(myHome, "NodeManagers/standin/tools");
        tools.mkdir();
        File toolLog = new File(myHome, "tool.log");
        File helpLog = new File(myHome, "help.log");
        Files.write(new File(tools, "probe.xml").toPath(), tool("Probe", "<toolPath>NodeManagers/standin</toolPath><java>"
            + "<javaVersion>current</javaVersion><classPath><path>" + myClasses + "</path></classPath>"
            + "<startClass>standin.StandInManager</startClass><applicationParams>-standinlog " + toolLog
            + " -mode java</applicationParams></java>").getBytes("UTF-8"));
        Files.write(new File(tools, "help.xml").toPath(), tool("Help", "<toolPath>jre/current/bin/java</toolPath>"
            + "<cmdLineParams> -cp NodeManagers/standin/" + myClasses + " standin.StandInManager -standinlog " + helpLog
            + " -mode help</cmdLineParams>").getBytes("UTF-8"));
        // Rows: Tools, Probe, Help, its entry.
        for (Object[] row : new Object[][] {{"1", toolLog}, {"3", helpLog}})
        {
            // row[0] is the table row whose Launch the driver presses, and row[1] is the log that
            // the launched program writes.
            Process launcher = start("com.nokia.em.launcher.ui.CLViewDriver", "", "CLToolView.Launch", (String) row[0],
                "-startView", "toolview");
            try
            {
                // Both the start line and the mode argument must reach the log, showing that the
                // parameters arrived as separate words.
                assertTrue(row[1].toString(), LauncherTestSupport.waitFor((File) row[1], "started with")
                    && LauncherTestSupport.waitFor((File) row[1], "mode"));
            }
            finally
            {
                launcher.destroyForcibly();
            }
        }
    }

    /**
     * Builds a tool description with version 1.0.0 and hidden versions, placing start inside
     * startParameters as given.
     */
    private static String tool(String name, String start)
    {
        return "<tool notationVersion=\"1.0\"><toolInformation><toolName>" + name + "</toolName><toolBuild>1.0.0"
            + "</toolBuild><toolDescription>d</toolDescription><toolTip>t</toolTip></toolInformation><startParameters>"
            + start + "</startParameters><version versionName=\"" + name + "\" showVersions=\"false\"><major value=\"1\">"
            + "<minor value=\"0\"><build value=\"0\"/></minor></major></version></tool>";
    }

    /**
     * Writes a zip with one entry, snapshotDesc.xml, naming the element type and the manager's
     * major version; minor and build are 0 and the release is always SW1.0.
     */
    private File zip(File file, String type, int major) throws IOException
    {
        ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file.toPath()));
        out.putNextEntry(new ZipEntry("snapshotDesc.xml"));
        out.write(("<snapshotDesc><managerType>" + type + "</managerType><managerShortName>StandInManager"
            + "</managerShortName><softwareReleaseVersion>SW1.0</softwareReleaseVersion><managerVersion><major>" + major
            + "</major><minor>0</minor><build>0</build></managerVersion></snapshotDesc>").getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Overwrites any earlier file of the same name in the working folder.
     */
    private File write(String name, String text) throws IOException
    {
        File file = new File(myHome, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private String log() throws IOException
    {
        return LauncherTestSupport.read(myLog);
    }

    private int launch(String scenario, String... args) throws Exception
    {
        // Deleting the log first makes every log() check see only this run's manager.
        myLog.delete();
        int exit = LauncherTestSupport.end(start("com.nokia.em.poseidon.PoseidonStarter", scenario, args));
        myOutput = LauncherTestSupport.output(myHome);
        return exit;
    }

    /**
     * Rewrites scenario.txt on every call and adds -start BTS plus the scenario and log paths.
     */
    private Process start(String mainClass, String scenario, String... args) throws Exception
    {
        return LauncherTestSupport.start(myHome, mainClass, args, "-start", "BTS", "-scenario",
            write("scenario.txt", scenario).getPath(), "-standinlog", myLog.getPath());
    }
}
