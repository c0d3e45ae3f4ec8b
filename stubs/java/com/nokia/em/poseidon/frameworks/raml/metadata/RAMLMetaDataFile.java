// Replacement of the framework's RAMLMetaDataFile (com.nokia.em.poseidon.frameworks.raml.metadata), written from its callers.
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Replacement of the framework's RAML metadata file: which managed objects and parameters of a
 * RAML plan the system sets itself. Format (this project's own):
 * <pre>
 * &lt;metadata&gt;
 *   &lt;managedObject class="LNCEL" setByTheSystem="false"&gt;
 *     &lt;p name="someParameter" setByTheSystem="true"/&gt;
 *   &lt;/managedObject&gt;
 * &lt;/metadata&gt;
 * </pre>
 */
public class RAMLMetaDataFile
{
    private final Map<String, RAMLMetaManagedObject> myObjects = new HashMap<String, RAMLMetaManagedObject>();

    /**
     * Reads a metadata file.
     *
     * @param anInput the file's content (not closed)
     * @throws SAXException if it is not well-formed XML
     * @throws IOException if it cannot be read (also for a null stream)
     */
    public RAMLMetaDataFile(InputStream anInput) throws SAXException, IOException
    {
        if (anInput == null)
        {
            throw new IOException("no metadata stream");
        }
        NodeList mos;
        try
        {
            mos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(anInput)
                    .getElementsByTagName("managedObject");
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
        for (int i = 0; i < mos.getLength(); i++)
        {
            Element mo = (Element) mos.item(i);
            RAMLMetaManagedObject meta = new RAMLMetaManagedObject(
                    new RAMLMetaParameter(mo.getAttribute("class"), isSetBySystem(mo)));
            for (Node n = mo.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n.getNodeType() == Node.ELEMENT_NODE && "p".equals(n.getNodeName()))
                {
                    Element p = (Element) n;
                    meta.addMetaParameter(new RAMLMetaParameter(p.getAttribute("name"), isSetBySystem(p)));
                }
            }
            myObjects.put(meta.getInstanceParameter().getName(), meta);
        }
    }

    /**
     * @param aClass an MO class
     * @return its metadata, or null if the file does not describe it
     */
    public RAMLMetaManagedObject getMetaManagedObject(String aClass)
    {
        return myObjects.get(aClass);
    }

    private static boolean isSetBySystem(Element anElement)
    {
        return Boolean.parseBoolean(anElement.getAttribute("setByTheSystem"));
    }
}
