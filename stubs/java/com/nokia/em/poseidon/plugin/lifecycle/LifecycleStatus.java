// Replacement of the framework's LifecycleStatus (com.nokia.em.poseidon.plugin.lifecycle), written from its callers.
package com.nokia.em.poseidon.plugin.lifecycle;

/**
 * Replacement of the framework's lifecycle states.
 */
public enum LifecycleStatus
{
    /** The start has ended. */
    READY,
    /** The close was accepted and is under way. */
    CLOSING,
    /** The application has closed; the process ends next. */
    CLOSED
}
