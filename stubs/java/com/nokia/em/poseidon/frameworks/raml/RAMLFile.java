// Replacement of the framework's RAMLFile (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Replacement of the framework's RAML file: a RAML document
 * (<code>&lt;raml&gt;&lt;cmData type=..&gt;&lt;header&gt;&lt;log ../&gt;&lt;/header&gt;&lt;managedObject
 * class= distName= version= operation=&gt;&lt;p name=..&gt;v&lt;/p&gt;&lt;list name=..&gt;..&lt;/list&gt;
 * &lt;/managedObject&gt;&lt;/cmData&gt;&lt;/raml&gt;</code>) read into a DOM. The cmData and managed
 * object views edit that DOM in place, and {@link #writeTo(OutputStream)} writes it back.
 */
public class RAMLFile
{
    private final Document myDocument;
    private final Vector<RAMLCMData> myCMData = new Vector<RAMLCMData>();

    /**
     * Reads a RAML file.
     *
     * @param aFile the file
     * @throws SAXException if it is not well-formed XML
     * @throws IOException if it cannot be read
     */
    public RAMLFile(File aFile) throws SAXException, IOException
    {
        this(parse(new InputSource(aFile.toURI().toString())));
    }

    /**
     * Wraps a RAML document.
     *
     * @param aDocument the document
     */
    RAMLFile(Document aDocument)
    {
        myDocument = aDocument;
        for (Element cmData : RAMLManagedObject.children(aDocument.getDocumentElement(), "cmData"))
        {
            myCMData.add(new RAMLCMData(cmData, this));
        }
    }

    /** @return the cmData blocks in file order */
    public Vector<RAMLCMData> getCMData()
    {
        return myCMData;
    }

    /**
     * Writes the document, with any changes, to a file.
     *
     * @param aPath the file's path
     * @throws IOException if it cannot be written
     */
    public void writeTo(String aPath) throws IOException
    {
        OutputStream out = new FileOutputStream(aPath);
        try
        {
            writeTo(out);
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Writes the document, with any changes, to a stream (left open).
     *
     * @param anOut the stream
     * @throws IOException if it cannot be written
     */
    public void writeTo(OutputStream anOut) throws IOException
    {
        try
        {
            write(myDocument, new StreamResult(anOut), false);
        }
        catch (TransformerException e)
        {
            throw new IOException(e);
        }
    }

    /** Parses XML without loading any external DTD (RAML names one that need not exist). */
    static Document parse(InputSource aSource) throws SAXException, IOException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(aSource);
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
    }

    /** @return a new empty document */
    static Document newDocument()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a document as UTF-8, keeping its DOCTYPE; a read document keeps its own layout. */
    static void write(Document aDocument, StreamResult aResult, boolean anIndent) throws TransformerException
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, anIndent ? "yes" : "no");
        if (aDocument.getDoctype() != null && aDocument.getDoctype().getSystemId() != null)
        {
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, aDocument.getDoctype().getSystemId());
        }
        transformer.transform(new DOMSource(aDocument), aResult);
    }
}
