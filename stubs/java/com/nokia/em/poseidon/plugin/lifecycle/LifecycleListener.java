// Replacement of the framework's LifecycleListener (com.nokia.em.poseidon.plugin.lifecycle), written from its callers.
package com.nokia.em.poseidon.plugin.lifecycle;

/**
 * Replacement of the framework's lifecycle listener: told of each lifecycle status.
 */
public interface LifecycleListener
{
    /** @param status the new status */
    void lifecycleUpdated(LifecycleStatus status);
}
