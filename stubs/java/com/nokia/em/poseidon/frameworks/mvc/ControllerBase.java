// Replacement of the framework's ControllerBase (com.nokia.em.poseidon.frameworks.mvc), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.awt.Window;

/**
 * Base of controllers. The model may be any object; when it is a Model the controller observes it
 * (modelUpdated) until another model is set or the controller is destroyed. destroy() runs doDestroy(),
 * which stops observing, disposes a window view and drops the view.
 */
public class ControllerBase implements Controller, ModelObserver
{
    /** The view of this controller. */
    protected View myView;

    private Object myModel;

    /**
     * Sets the view.
     */
    public void setView(View view)
    {
        myView = view;
    }

    @Override
    public View getView()
    {
        return myView;
    }

    /**
     * Sets the model and observes it when it is a Model.
     */
    public void setModel(Object model)
    {
        if (myModel instanceof Model)
        {
            ((Model) myModel).removeObserver(this);
        }
        myModel = model;
        if (model instanceof Model)
        {
            ((Model) model).addObserver(this);
        }
    }

    @Override
    public Object getModel()
    {
        return myModel;
    }

    /**
     * Does nothing; subclasses handle their views' events.
     */
    @Override
    public void processGuiEvent(GuiEvent event)
    {
    }

    /**
     * Does nothing; subclasses react to model changes.
     */
    @Override
    public void modelUpdated(Model model)
    {
    }

    /**
     * Does nothing; subclasses react to their view being shown.
     */
    @Override
    public void viewShownNotify()
    {
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (myView != null)
        {
            myView.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible()
    {
        return myView != null && myView.isVisible();
    }

    @Override
    public void destroy()
    {
        doDestroy();
    }

    /**
     * Stops observing the model, disposes a window view and drops the view.
     */
    protected void doDestroy()
    {
        if (myModel instanceof Model)
        {
            ((Model) myModel).removeObserver(this);
        }
        if (myView instanceof Window)
        {
            ((Window) myView).dispose();
        }
        myView = null;
    }
}
