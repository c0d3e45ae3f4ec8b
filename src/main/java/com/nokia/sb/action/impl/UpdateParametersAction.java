/*
 * Action whose work is done by a new UpdateParameters object from the commissioning framework,
 * created on every call to createExecutable.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.commissioning.UpdateParameters;

/**
 *  Implements Update Parameters action
 */
public class UpdateParametersAction extends SBAction
{
    public UpdateParametersAction()
    {
        super(UpdateParametersAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable()
    {
        return new UpdateParameters();
    }
}
