// Replacement of the framework's ControllerEvent (com.nokia.em.poseidon.frameworks.mvc), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventObject;

/**
 * An event sent by a controller; subclasses add what it carries.
 */
public class ControllerEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates an event sent by the controller.
     */
    public ControllerEvent(Controller source)
    {
        super(source);
    }
}
