/*
 * Serves /SiteEM.xml from a loopback HttpServer whose status and body each call to fetch sets.
 * setUp moves the sample cl.xml's port 8080 to the server's free port and registers that manager,
 * so BTSCommunicationImpl contacts this server. The test class is its own NECommunicationListener:
 * each callback appends one line to myResults, and fetch returns those lines joined by commas. The
 * assertions read the results as soon as startCommunication returns, so they rely on the callbacks
 * having arrived by then.
 */
package com.nokia.em.launcher.necommunication.btscommunication;

import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NECommunicationListener;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;
import com.nokia.em.poseidon.util.xml.ObjectLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reading SiteEM.xml from an element over HTTP on the port of the newest manager's cl.xml, and its errors.
 */
public class BTSCommunicationImplTest implements NECommunicationListener
{
    private HttpServer myServer;
    /**
     * Volatile because the handler reads the status and body on the server's thread, not on the
     * thread of the test.
     */
    private volatile int myStatus;
    private volatile byte[] myBody;
    private final List<String> myResults = new ArrayList<String>();

    @Before
    public void setUp() throws Exception
    {
        // Port 0 takes any free port, and backlog 0 takes the system default.
        myServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        myServer.createContext("/SiteEM.xml", exchange ->
        {
            // The body is sent even for a 404 status, and its length is given up front.
            exchange.sendResponseHeaders(myStatus, myBody.length);
            OutputStream out = exchange.getResponseBody();
            out.write(myBody);
            out.close();
        });
        myServer.start();
        // Without this replacement, the manager would point at port 8080 and not at this server.
        String clXml = new String(Files.readAllBytes(Paths.get("stubs/launcher-home/NodeManagers/standin/cl.xml")), "UTF-8")
            .replace(">8080</port>", ">" + myServer.getAddress().getPort() + "</port>");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setIgnoringComments(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(clXml.getBytes("UTF-8"))).getDocumentElement();
        Manager manager = (Manager) new ObjectLoader("com.nokia.em.poseidon.services.cl.conf.application").loadFromElement(root);
        ManagerRegistry.getInstance().configure(new ArrayList<ManagerInfoProvider>(Collections.singletonList(
            new ManagerInfoProvider(manager, Paths.get("cl.xml").toUri().toURL()))));
    }

    @After
    public void tearDown()
    {
        myServer.stop(0);
    }

    /**
     * A valid file gives its elements; a missing, invalid or unreachable one gives its error code; one without version
     * is read again from the public address it names, and one without a public address fails after one more read.
     */
    @Test(timeout = 60000)
    public void siteEmIsReadOrGivesItsError() throws Exception
    {
        byte[] siteEm = Files.readAllBytes(Paths.get("stubs/sites/127.0.0.1/SiteEM.xml"));
        assertEquals("fetched BTS", fetch(200, siteEm));
        assertEquals("failed FILE_NOT_FOUND", fetch(404, "missing".getBytes("UTF-8")));
        assertEquals("failed VERSIONINFO_UNREADABLE", fetch(200, "<elementInfo><networkElement/></elementInfo>".getBytes("UTF-8")));
        // The public address is the same loopback address just asked, so the second read returns
        // the same versionless body and fails.
        assertEquals("failed VERSIONINFO_UNREADABLE", fetch(200, withoutVersion("127.0.0.1")));
        // an element that still names no public address after one more read
        assertEquals("failed VERSIONINFO_UNREADABLE", fetch(200, new String(siteEm, "UTF-8")
            .replace("<publicIP>127.0.0.1</publicIP>", "<publicIP></publicIP>").getBytes("UTF-8")));

        // Same port as myServer, because the port comes from cl.xml and not from the address.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.5"), myServer.getAddress().getPort()), 0);
        byte[] otherSiteEm = new String(siteEm, "UTF-8").replace("127.0.0.1", "127.0.0.5").getBytes("UTF-8");
        other.createContext("/SiteEM.xml", exchange ->
        {
            exchange.sendResponseHeaders(200, otherSiteEm.length);
            exchange.getResponseBody().write(otherSiteEm);
            exchange.close();
        });
        other.start();
        try
        {
            assertEquals("fetched BTS at 127.0.0.5", fetch(200, withoutVersion("127.0.0.5")));
        }
        finally
        {
            // Stopping it in finally keeps the port from staying bound when the assertion fails.
            other.stop(0);
        }
        myServer.stop(0);
        assertEquals("failed CANNOT_CONNECT_TO", fetch(200, siteEm));
    }

    /** An element description without version that names the address to ask instead. */
    private static byte[] withoutVersion(String publicIp) throws Exception
    {
        return ("<SiteEM><networkElement name=\"BTS\"><available>true</available><localIP>127.0.0.1</localIP>"
            + "<publicIP>" + publicIp + "</publicIP></networkElement></SiteEM>").getBytes("UTF-8");
    }

    private String fetch(int status, byte[] body)
    {
        myStatus = status;
        myBody = body;
        // Cleared so each fetch reports only its own callbacks; a second callback would show after
        // a comma and fail the assertion.
        myResults.clear();
        new BTSCommunicationImpl().startCommunication(this,
            new NEConnectionInformation("127.0.0.1", "user", "pass".toCharArray(), false, true));
        return String.join(",", myResults);
    }

    @Override
    public void versionFetched(List<Node> aNodeList, NEConnectionInformation aConnectionInformation)
    {
        Element element = (Element) aNodeList.get(0);
        String publicIp = element.getElementsByTagName("publicIP").item(0).getTextContent();
        myResults.add("fetched " + element.getAttribute("name") + ("127.0.0.1".equals(publicIp) ? "" : " at " + publicIp));
    }

    @Override
    public void versionFetchingFailed(NECommunicationErrorCode aErrorCode)
    {
        // The enum constant's name becomes part of the text the test compares.
        myResults.add("failed " + aErrorCode);
    }
}
