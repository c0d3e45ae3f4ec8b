/*
 * Action whose executable is a new SCFGetter from the commissioning framework, created on every
 * createExecutable call.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.commissioning.SCFGetter;

public class SCFGetterAction extends SBAction
{
    public SCFGetterAction()
    {
        super(SCFGetterAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable()
    {
        return new SCFGetter();
    }
}
