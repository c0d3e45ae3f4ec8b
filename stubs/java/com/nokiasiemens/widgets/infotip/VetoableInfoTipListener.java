/*
 * Replacement of the widget library's VetoableInfoTipListener
 * (com.nokiasiemens.widgets.infotip): told before an info tip shows or hides, and may veto
 * showing it.
 */
package com.nokiasiemens.widgets.infotip;

import java.util.EventListener;

/**
 * Listener of an InfoTip.
 */
public interface VetoableInfoTipListener
    extends EventListener
{
    /**
     * Called before the tip shows.
     * @param anEvent the event, with the mouse location in the invoker
     * @return false to keep the tip hidden
     */
    boolean infoTipWillBecomeVisible(InfoTipEvent anEvent);

    /**
     * Called before the tip hides.
     * @param anEvent the event
     */
    void infoTipWillBecomeInvisible(InfoTipEvent anEvent);
}
