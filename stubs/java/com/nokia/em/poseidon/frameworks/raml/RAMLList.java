// Replacement of the framework's RAMLList (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Replacement of the framework's RAML list: a <code>&lt;list name=..&gt;</code> of plain
 * <code>&lt;p&gt;</code> values; one of <code>&lt;item&gt;</code>s is a {@link RAMLItemList}.
 */
public class RAMLList
{
    private final String myName;

    RAMLList(String aName)
    {
        myName = aName;
    }

    /** @return the list's name */
    public String getName()
    {
        return myName;
    }

    /** @return a view of a list element: an item list if it holds items */
    static RAMLList of(Element aList)
    {
        List<Element> items = RAMLManagedObject.children(aList, "item");
        String name = aList.getAttribute("name");
        return items.isEmpty() ? new RAMLList(name) : new RAMLItemList(name, items);
    }
}
