// Replacement of the manager application's IOptionDialogStateListener (com.nokia.em.sitemgr.gui), written from its callers.
package com.nokia.em.sitemgr.gui;

import javax.swing.JOptionPane;

/**
 * Replacement of the manager application's IOptionDialogStateListener: told when an option
 * dialog opens and closes.
 */
public interface IOptionDialogStateListener
{
    /**
     * @param pane the dialog's option pane
     * @param event names the dialog
     */
    void dialogOpened(JOptionPane pane, DialogStateEvent event);

    /**
     * @param pane the dialog's option pane
     * @param event names the dialog
     */
    void dialogClosed(JOptionPane pane, DialogStateEvent event);
}
