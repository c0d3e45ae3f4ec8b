// Replacement of the framework's JPanelViewBase (com.nokia.em.poseidon.frameworks.mvc.swing), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;

/**
 * A panel view. Its controller is its first GUI listener; the controller's viewShownNotify() is
 * called each time the panel becomes showing.
 */
public class JPanelViewBase extends JPanel implements View
{
    private static final long serialVersionUID = 1L;

    private final Controller myController;
    private final GuiListeners myGuiListeners = new GuiListeners();

    /**
     * Creates the view of the controller.
     */
    public JPanelViewBase(Controller controller)
    {
        myController = controller;
        addGuiListener(controller);
        addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent event)
            {
                if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()
                    && myController != null)
                {
                    myController.viewShownNotify();
                }
            }
        });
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
}
