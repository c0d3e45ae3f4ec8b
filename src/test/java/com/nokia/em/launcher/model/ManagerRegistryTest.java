/*
 * Loads the sample cl.xml from the stubs folder into a Manager, wraps it in a ManagerInfoProvider
 * and hands the singleton ManagerRegistry a list holding only that provider. It then builds
 * one-element SiteEM lists with a chosen name and major version and asks the registry to resolve a
 * connect for each. The registry is shared by the whole JVM, so configure() has to run before any
 * resolve call.
 */
package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The choice of the manager for a connect: the element named in SiteEM.xml against the sample cl.xml's master
 * candidates and interface versions.
 */
public class ManagerRegistryTest
{
    /** A matching element and version gives the manager; another element or version gives none. */
    @Test
    public void connectChoosesTheManagerOfTheElement() throws Exception
    {
        // Must come first: the resolve calls below read whatever managers the registry was last
        // given.
        ManagerInfoProvider manager = configure();
        ManagerCompatibility match = ManagerRegistry.getInstance().resolveMostCompatibleManagerForConnect(elements("BTS", 1), false);
        assertSame(manager, match.getBestMatchingManager());
        assertEquals("BTS", match.getElementName());

        // Only the element name differs from the matching case, so the result is flagged
        // WRONG_ELEMENT rather than a version mismatch.
        ManagerCompatibility other = ManagerRegistry.getInstance().resolveMostCompatibleManagerForConnect(elements("LTEBTS", 1), false);
        assertNull(other.getBestMatchingManager());
        assertEquals(true, other.isCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT));

        // Same element as the matching case but major version 7, which the sample's interface
        // versions do not accept, so no manager is chosen.
        assertNull(ManagerRegistry.getInstance().resolveMostCompatibleManagerForConnect(elements("BTS", 7), false)
            .getBestMatchingManager());
    }

    private static ManagerInfoProvider configure() throws Exception
    {
        // The path is relative to the working folder, so the test has to run from the project
        // root.
        String clXml = new String(Files.readAllBytes(Paths.get("stubs/launcher-home/NodeManagers/standin/cl.xml")), "UTF-8");
        Manager manager = (Manager) new ObjectLoader("com.nokia.em.poseidon.services.cl.conf.application")
            .loadFromElement(parse(clXml).getDocumentElement());
        ManagerInfoProvider provider = new ManagerInfoProvider(manager, Paths.get("cl.xml").toUri().toURL());
        ManagerRegistry.getInstance().configure(new ArrayList<ManagerInfoProvider>(Collections.singletonList(provider)));
        return provider;
    }

    /**
     * Builds an available element with loopback addresses and version major.0.0.
     */
    private static List<Node> elements(String name, int major) throws Exception
    {
        NodeList nodes = parse("<SiteEM><networkElement name=\"" + name + "\"><available>true</available><version>"
            + "<major>" + major + "</major><minor>0</minor><build>0</build></version><localIP>127.0.0.1</localIP>"
            + "<publicIP>127.0.0.1</publicIP></networkElement></SiteEM>").getElementsByTagName("networkElement");
        // resolveMostCompatibleManagerForConnect takes a List of nodes, so the NodeList is copied
        // item by item.
        List<Node> list = new ArrayList<Node>();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            list.add(nodes.item(i));
        }
        return list;
    }

    private static Document parse(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Comment nodes are dropped from the DOM, so comments in cl.xml are not among the children
        // ObjectLoader reads.
        factory.setIgnoringComments(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }
}
