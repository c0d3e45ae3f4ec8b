// Replacement of the framework's ActionRegistry (com.nokia.em.poseidon.services.ui.action), written from its callers.
package com.nokia.em.poseidon.services.ui.action;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Replacement of the framework's ActionRegistry: the actions of the program keyed by their class.
 * Every {@link PoseidonAction} registers itself when built; {@link #get(Class)} builds the action
 * (no-argument constructor) the first time one is asked for and none is registered.
 */
public final class ActionRegistry
{
    private static final Logger LOGGER = Logger.getLogger(ActionRegistry.class);

    private static final ActionRegistry INSTANCE = new ActionRegistry();

    private final Map<Class<?>, PoseidonAction> myActions = new HashMap<Class<?>, PoseidonAction>();

    private ActionRegistry()
    {
    }

    /**
     * @return the registry
     */
    public static ActionRegistry getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns the action of the given class, building it if none is registered.
     *
     * @param actionClass class of the action
     * @return the action, or null if it cannot be built
     */
    public synchronized PoseidonAction get(Class<?> actionClass)
    {
        PoseidonAction action = myActions.get(actionClass);
        if (action == null)
        {
            try
            {
                action = (PoseidonAction) actionClass.newInstance();
                myActions.put(actionClass, action);
            }
            catch (Exception e)
            {
                LOGGER.error("Cannot create action " + actionClass.getName(), e);
            }
        }
        return action;
    }

    /**
     * Registers an action under its class, replacing any earlier one.
     *
     * @param action the action
     */
    public synchronized void register(PoseidonAction action)
    {
        myActions.put(action.getClass(), action);
    }

    /**
     * Removes an action if it is the one registered under its class.
     *
     * @param action the action
     */
    public synchronized void unregister(PoseidonAction action)
    {
        if (myActions.get(action.getClass()) == action)
        {
            myActions.remove(action.getClass());
        }
    }
}
