/*
 * Opens the properties controller. Its owner is the Dialog set through setOwner when there is one,
 * and the application's main frame otherwise.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.ui.properties.PropertiesController;

import java.awt.Dialog;

public class PropertiesAction extends SBAction<SBExecutable> {
    private Dialog myOwner;

    /**
     * Reconstruction is enabled, so createExecutable runs on every invocation. A setOwner call
     * therefore takes effect on the next run.
     */
    public PropertiesAction() {
        super(PropertiesAction.class,true);
    }

    protected SBExecutable createExecutable() {

        if (myOwner != null)
            return new PropertiesController(myOwner);
        else
            return new PropertiesController(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
    }

    public void setOwner(Dialog owner) {
        myOwner = owner;
    }


}
