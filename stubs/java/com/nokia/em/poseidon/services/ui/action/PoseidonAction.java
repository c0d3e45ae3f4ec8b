// Replacement of the framework's PoseidonAction (com.nokia.em.poseidon.services.ui.action), written from its callers.
package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Replacement of the framework's PoseidonAction: a Swing action named by a key.
 * Its text and mnemonic are {@code <name>_Text} and {@code <name>_Mnemonic} of the bundle that
 * serves the action's class ({@link #myBundle}). The action registers itself in the
 * {@link ActionRegistry} under its class, runs {@link #actionExecuted(ActionEvent)} and is enabled
 * while every rule added with {@link #addRule(ActionRule)} allows it.
 */
public abstract class PoseidonAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    /** Bundle of the action's class. */
    protected ResourceBundle myBundle;

    private final String myName;

    private final String myGroup;

    private final List<ActionRule> myRules = new CopyOnWriteArrayList<ActionRule>();

    private boolean myLastEnabled = true;

    /**
     * @param name key prefix of the text and mnemonic
     * @param group name of the group the action belongs to
     */
    protected PoseidonAction(String name, String group)
    {
        myName = name;
        myGroup = group;
        myBundle = I18n.getI18n().getBundle(getClass());
        putValue(NAME, myBundle.getString(name + "_Text"));
        int mnemonic = myBundle.getMnemonic(name + "_Mnemonic");
        if (mnemonic > 0 && mnemonic != KeyEvent.CHAR_UNDEFINED)
        {
            putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
        }
        ActionRegistry.getInstance().register(this);
    }

    /**
     * Does the action's work.
     *
     * @param event the Swing event
     */
    public abstract void actionExecuted(ActionEvent event);

    @Override
    public void actionPerformed(ActionEvent event)
    {
        actionExecuted(event);
    }

    /**
     * Adds a rule; the action is enabled only while all its rules are.
     *
     * @param rule the rule
     */
    public void addRule(ActionRule rule)
    {
        myRules.add(rule);
        rule.addAction(this);
        rulesChanged();
    }

    /**
     * @return true when enabled and every rule allows the action
     */
    @Override
    public boolean isEnabled()
    {
        if (!super.isEnabled())
        {
            return false;
        }
        if (myRules != null)
        {
            for (ActionRule rule : myRules)
            {
                if (!rule.isEnabled())
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes the rules and the registration, then calls {@link #destroyAction()}.
     */
    public void destroy()
    {
        for (ActionRule rule : myRules)
        {
            rule.removeAction(this);
        }
        myRules.clear();
        ActionRegistry.getInstance().unregister(this);
        destroyAction();
    }

    /**
     * Hook for subclasses, called by {@link #destroy()}.
     */
    protected void destroyAction()
    {
    }

    /** Tells the action's listeners (buttons, menu items) on the EDT when the state changed. */
    void rulesChanged()
    {
        final boolean oldValue;
        final boolean newValue;
        synchronized (this)
        {
            newValue = isEnabled();
            oldValue = myLastEnabled;
            myLastEnabled = newValue;
        }
        if (oldValue == newValue)
        {
            return;
        }
        Runnable fire = new Runnable()
        {
            @Override
            public void run()
            {
                firePropertyChange("enabled", Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
            }
        };
        if (SwingUtilities.isEventDispatchThread())
        {
            fire.run();
        }
        else
        {
            SwingUtilities.invokeLater(fire);
        }
    }
}
