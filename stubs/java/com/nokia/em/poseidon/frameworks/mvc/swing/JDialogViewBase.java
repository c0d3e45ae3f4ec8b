// Replacement of the framework's JDialogViewBase (com.nokia.em.poseidon.frameworks.mvc.swing), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.ViewUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * A dialog view. Closing the window runs handleWindowClosing(): it destroys the controller when
 * destroy-on-close is set (the default), else hides the dialog. Bounds are kept in the settings
 * under the class name by restoreSettings()/storeSettings().
 */
public class JDialogViewBase extends JDialog implements View
{
    private static final long serialVersionUID = 1L;

    private final Controller myController;
    private final GuiListeners myGuiListeners = new GuiListeners();
    private boolean myDestroyOnClose = true;

    /**
     * Creates the view of the controller, owned by a frame.
     */
    public JDialogViewBase(Controller controller, Frame owner)
    {
        super(owner);
        myController = controller;
        init();
    }

    /**
     * Creates the view of the controller, owned by a dialog.
     */
    public JDialogViewBase(Controller controller, Dialog owner)
    {
        super(owner);
        myController = controller;
        init();
    }

    private void init()
    {
        addGuiListener(myController);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent event)
            {
                handleWindowClosing();
            }
        });
    }

    @Override
    public Controller getController()
    {
        return myController;
    }

    /**
     * Sets whether closing the window destroys the controller (true) or only hides the dialog.
     */
    public void setDestroyOnClose(boolean destroyOnClose)
    {
        myDestroyOnClose = destroyOnClose;
    }

    /**
     * Destroys the controller or hides the dialog, see setDestroyOnClose.
     */
    protected void handleWindowClosing()
    {
        if (myDestroyOnClose && myController != null)
        {
            myController.destroy();
        }
        else
        {
            setVisible(false);
        }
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
     * Sets the stored bounds, or centres the dialog on its owner at its current size.
     */
    protected void restoreSettings()
    {
        setBounds(ViewUtils.restoreSettings(getClass().getName(), ViewUtils.getDefaultBounds(getSize(), getOwner())));
    }

    /**
     * Stores the bounds.
     */
    protected void storeSettings()
    {
        ViewUtils.storeSettings(getClass().getName(), getBounds());
    }
}
