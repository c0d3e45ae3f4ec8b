/*
 * Asks the user to confirm a reset of the network model through a warning dialog. The execute
 * method builds the dialog's two buttons, a reset action and a cancel action, and attaches the
 * dialog to the application's main frame. The network model is reset only when the reset button
 * fires; the cancel button performs no work.
 */
package com.nokia.sb.ui.reset;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

public class ResetSiteController implements SBExecutable {
    /**
     * Holds the localized dialog title, headline, message and button texts, looked up from this
     * class's bundle.
     */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
	
    @Override
    public void execute() {
        // Lists the reset action first and the cancel action second, in the order they are handed
        // to the dialog.
        Action[] actions = new Action[] {
        		new ResetAction(),
        		PStaticDialogs.getEmptyAction(myBundle.getString("ResetSelectedSiteCancelAction_Text"),KeyEvent.CHAR_UNDEFINED)
        };
        
        // Fetches the main frame from the runtime's user interface service so the dialog is
        // attached to it; no icon is passed.
        JFrame parent = ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();
        PStaticDialogs.showWarningDialog(parent, 
        		myBundle.getString("ResetSelectedSiteTitle_Text"),
                myBundle.getString("ResetSelectedSiteHeadline_Text"),
                myBundle.getString("ResetSelectedSiteMsg_Text"),
                null, actions);
    }
    
    protected class ResetAction extends AbstractAction {
        /**
         * Takes the button label and mnemonic from the shared bundle; marking the action as
         * default lets the dialog treat reset as its default button.
         */
        public ResetAction() {
            putValue(Action.NAME, myBundle.getString("ResetSelectedSiteResetAction_Text"));
            putValue(Action.MNEMONIC_KEY, new Integer(myBundle.getMnemonic("ResetSelectedSiteResetAction_Mnemonic")));
            putValue(Action.DEFAULT, true);
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Looks up the network model from the runtime service registry on each click rather
            // than caching it.
            NetworkModel network = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            network.reset();
        }
    };
}
