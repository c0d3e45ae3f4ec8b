// Replacement of the framework's MVC Controller (com.nokia.em.poseidon.frameworks.mvc), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc;

/**
 * A controller owns a view and a model and handles the GUI events of its view.
 */
public interface Controller
{
    /**
     * Gives the view, or null.
     */
    View getView();

    /**
     * Gives the model, or null.
     */
    Object getModel();

    /**
     * Handles an event fired by a view.
     */
    void processGuiEvent(GuiEvent event);

    /**
     * Called when the view has become showing.
     */
    void viewShownNotify();

    /**
     * Shows or hides the view.
     */
    void setVisible(boolean visible);

    /**
     * Tells whether the view is visible.
     */
    boolean isVisible();

    /**
     * Releases view and model.
     */
    void destroy();
}
