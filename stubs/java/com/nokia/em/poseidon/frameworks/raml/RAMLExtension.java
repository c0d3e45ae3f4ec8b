// Replacement of the framework's RAMLExtension (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Replacement of the framework's RAML extension: an
 * <code>&lt;extension name=..&gt;&lt;p name=..&gt;v&lt;/p&gt;&lt;/extension&gt;</code> added to a
 * managed object.
 */
public class RAMLExtension
{
    private String myName;
    private RAMLParameter myParameter;

    /** @param aName the extension's name */
    public void setName(String aName)
    {
        myName = aName;
    }

    /** @param aParameter the extension's parameter */
    public void setParameter(RAMLParameter aParameter)
    {
        myParameter = aParameter;
    }

    /** @return the element for a document */
    Element toElement(Document aDocument)
    {
        Element extension = aDocument.createElement("extension");
        extension.setAttribute("name", myName);
        if (myParameter != null)
        {
            Element p = aDocument.createElement("p");
            p.setAttribute("name", myParameter.getName());
            p.setTextContent(myParameter.getValue());
            extension.appendChild(p);
        }
        return extension;
    }

    @Override
    public String toString()
    {
        return "extension " + myName + " " + myParameter;
    }
}
