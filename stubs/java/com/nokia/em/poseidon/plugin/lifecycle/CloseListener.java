// Replacement of the framework's CloseListener (com.nokia.em.poseidon.plugin.lifecycle), written from its callers.
package com.nokia.em.poseidon.plugin.lifecycle;

/**
 * Replacement of the framework's close listener: asked before the application closes.
 */
public interface CloseListener
{
    /** @return false to refuse the close */
    boolean isClosePossible();
}
