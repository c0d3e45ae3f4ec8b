// Replacement of the framework's RAMLCMData (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Replacement of the framework's RAML cmData block: its header and managed objects, as views on
 * the file's DOM.
 */
public class RAMLCMData
{
    private final Element myElement;
    private final RAMLFile myFile;
    private final List<RAMLManagedObject> myMOs = new ArrayList<RAMLManagedObject>();

    RAMLCMData(Element anElement, RAMLFile aFile)
    {
        myElement = anElement;
        myFile = aFile;
        List<Element> mos = new ArrayList<Element>();
        RAMLManagedObject.descendants(anElement, "managedObject", mos);
        for (Element mo : mos)
        {
            myMOs.add(new RAMLManagedObject(mo, this));
        }
    }

    /** @return the file this block belongs to */
    public RAMLFile getRAMLFile()
    {
        return myFile;
    }

    /**
     * Sets an attribute of the cmData element (e.g. type, id, scope).
     *
     * @param aName attribute name
     * @param aValue its value
     */
    public void setAttribute(String aName, String aValue)
    {
        myElement.setAttribute(aName, aValue);
    }

    /** @return the header (an empty one if the block has none) */
    public RAMLHeader getHeader()
    {
        List<Element> headers = RAMLManagedObject.children(myElement, "header");
        return new RAMLHeader(headers.isEmpty() ? null : headers.get(0));
    }

    /** @return the managed objects in file order (the block's own list) */
    public List<RAMLManagedObject> getMOs()
    {
        return myMOs;
    }

    /**
     * @param aClass an MO class, e.g. "BTSSC"
     * @return the managed objects of that class (case as in the file), in file order
     */
    public List<RAMLManagedObject> getMOsByClass(String aClass)
    {
        List<RAMLManagedObject> result = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject mo : myMOs)
        {
            if (mo.getMOClass().equals(aClass))
            {
                result.add(mo);
            }
        }
        return result;
    }

    /**
     * Removes a managed object from the block and the document.
     *
     * @param aMO the object
     */
    public void removeMO(RAMLManagedObject aMO)
    {
        myMOs.remove(aMO);
        aMO.detach();
    }

    /** @return the MO with this distName, or null */
    RAMLManagedObject findMO(String aDistName)
    {
        for (RAMLManagedObject mo : myMOs)
        {
            if (mo.getDistName().equals(aDistName))
            {
                return mo;
            }
        }
        return null;
    }
}
