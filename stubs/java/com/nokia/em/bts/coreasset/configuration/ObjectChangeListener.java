/* Replacement of the base-station protocol library's ObjectChangeListener. */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Told about changes of a configuration object.
 */
public interface ObjectChangeListener
{
    void objectChanged(BTSConfigObject object);

    void objectRemoveFailed(int nackReason);

    void childAdded(int objectId, int objectType);

    void childRemoved(int objectId, int objectType);

    void objectRemoveRequested();

    void objectRemoved();
}
