package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.util.CoreUtils;

import org.apache.log4j.Logger;

/**
 * ResetOperation creates the reset scenario and executes it for the selected site.
 */
public class ResetOperation extends OperationBase implements ResetListener {

    private SiteNode myNode;
    private String myState;
    private ResourceBundle myBundle;
    private Scenario myScenario;

    /**
     * Initialisation for ResetOperation
     */
    public ResetOperation() {

        myLogger = Logger.getLogger(this.getClass());
        myBundle = I18n.getI18n().getBundle(this.getClass());
    }

    /**
     * Executes reset operation
     * 
     * @param node to set status of reset to selected node
     */
    @Override
    public void executeOperation(final SiteNode node, final Connection conn) {

        // Cleared on each run so text from an earlier run is not reused.
        myState = "";
        myNode = node;
        myLogger.debug("try start reset operation for Site: " + myNode.getName());
        ScenarioManager sc = new ScenarioManagerImpl(conn.getBTSConnection());
        // Scenario callbacks arrive at this object's ResetListener methods.
        myScenario = sc.getResetScenario(CoreUtils.spinOver(this), true);
        myScenario.execute();
    }

    /**
     * Returns reset result of site
     * 
     * @return result
     */
    @Override
    public String getResult() {

        return null;
    }

    /**
     * Reset initializing completed.
     * 
     * @param intBtsOperationalState operational state of the BTS
     */
    public void initializingCompleted(final int intBtsOperationalState) {

        // Both initializing callbacks finish the operation without changing the node state.
        finishOperation();
    }

    /**
     * Reset initializing failed.
     * 
     * @param nackReason NACK reason received from BTS
     */
    public void initializingFailed(final int nackReason) {

        finishOperation();
    }

    /**
     * Called after reset failed.
     * 
     * @param nackReason NACK reason received from BTS
     */
    public void resetFailed(final int nackReason) {

        // myNode is set only in executeOperation, so these callbacks expect execute to have run
        // first.
        myLogger.debug("Reset failed for Site: " + myNode.getName());
        myState = myBundle.getString("ResetSelectedSiteResetFailed_Text");
        myNode.setFinalState(SiteNode.ProcessIconState.FAILED, myState);
        finishOperation();
    }

    /**
     * Called when the reset is successfully started.
     */
    public void resetStarted() {

        // The reset counts as successful as soon as it has started. The operation finishes without
        // waiting for the site to come back.
        myLogger.debug("Reset started for Site: " + myNode.getName());
        myState = myBundle.getString("ResetSelectedSiteResetStarted_Text");
        myNode.setFinalState(SiteNode.ProcessIconState.OK, myState);
        finishOperation();
    }

    @Override
    public boolean doAbort() {
        // Aborting before execute (no scenario yet) reports success.
        boolean abort = myScenario == null ? true : myScenario.abort();
        return abort;
    }

    @Override
    public boolean isWriteAccessRestricted() {
        // Read-only users get a failure state from OperationGroup instead of a reset.
        return true;
    }

    @Override
    public String getOperationText() {
        // Inserted into the read-only access message.
        return "start BTS site reset";
    }

}
