// Replacement of the framework's ModelBase (com.nokia.em.poseidon.frameworks.model), written from its callers.
package com.nokia.em.poseidon.frameworks.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of models. A sub model is observed by its parent, and modelUpdated passes the changed model
 * on to the parent's observers. Observers and sub models may change while observers are notified.
 */
public class ModelBase implements Model, ModelObserver
{
    /** The sub models, in the order they were added. */
    protected final List<Model> mySubModels = new CopyOnWriteArrayList<Model>();

    private final List<ModelObserver> myObservers = new CopyOnWriteArrayList<ModelObserver>();

    @Override
    public void addObserver(ModelObserver observer)
    {
        if (observer != null && !myObservers.contains(observer))
        {
            myObservers.add(observer);
        }
    }

    @Override
    public void removeObserver(ModelObserver observer)
    {
        myObservers.remove(observer);
    }

    @Override
    public boolean containsObserver(ModelObserver observer)
    {
        return myObservers.contains(observer);
    }

    @Override
    public List<ModelObserver> getObservers()
    {
        return new ArrayList<ModelObserver>(myObservers);
    }

    @Override
    public void addModel(Model model)
    {
        if (model != null && !mySubModels.contains(model))
        {
            mySubModels.add(model);
            model.addObserver(this);
        }
    }

    @Override
    public void removeModel(Model model)
    {
        if (mySubModels.remove(model))
        {
            model.removeObserver(this);
        }
    }

    @Override
    public boolean containsModel(Model model)
    {
        return mySubModels.contains(model);
    }

    /**
     * Tells every observer that the model has changed.
     */
    public void notifyObservers(Model model)
    {
        for (ModelObserver observer : myObservers)
        {
            observer.modelUpdated(model);
        }
    }

    /**
     * Passes the change on to the observers.
     */
    @Override
    public void modelUpdated(Model model)
    {
        notifyObservers(model);
    }
}
