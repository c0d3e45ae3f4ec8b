// Replacement of the framework's MVC View (com.nokia.em.poseidon.frameworks.mvc), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc;

/**
 * A view shown for a controller; the Swing bases implement it.
 */
public interface View
{
    /**
     * Gives the controller of this view.
     */
    Controller getController();

    /**
     * Shows or hides the view.
     */
    void setVisible(boolean visible);

    /**
     * Tells whether the view is visible.
     */
    boolean isVisible();

    /**
     * Adds a sub view with layout constraints.
     */
    void add(View view, Object constraints);
}
