// Replacement of the framework's Model (com.nokia.em.poseidon.frameworks.model), written from its callers.
package com.nokia.em.poseidon.frameworks.model;

import java.util.List;

/**
 * A model with observers and sub models.
 */
public interface Model
{
    /**
     * Adds an observer (once).
     */
    void addObserver(ModelObserver observer);

    /**
     * Removes an observer.
     */
    void removeObserver(ModelObserver observer);

    /**
     * Tells whether the observer is registered.
     */
    boolean containsObserver(ModelObserver observer);

    /**
     * Gives a copy of the observer list.
     */
    List<ModelObserver> getObservers();

    /**
     * Adds a sub model; its changes are passed on to this model's observers.
     */
    void addModel(Model model);

    /**
     * Removes a sub model.
     */
    void removeModel(Model model);

    /**
     * Tells whether the model is a sub model.
     */
    boolean containsModel(Model model);
}
