// Replacement of the framework's PState (com.nokia.em.poseidon.services.state), written from its callers.
package com.nokia.em.poseidon.services.state;

/**
 * Replacement of the framework's PState: a state of the application, kept by the
 * {@link PStateManager}.
 */
public abstract class PState
{
    /**
     * @return the state's name, by default the simple class name
     */
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
