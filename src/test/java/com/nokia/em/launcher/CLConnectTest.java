/*
 * Runs the launcher in a child JVM against a local HTTP server that serves the sample SiteEM.xml
 * only to one Basic login. Each test checks what the started manager writes to its log, and what
 * the launcher prints and returns. setUp starts the server on a free port and installs a manager
 * description that points at that port. launch waits for the exit code and captures the output;
 * start returns the running process, which the test kills in a finally block.
 */
package com.nokia.em.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Connect from the window, headless connect and manager requests: the launcher started in a child JVM from a prepared working folder (jre/current, the sample
 * NodeManagers/standin/cl.xml on this test's port) reads SiteEM.xml over HTTP from 127.0.0.1 and starts the
 * stand-in manager, which plays the scenario it is given.
 */
public class CLConnectTest
{
    @Rule
    public TemporaryFolder myTemp = new TemporaryFolder();

    private HttpServer myServer;
    /**
     * Counts every request to /SiteEM.xml, including those answered 401, so managerRequests can
     * see that reconnect fetched the description again.
     */
    private final AtomicInteger myHits = new AtomicInteger();
    private File myHome;
    private File myLog;
    private String myOutput;

    /** Serves the sample element description and prepares the launcher's working folder. */
    @Before
    public void setUp() throws Exception
    {
        final byte[] siteEm = Files.readAllBytes(Paths.get("stubs/sites/127.0.0.1/SiteEM.xml"));
        myServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Only this exact header is accepted, so the -pw value user:pass passes and user:wrong
        // gets 401.
        final String login = "Basic " + Base64.getEncoder().encodeToString("user:pass".getBytes("UTF-8"));
        myServer.createContext("/SiteEM.xml", exchange ->
        {
            myHits.incrementAndGet();
            if (!login.equals(exchange.getRequestHeaders().getFirst("Authorization")))
            {
                // A length of -1 sends the 401 with no body, and the handler returns before any
                // content is written.
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, siteEm.length);
            OutputStream out = exchange.getResponseBody();
            out.write(siteEm);
            out.close();
        });
        myServer.start();
        myHome = myTemp.newFolder("home");
        myLog = new File(myHome, "manager.log");
        // The sample description names port 8080; replacing it with the server's real port, say
        // 51234, makes the launcher fetch from this server.
        LauncherTestSupport.install(myHome, "standin", LauncherTestSupport.sampleClXml(myHome)
            .replace(">8080</port>", ">" + myServer.getAddress().getPort() + "</port>"));
    }

    @After
    public void tearDown()
    {
        myServer.stop(0);
    }

    /**
     * Headless connect: -ui noui -ne -pw connects with no window; a missing -ne or -pw, or an element no manager
     * handles, gives its error.
     */
    @Test
    public void headlessConnect() throws Exception
    {
        // The headless run must end with exit code 0, and the log must show a connect for element
        // BTS carrying the user and the password split from -pw.
        assertEquals(0, launch("showGUI send managerClosed closeCL=false desiredAction=exit\nshowGUI exit 0",
            "-ui", "noui", "-ne", "127.0.0.1", "-pw", "user:pass"));
        String log = log();
        assertTrue(log, log.contains("<opName>connect</opName>") && log.contains("<networkElement name=\"BTS\">")
            && log.contains("<key>userName</key><value>user</value>") && log.contains("<key>passWord</key><value>pass</value>"));
        assertTrue(log, log.contains("<showGUI/>"));

        // Without -ne, and below with a -pw lacking the colon, the launcher exits with 1 and its
        // output names the expected form of the missing or wrong parameter.
        assertEquals(1, launch("", "-ui", "noui", "-pw", "user:pass"));
        assertTrue(myOutput, myOutput.contains("-ne <address>"));
        assertEquals(1, launch("", "-ui", "noui", "-ne", "127.0.0.1", "-pw", "userpass"));
        assertTrue(myOutput, myOutput.contains("-pw <user:password>"));

        Path clXml = Paths.get(myHome.getPath(), "NodeManagers", "standin", "cl.xml");
        // Renaming BTS to LTEBTS in the installed description leaves no manager for the BTS
        // element; the change stays in the folder, so it comes last in this test.
        Files.write(clXml, new String(Files.readAllBytes(clXml), "UTF-8").replace("\"BTS\"", "\"LTEBTS\"").getBytes("UTF-8"));
        assertEquals(1, launch("", "-ui", "noui", "-ne", "127.0.0.1", "-pw", "user:pass"));
        assertTrue(myOutput, myOutput.contains("No compatible manager found"));
    }

    /**
     * Connect from the window: it connects, hides while the manager shows and exits or stays as managerClosed says;
     * a wrong password is denied by the element and starts no manager.
     */
    @Test
    public void windowConnect() throws Exception
    {
        assertEquals(0, launch("showGUI send managerClosed closeCL=false desiredAction=exit\nshowGUI exit 0",
            "-ne", "127.0.0.1", "-pw", "user:pass"));
        assertTrue(log(), log().contains("<showGUI/>"));

        // Here managerClosed carries no desiredAction; the process is started without waiting so
        // the test can watch the log while it runs.
        Process launcher = start("com.nokia.em.poseidon.PoseidonStarter",
            "showGUI send managerClosed closeCL=false\nshowGUI exit 0", "-ne", "127.0.0.1", "-pw", "user:pass");
        try
        {
            assertTrue(log(), LauncherTestSupport.waitFor(myLog, "<managerClosed>"));
            // waitFor returns false when the process is still alive after 3 seconds, which is what
            // this assert needs.
            assertTrue("the launcher comes back", !launcher.waitFor(3, TimeUnit.SECONDS));
        }
        finally
        {
            launcher.destroyForcibly();
        }
        // With the old log gone, its absence after the next run shows that no manager was started.
        myLog.delete();
        launcher = start("com.nokia.em.poseidon.PoseidonStarter", "", "-ne", "127.0.0.1", "-pw", "user:wrong");
        try
        {
            // The launcher's output goes to out.txt in the working folder, where the server's 401
            // appears as Unauthorized.
            assertTrue(LauncherTestSupport.waitFor(new File(myHome, "out.txt"), "Reason is Unauthorized"));
            assertTrue(log(), !launcher.waitFor(2, TimeUnit.SECONDS) && !myLog.exists());
        }
        finally
        {
            launcher.destroyForcibly();
        }
    }

    /**
     * Manager requests: confirmation, getProperty/setProperty from the settings, reconnect, managerDisconnected,
     * sudden exit.
     */
    @Test
    public void managerRequests() throws Exception
    {
        File settings = new File(myHome, "settings");
        settings.mkdir();
        // CL.properties is written as ISO-8859-1, the encoding Properties.load reads; the stored
        // red must win over the blue in the scenario's getProperty line.
        Files.write(new File(settings, "CL.properties").toPath(), "standin.colour=red\n".getBytes("ISO-8859-1"));
        // Under -ui noui, AutomaticDefault=no must answer no without a dialog, and setProperty
        // must be stored in CL.properties. reconnect must fetch SiteEM.xml once more, so the hit
        // count reaches at least 2 (connect plus reconnect).
        assertEquals(0, launch("startOperation confirm replace Icon=info Header=H Text=Replace%3F Action=yes Action=no"
            + " AutomaticDefault=no\nstartOperation wait confirmationResponse\n"
            + "startOperation send getProperty key=standin.colour value=blue\nstartOperation wait property\n"
            + "startOperation send setProperty key=standin.size value=7\nstartOperation wait response\n"
            + "showGUI send reconnect ip=127.0.0.1 userName=user passWord=pass\n"
            + "operationFinished send managerDisconnected viewInCL=connectview failureText=Lost failureType=error",
            "-ui", "noui", "-ne", "127.0.0.1", "-pw", "user:pass"));
        String log = log();
        assertTrue(log, log.contains("<confirmationResponse type=\"replace\"><parameter><key>userResponse</key><value>no</value>"));
        assertTrue(log, log.contains("<property><key>standin.colour</key><value>red</value></property>"));
        Properties stored = new Properties();
        stored.load(Files.newInputStream(new File(settings, "CL.properties").toPath()));
        assertEquals("7", stored.getProperty("standin.size"));
        assertTrue(log, log.contains("<opName>reconnect</opName>") && myHits.get() >= 2);
        assertTrue(log, log.contains("<hideGUI/>"));

        myLog.delete();
        // A manager exiting with 3 on showGUI is reported as an unexpected exit, while the
        // launcher itself still ends with 0.
        assertEquals(0, launch("showGUI exit 3", "-ui", "noui", "-ne", "127.0.0.1", "-pw", "user:pass"));
        assertTrue(myOutput, myOutput.contains("Child process exited unexpectedly"));
    }

    /** Manager requests: Reject on a certificate request in the window cancels the start. */
    @Test
    public void certificateRejectCancelsTheStart() throws Exception
    {
        // CLViewDriver answers the certificate dialog with Reject, after which the manager log
        // must receive cancelConnect.
        Process launcher = start("com.nokia.em.launcher.ui.CLViewDriver", "startOperation certificate failureReason=0"
            + " certificateAmount=1 0_issuedTo=E 0_issuedFrom=CA\nstartOperation wait confirmationResponse",
            "Reject", "dialog", "-ne", "127.0.0.1", "-pw", "user:pass");
        try
        {
            assertTrue(log(), LauncherTestSupport.waitFor(myLog, "<cancelConnect/>"));
        }
        finally
        {
            launcher.destroyForcibly();
        }
    }

    private String log() throws IOException
    {
        return LauncherTestSupport.read(myLog);
    }

    /**
     * Blocks until the child ends, then stores its output in myOutput and returns the exit code.
     */
    private int launch(String scenario, String... args) throws Exception
    {
        int exit = LauncherTestSupport.end(start("com.nokia.em.poseidon.PoseidonStarter", scenario, args));
        myOutput = LauncherTestSupport.output(myHome);
        return exit;
    }

    /**
     * scenario.txt is overwritten on every call, so each start plays only the scenario given to
     * it.
     */
    private Process start(String mainClass, String scenario, String... args) throws Exception
    {
        File scenarioFile = new File(myHome, "scenario.txt");
        Files.write(scenarioFile.toPath(), scenario.getBytes("UTF-8"));
        return LauncherTestSupport.start(myHome, mainClass, args, "-start", "BTS",
            "-scenario", scenarioFile.getPath(), "-standinlog", myLog.getPath());
    }
}
