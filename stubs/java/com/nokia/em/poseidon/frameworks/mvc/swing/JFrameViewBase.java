// Replacement of the framework's JFrameViewBase (com.nokia.em.poseidon.frameworks.mvc.swing), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.ViewUtils;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * A frame view. Its controller is its first GUI listener. Bounds kept in the settings under the
 * class name are set by restoreSettings(), which subclasses call.
 */
public class JFrameViewBase extends JFrame implements View
{
    private static final long serialVersionUID = 1L;

    private final Controller myController;
    private final GuiListeners myGuiListeners = new GuiListeners();

    /**
     * Creates the view of the controller.
     */
    public JFrameViewBase(Controller controller)
    {
        myController = controller;
        addGuiListener(controller);
    }

    @Override
    public Controller getController()
    {
        return myController;
    }

    /**
     * Adds a listener of this view's GUI events (a listener is added once).
     */
    public void addGuiListener(Controller listener)
    {
        myGuiListeners.add(listener);
    }

    /**
     * Sends the event to every GUI listener.
     */
    public void fireGuiEvent(GuiEvent event)
    {
        myGuiListeners.fire(event);
    }

    /**
     * Adds a sub view that is a component.
     */
    @Override
    public void add(View view, Object constraints)
    {
        add((Component) view, constraints);
    }

    /**
     * Sets the stored bounds, or centres the frame at its current size.
     */
    protected void restoreSettings()
    {
        setBounds(ViewUtils.restoreSettings(getClass().getName(), ViewUtils.getDefaultBounds(getSize(), getParent())));
    }
}
