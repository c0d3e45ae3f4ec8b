// Replacement of the framework's PLicenceParser (com.nokia.em.poseidon.services.licence), written from its callers.
package com.nokia.em.poseidon.services.licence;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Replacement of the framework's PLicenceParser: reads a licence file, an XML document whose
 * first {@code <elementType>} element (any namespace) holds the type of network element the
 * licence is for, e.g. {@code <licence><elementType>WBTS</elementType>...</licence>}.
 */
public final class PLicenceParser
{
    private PLicenceParser()
    {
    }

    /**
     * @param licenceFile the file
     * @return the licence; its element type is null when the file has no elementType element
     * @throws IOException if the file cannot be read
     * @throws ParserConfigurationException if no XML parser is available
     * @throws SAXException if the file is not XML
     */
    public static PLicence parse(File licenceFile) throws IOException, ParserConfigurationException, SAXException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(licenceFile);
        NodeList types = document.getElementsByTagNameNS("*", "elementType");
        String type = types.getLength() == 0 ? null : types.item(0).getTextContent().trim();
        return new PLicence(type);
    }
}
