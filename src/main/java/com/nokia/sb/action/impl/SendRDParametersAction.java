/*
 * Action that hands its execution to a new SendVendorParameters instance from the commissioning
 * framework, created on every createExecutable call.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.commissioning.SendVendorParameters;

public class SendRDParametersAction extends SBAction<SBExecutable>
{
    public SendRDParametersAction()
    {
        super(SendRDParametersAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable()
    {
        return new SendVendorParameters();
    }
}
