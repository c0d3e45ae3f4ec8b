// Replacement of the framework's RAMLManagedObject (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Replacement of the framework's RAML managed object: a view on one
 * <code>&lt;managedObject class= distName= version= operation=&gt;</code> element. The hierarchy
 * comes from the distName ("A-1/B-2" is the child of "A-1" when that object is in the same block).
 */
public class RAMLManagedObject
{
    private final Element myElement;
    private final RAMLCMData myCMData;

    RAMLManagedObject(Element anElement, RAMLCMData aCMData)
    {
        myElement = anElement;
        myCMData = aCMData;
    }

    /** @return the MO class */
    public String getMOClass()
    {
        return myElement.getAttribute("class");
    }

    /** @return the distName */
    public String getDistName()
    {
        return myElement.getAttribute("distName");
    }

    /** @param aDistName the new distName */
    public void setDistName(String aDistName)
    {
        myElement.setAttribute("distName", aDistName);
    }

    /** @return the version attribute ("" if none) */
    public String getVersion()
    {
        return myElement.getAttribute("version");
    }

    /** @return the operation attribute ("" if none) */
    public String getOperation()
    {
        return myElement.getAttribute("operation");
    }

    /** @return the parent MO of the same block, or null for a root */
    public RAMLManagedObject getParentMO()
    {
        String dn = getDistName();
        int slash = dn.lastIndexOf('/');
        return slash < 0 ? null : myCMData.findMO(dn.substring(0, slash));
    }

    /** @return the MOs of the same block whose parent this is */
    public List<RAMLManagedObject> getChildMOs()
    {
        List<RAMLManagedObject> result = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject mo : myCMData.getMOs())
        {
            if (mo.getParentMO() == this)
            {
                result.add(mo);
            }
        }
        return result;
    }

    /**
     * @param aName a parameter name
     * @return the parameter, or null
     */
    public RAMLParameter getParameter(String aName)
    {
        return getNullableParameter(aName).orElse(null);
    }

    /**
     * @param aName a parameter name
     * @return the parameter, if present
     */
    public Optional<RAMLParameter> getNullableParameter(String aName)
    {
        for (RAMLParameter p : getParameters())
        {
            if (p.getName().equals(aName))
            {
                return Optional.of(p);
            }
        }
        return Optional.empty();
    }

    /** @return a copy of the parameters (the &lt;p&gt; children) */
    public List<RAMLParameter> getParameters()
    {
        return parameters(myElement);
    }

    /** @param aName removes the parameters of this name */
    public void removeParameter(String aName)
    {
        removeNamed("p", aName);
    }

    /**
     * @param aName a list name
     * @return the list (a {@link RAMLItemList} if it holds items), or null
     */
    public RAMLList getList(String aName)
    {
        for (RAMLList list : getLists())
        {
            if (list.getName().equals(aName))
            {
                return list;
            }
        }
        return null;
    }

    /** @return a copy of the lists */
    public List<RAMLList> getLists()
    {
        List<RAMLList> result = new ArrayList<RAMLList>();
        for (Element list : children(myElement, "list"))
        {
            result.add(RAMLList.of(list));
        }
        return result;
    }

    /** @param aName removes the lists of this name */
    public void removeList(String aName)
    {
        removeNamed("list", aName);
    }

    /**
     * Appends an extension element.
     *
     * @param anExtension the extension
     */
    public void addExtension(RAMLExtension anExtension)
    {
        myElement.appendChild(anExtension.toElement(myElement.getOwnerDocument()));
    }

    /** Removes the element from the document. */
    void detach()
    {
        myElement.getParentNode().removeChild(myElement);
    }

    private void removeNamed(String aTag, String aName)
    {
        for (Element e : children(myElement, aTag))
        {
            if (aName.equals(e.getAttribute("name")))
            {
                myElement.removeChild(e);
            }
        }
    }

    /** @return the &lt;p name=..&gt; children of an element as parameters */
    static List<RAMLParameter> parameters(Element aParent)
    {
        List<RAMLParameter> result = new ArrayList<RAMLParameter>();
        for (Element p : children(aParent, "p"))
        {
            result.add(new RAMLParameter(p.getAttribute("name"), p.getTextContent()));
        }
        return result;
    }

    /** @return the child elements of a tag name */
    static List<Element> children(Element aParent, String aTag)
    {
        List<Element> result = new ArrayList<Element>();
        for (Node n = aParent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE && aTag.equals(n.getNodeName()))
            {
                result.add((Element) n);
            }
        }
        return result;
    }

    /** Adds the descendant elements of a tag name, in document order. */
    static void descendants(Element aParent, String aTag, List<Element> aResult)
    {
        for (Node n = aParent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                if (aTag.equals(n.getNodeName()))
                {
                    aResult.add((Element) n);
                }
                descendants((Element) n, aTag, aResult);
            }
        }
    }
}
