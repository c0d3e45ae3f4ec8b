/*
 * Action that asks the network model to abort operations on the selected sites. Its constructor
 * sets the displayed name and mnemonic from the inherited resource bundle.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

/**
 *  Implements Stop all action
 */
public class StoppAllAction extends SBAction<SBExecutable>
{
    public StoppAllAction()
    {
        super(StoppAllAction.class);

        // putValue runs after super, so these entries replace any NAME or MNEMONIC_KEY values the
        // base constructor may have stored.
        putValue(NAME, myBundle.getString("StopAllAction_Text"));
        putValue(MNEMONIC_KEY, myBundle.getMnemonic("StopAllAction_Mnemonic"));
    }

    @Override
    protected SBExecutable createExecutable()
    {
        return new StoppAllActionActionController();
    }

    // INNER CLASS

    /**
     * This implements the actual handler to abort operations of the selected sites
     */
    protected static class StoppAllActionActionController implements SBExecutable
    {
        @Override
        public void execute()
        {
            NetworkModel network = (NetworkModel)PoseidonRuntime.getRuntime().
                getService(NetworkModel.class);
            network.abortSelected();
        }
    }
}
