// Replacement of the manager application's DialogStateEvent (com.nokia.em.sitemgr.gui), written from its callers.
package com.nokia.em.sitemgr.gui;

import javax.swing.JDialog;

/**
 * Replacement of the manager application's DialogStateEvent: names the dialog that was opened or
 * closed.
 */
public class DialogStateEvent
{
    private JDialog myDialog;

    /**
     * @param dialog the dialog the event is about
     */
    public void attachDialog(JDialog dialog)
    {
        myDialog = dialog;
    }
}
