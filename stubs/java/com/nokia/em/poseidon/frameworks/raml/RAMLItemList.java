// Replacement of the framework's RAMLItemList (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Replacement of the framework's RAML item list: a list of <code>&lt;item&gt;</code>s, each
 * holding parameters.
 */
public class RAMLItemList extends RAMLList
{
    private final List<RAMLItem> myItems = new ArrayList<RAMLItem>();

    RAMLItemList(String aName, List<Element> anItems)
    {
        super(aName);
        for (Element item : anItems)
        {
            myItems.add(new RAMLItem(RAMLManagedObject.parameters(item)));
        }
    }

    /** @return the items in file order */
    public List<RAMLItem> getItems()
    {
        return myItems;
    }
}
