// Replacement of the framework's PStateManager (com.nokia.em.poseidon.services.state), written from its callers.
package com.nokia.em.poseidon.services.state;

import com.nokia.em.poseidon.plugin.service.Service;

import org.apache.log4j.Logger;

/**
 * Replacement of the framework's PStateManager service: keeps the application's current state.
 */
public class PStateManager implements Service
{
    private static final Logger LOGGER = Logger.getLogger(PStateManager.class);

    private volatile PState myCurrentState;

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    /**
     * @return the current state, null until a change was requested
     */
    public PState getCurrentState()
    {
        return myCurrentState;
    }

    /**
     * Moves the application to the event's state.
     *
     * @param event the request
     */
    public void requestStateChange(PStateEvent event)
    {
        LOGGER.debug("State change " + myCurrentState + " -> " + event.getNewState());
        myCurrentState = event.getNewState();
    }
}
