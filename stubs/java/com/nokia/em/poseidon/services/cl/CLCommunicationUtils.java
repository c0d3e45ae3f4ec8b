// Replacement of the framework's CLCommunicationUtils (com.nokia.em.poseidon.services.cl), written from its callers.
package com.nokia.em.poseidon.services.cl;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Replacement of the framework's launcher message helpers.
 */
public final class CLCommunicationUtils
{
    private CLCommunicationUtils()
    {
    }

    /**
     * Reads the text of a child element, e.g. the "key" of a &lt;parameter&gt;&lt;key&gt;..&lt;/key&gt;
     * &lt;value&gt;..&lt;/value&gt;&lt;/parameter&gt; pair.
     *
     * @param aNode the parent node
     * @param aName the child element's name
     * @return the child's text, or null if the node has no such child
     */
    public static String getNodeValue(Node aNode, String aName)
    {
        NodeList children = aNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && aName.equals(child.getNodeName()))
            {
                return child.getTextContent();
            }
        }
        return null;
    }
}
