// Replacement of the framework's ActionRule (com.nokia.em.poseidon.services.ui.action), written from its callers.
package com.nokia.em.poseidon.services.ui.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the framework's ActionRule: one condition of an action's enabled state.
 * A subclass decides with {@link #setEnabled(boolean)}; every action holding the rule is then
 * re-evaluated (an action is enabled while all its rules are). A new rule is enabled.
 */
public abstract class ActionRule
{
    private volatile boolean myEnabled = true;

    private final List<PoseidonAction> myActions = new CopyOnWriteArrayList<PoseidonAction>();

    /**
     * @return whether this rule allows its actions
     */
    public boolean isEnabled()
    {
        return myEnabled;
    }

    /**
     * Sets whether this rule allows its actions, and re-evaluates them. Any thread may call it.
     *
     * @param enabled the new state
     */
    protected void setEnabled(boolean enabled)
    {
        myEnabled = enabled;
        for (PoseidonAction action : myActions)
        {
            action.rulesChanged();
        }
    }

    void addAction(PoseidonAction action)
    {
        myActions.add(action);
    }

    void removeAction(PoseidonAction action)
    {
        myActions.remove(action);
    }
}
