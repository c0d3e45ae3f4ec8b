// Replacement of the framework's ResourceBundleGroup (com.nokia.em.poseidon.frameworks.i18n), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bundle made of other bundles: a key is looked up in its members in the order they were added.
 */
public class ResourceBundleGroup extends ResourceBundle
{
    private final List<ResourceBundle> myBundles = new CopyOnWriteArrayList<ResourceBundle>();

    /**
     * Creates an empty group.
     */
    public ResourceBundleGroup(String name)
    {
        super(name);
    }

    /**
     * Adds a member at the end of the lookup order (a member already present is not added twice).
     */
    public void addResourceBundle(ResourceBundle bundle)
    {
        if (bundle != null && bundle != this && !myBundles.contains(bundle))
        {
            myBundles.add(bundle);
        }
    }

    @Override
    protected String findValue(String key, Set<ResourceBundle> visited)
    {
        if (!visited.add(this))
        {
            return null;
        }
        for (ResourceBundle bundle : myBundles)
        {
            String value = bundle.findValue(key, visited);
            if (value != null)
            {
                return value;
            }
        }
        return null;
    }
}
