// Replacement of the framework's PStateEvent (com.nokia.em.poseidon.services.state), written from its callers.
package com.nokia.em.poseidon.services.state;

import java.util.EventObject;

/**
 * Replacement of the framework's PStateEvent: a request to move the application to a new state.
 */
public class PStateEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final PState myNewState;

    /**
     * @param source who asks
     * @param newState the state asked for
     */
    public PStateEvent(Object source, PState newState)
    {
        super(source);
        myNewState = newState;
    }

    /**
     * @return the state asked for
     */
    public PState getNewState()
    {
        return myNewState;
    }
}
