/* Replacement of the base-station protocol library's BTSConfigObject: an object of a site's configuration. */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An object of a site's configuration, with custom attributes and change listeners.
 */
public abstract class BTSConfigObject
{
    private final List<ObjectChangeListener> myListeners = new CopyOnWriteArrayList<ObjectChangeListener>();

    /**
     * Returns a custom attribute ("_bsId", "_administrativeState", ...), or null when the object has none.
     */
    public String getCustomAttributeValue(String name)
    {
        return null;
    }

    public void addObjectChangeListener(ObjectChangeListener listener)
    {
        myListeners.add(listener);
    }

    public void removeObjectChangeListener(ObjectChangeListener listener)
    {
        myListeners.remove(listener);
    }

    /**
     * Tells the listeners that the object changed.
     */
    protected void fireObjectChanged()
    {
        for (ObjectChangeListener l : myListeners)
        {
            l.objectChanged(this);
        }
    }
}
