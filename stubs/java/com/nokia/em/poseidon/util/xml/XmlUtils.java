// Replacement of the framework's XmlUtils (com.nokia.em.poseidon.util.xml), written from its callers.
package com.nokia.em.poseidon.util.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DOM helpers (without schema validation).
 */
public final class XmlUtils
{
    private static final XmlUtils INSTANCE = new XmlUtils();

    private XmlUtils()
    {
    }

    /**
     * Gives the single instance.
     */
    public static XmlUtils getInstance()
    {
        return INSTANCE;
    }

    /**
     * Parses the stream (and closes it); a parse error is thrown as IOException.
     */
    public Document parseDoc(InputStream in) throws IOException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in);
        }
        catch (ParserConfigurationException | SAXException e)
        {
            throw new IOException("Cannot parse XML: " + e.getMessage(), e);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Gives the value of the element's attribute, or null when the node is no element or lacks it.
     */
    public String getAttributeValue(Node node, String name)
    {
        if (node instanceof Element && ((Element) node).hasAttribute(name))
        {
            return ((Element) node).getAttribute(name);
        }
        return null;
    }
}
