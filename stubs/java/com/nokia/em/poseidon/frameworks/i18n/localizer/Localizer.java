// Replacement of the framework's Localizer (com.nokia.em.poseidon.frameworks.i18n.localizer), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Iterator;

/**
 * Sets localized values on objects, reading them from a resource bundle.
 */
public interface Localizer
{
    /**
     * Sets the bundle to read from; without one, the bundle of the localized object's class is used.
     */
    void setResourceBundle(ResourceBundle bundle);

    /**
     * Localizes one object.
     */
    void localizeObject(Object object);

    /**
     * Localizes every object the iterator gives.
     */
    void localizeObjectHierarchy(Iterator<?> objects);
}
