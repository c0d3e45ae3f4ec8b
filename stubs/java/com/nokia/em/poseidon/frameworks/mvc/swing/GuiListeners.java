// Shared part of the replacements of the framework's Swing view bases (JFrameViewBase, JPanelViewBase, JDialogViewBase).
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GUI listeners of one view: each listener is added once, and an event goes to all of them
 * in the order they were added.
 */
final class GuiListeners
{
    private final List<Controller> myListeners = new CopyOnWriteArrayList<Controller>();

    /**
     * Adds the listener unless it is null or already there.
     */
    void add(Controller listener)
    {
        if (listener != null && !myListeners.contains(listener))
        {
            myListeners.add(listener);
        }
    }

    /**
     * Sends the event to every listener.
     */
    void fire(GuiEvent event)
    {
        for (Controller listener : myListeners)
        {
            listener.processGuiEvent(event);
        }
    }
}
