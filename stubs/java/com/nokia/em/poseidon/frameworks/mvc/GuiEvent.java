// Replacement of the framework's GuiEvent (com.nokia.em.poseidon.frameworks.mvc), written from its callers.
package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventObject;

/**
 * An event a view fires to its controller, carrying a command string.
 */
public class GuiEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final String myCommand;

    /**
     * Creates an event with its source and command.
     */
    public GuiEvent(Object source, String command)
    {
        super(source);
        myCommand = command;
    }

    /**
     * Gives the command.
     */
    public String getCommand()
    {
        return myCommand;
    }
}
