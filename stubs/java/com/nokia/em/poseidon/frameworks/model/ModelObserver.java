// Replacement of the framework's ModelObserver (com.nokia.em.poseidon.frameworks.model), written from its callers.
package com.nokia.em.poseidon.frameworks.model;

/**
 * Receives the changes of the models it observes.
 */
public interface ModelObserver
{
    /**
     * Called when a model (or a sub model of an observed model) has changed.
     */
    void modelUpdated(Model model);
}
