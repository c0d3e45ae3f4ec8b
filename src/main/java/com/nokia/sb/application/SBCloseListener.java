/*
 * Vetoes application close while site operations are running and drives the exit that follows.
 * When the network model reports running sites and no forced exit was chosen, isClosePossible
 * shows a warning with three actions and returns false. Stop aborts active operations and sets
 * toExit; operationStateChanged then requests exit once no site is still running. Don't stop sets
 * toForcedExit and requests exit at once, so the next isClosePossible returns true. myWarningShown
 * lets a state change close the open dialog when operations finish without any choice being made.
 */
package com.nokia.sb.application;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.lifecycle.CloseListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 *
 * SBCloseListener listener for Site Browser. Warns about running
 * site operations before the application is closed.
 */

public class SBCloseListener implements CloseListener, NetworkListener {

	private NetworkModel myNetworkModel;
	private ResourceBundle myRB;
	/**
	 * Set only by the stop action and never reset. After that, every state change with no running
	 * sites calls requestExit.
	 */
	private boolean toExit = false;
	/**
	 * Never reset once set, so isClosePossible returns true from then on.
	 */
	private boolean toForcedExit = false;
	/**
	 * Volatile, so the value written around the dialog is visible to operationStateChanged if it
	 * runs on another thread.
	 */
	private volatile boolean myWarningShown = false;
	
	public boolean isToExit() {
		return toExit;
	}

	public SBCloseListener() {
		myRB = I18n.getI18n().getBundle(this.getClass());
		myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
		// Subscribing here means the instance receives state changes from construction onward.
		myNetworkModel.addNetworkListener(this);	
	}
	
	private void createWarningMessage() {
        final String DIALOG_TITLE = myRB.getString("OperationsOnExit.Title");
        final String DIALOG_HEADLINE = myRB.getString("OperationsOnExit.Headline");
        final String EXPL_MSG = myRB.getString("OperationsOnExit.Text");
        
        AbstractAction stopAllAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
                myNetworkModel.abortActive();
                toExit = true;
            }
        };
        stopAllAction.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("OperationsOnExit.Stop.Mnemonic"));
        stopAllAction.putValue(Action.NAME, myRB.getString("OperationsOnExit.Stop.Text"));
        
        AbstractAction dontStopAllAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
                toForcedExit = true;
                requestExit();
            }
        };
        dontStopAllAction.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("OperationsOnExit.DontStop.Mnemonic"));
        dontStopAllAction.putValue(Action.NAME, myRB.getString("OperationsOnExit.DontStop.Text"));
       
        // The third, empty cancel action leaves both flags unchanged, so the close stays vetoed
        // and nothing else happens.
        Action[] actions = { 
        		stopAllAction, dontStopAllAction,
                PStaticDialogs.getEmptyAction(myRB.getString("CancelAction_Text"), '\uffff') };
        
        // The flag is true only for the duration of the showWarningDialog call;
        // operationStateChanged reads it to decide whether to close open dialogs.
        myWarningShown = true;
        PStaticDialogs.showWarningDialog(null, DIALOG_TITLE, DIALOG_HEADLINE, EXPL_MSG, null, 
        		actions);
        myWarningShown = false;
	}

	private void requestExit() {
        // Runs on a new thread, so the dialog action or network callback that calls this returns
        // at once. The ExitState check stops repeated calls from re-entering the exit state while
        // it is already current.
        CachedThread stateThread = new CachedThread(new Runnable() {
			public void run() {
                PStateManager manager = 
                    (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);

                PState currentState = manager.getCurrentState();

                if (!(currentState instanceof ExitState)) {
                    manager.requestStateChange(new PStateEvent(this, new ExitState()));
                    LifecycleManager.getInstance().closeRequest();
                } 
            }
        }, "ExitStateThread");
        stateThread.start();
	}

	private boolean hasRunningSites(){
	        if(myNetworkModel.getRunningSites().isEmpty()) {
	        	return false;
	        }
		return true;
	}
	
	public boolean isClosePossible() {
		// Example: two sites running and no forced exit gives a dialog and false; after don't
		// stop, toForcedExit is true and the result is true.
		if(hasRunningSites() && !toForcedExit) {
			createWarningMessage();
			return false;
		} else {
			return true;
		}
	}

	public void operationStateChanged(SiteNode node) {
		// Acts only once the last running site has finished; while any site is still running, the
		// change is ignored.
		if(!hasRunningSites()) {
			if(toExit) {
				requestExit();
			} else if (myWarningShown) {
				PStaticDialogs.closeOpenDialogs();
			}
		}
	}

	public void siteSelectionChanged(SiteNode node) {
	}
}
