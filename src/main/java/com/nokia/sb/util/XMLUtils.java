package com.nokia.sb.util;

import com.nokia.em.launcher.utils.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static XML helpers of the site browser: parsing with or without a schema and reading nodes.
 * Attribute and child values are read as the launcher's XmlUtils reads them.
 */
public final class XMLUtils
{
    private static final Logger LOGGER = Logger.getLogger(XMLUtils.class);

    private XMLUtils()
    {
    }

    /**
     * Parses XML text without a schema.
     *
     * @param xml the document text
     * @return the document, or null if the text is not well-formed XML
     */
    public static Document parseDoc(String xml)
    {
        if (xml == null)
        {
            return null;
        }
        try
        {
            return parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), null, null);
        }
        catch (Exception e)
        {
            LOGGER.debug("Cannot parse XML text", e);
            return null;
        }
    }

    /**
     * Parses an XML file without a schema.
     *
     * @param file the file
     * @return the document, or null if the file cannot be read or is not well-formed XML
     */
    public static Document parseDoc(File file)
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            return parse(in, null, null);
        }
        catch (Exception e)
        {
            LOGGER.debug("Cannot parse " + file, e);
            return null;
        }
        finally
        {
            closeQuietly(in);
        }
    }

    /**
     * Parses and validates XML against a schema. Validation problems go to the handler, whose
     * status tells whether the document is valid; the stream is left open for the caller.
     *
     * @param in the document
     * @param xsdUrl URL of the schema
     * @param handler receives the validation problems
     * @return the document, or null if it cannot be parsed at all
     */
    public static Document parseDoc(InputStream in, String xsdUrl, ParserHandler handler)
    {
        try
        {
            return parse(in, xsdUrl, handler);
        }
        catch (Exception e)
        {
            LOGGER.debug("Cannot parse XML against " + xsdUrl, e);
            return null;
        }
    }

    /**
     * Finds the first element with the given name whose parent has the given name.
     *
     * @param doc the document
     * @param name the element name
     * @param parentName the parent element name
     * @return the element, or null
     */
    public static Node getNode(Document doc, String name, String parentName)
    {
        NodeList nodes = doc.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node parent = nodes.item(i).getParentNode();
            if (parent != null && parentName.equals(parent.getNodeName()))
            {
                return nodes.item(i);
            }
        }
        return null;
    }

    /**
     * @return the attribute's value, or null if the node has no such attribute
     */
    public static String getAttributeValue(Node node, String attributeName)
    {
        return XmlUtils.getInstance().getAttributeValue(node, attributeName);
    }

    /**
     * @return the trimmed text of the first direct child with the given name, or "" if none
     */
    public static String getNodeValue(Node parent, String childName)
    {
        return XmlUtils.getInstance().getNodeValue(parent, childName);
    }

    private static Document parse(InputStream in, String xsdUrl, ParserHandler handler) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Entities and DTDs outside the document are not read.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        if (xsdUrl != null)
        {
            factory.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new URL(xsdUrl)));
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(handler != null ? handler : new ParserHandler());
        return builder.parse(in);
    }

    private static void closeQuietly(InputStream in)
    {
        if (in != null)
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
                LOGGER.debug("Cannot close stream", e);
            }
        }
    }
}
