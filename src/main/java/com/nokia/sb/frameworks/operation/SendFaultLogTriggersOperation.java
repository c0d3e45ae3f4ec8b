/*
 * Pushes fault-log trigger settings to a site: execution reads a validity flag and a trigger map
 * from the operation parameters, marks the node running and starts a radio-parameter set scenario
 * with this object as its listener. The scenario's paramsSet callback sets the node's OK or FAILED
 * state and finishes the operation. Abort succeeds only before execution starts, and the write
 * restriction makes OperationGroup fail it under a read-only profile instead of running it.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.ui.btslogsettings.BTSLogSettingsModel;

import java.util.Map;

/**
 * This class sends fault log triggers to site
 */
public class SendFaultLogTriggersOperation extends OperationBase implements RadParamsListener {

    public static String VALIDITY_KEY = "VALIDITY_KEY";
    public static String TRIGGERS_KEY = "TRIGGERS_KEY";

    private SiteNode myNode;

    /**
     * Executes the send fault log triggers operation
     * 
     * Operation parameters: - VALIDITY_KEY, a BTSLogSettingsModel.Validity value - TRIGGERS_KEY,
     * Map < Long, Long > of triggers
     * 
     * @param node target site-node
     * @param conn connection to the node
     */
    @Override
    public void executeOperation(final SiteNode node, final Connection conn) {

        myNode = node;

        // Validity starts at 2 and becomes 3 only when the parameter equals PERMANENT; any other
        // value, or a missing one, keeps 2. Calling equals on the constant avoids a
        // NullPointerException on a missing parameter.
        int validity = 2;
        if (BTSLogSettingsModel.Validity.PERMANENT.equals(getParameters().getParameter(VALIDITY_KEY))) {
            validity = 3;
        }

        // The cast is unchecked, so a map with other key or value types is not caught here; a
        // missing parameter passes null to the scenario.
        @SuppressWarnings("unchecked")
        Map<Long, Long> triggers = (Map<Long, Long>) getParameters().getParameter(TRIGGERS_KEY);
        myNode.setState(SiteNode.ProcessIconState.RUNNING,
                myRB.getString("BTSLog.FaultDiagnosis.OperationSend"));

        ScenarioManager sc = new ScenarioManagerImpl(conn.getBTSConnection());
        Scenario scenario = sc.getRadParamsSetScenario(this, "hwApi", validity, triggers);
        scenario.execute();
    }

    @Override
    public <T> T getResult() {
        return null;
    }

    /**
     * The get callbacks do nothing, because only a set scenario is started here; the operation
     * finishes only through paramsSet.
     */
    public void paramsGetFailed(final int reason) {

    }

    public void paramsGetSuccessful(final Map<Long, Long> radParams) {

    }

    /**
     * Called when setting of radio parameters is complete for current BTS scenario.
     * 
     * @param result Operation result status value, 36 on success.
     */
    public void paramsSet(final int result) {

        String state = null;
        SiteNode.ProcessIconState iconState = null;
        // Only result 36 counts as success: 36 gives OK with the completed text, while any other
        // code, such as 0, gives FAILED.
        if (result == 36) {
            myLogger.debug("Send Fault log triggers completed for site: " + myNode.getName());
            state = myRB.getString("BTSLog.FaultDiagnosis.OperationCompleted");
            iconState = SiteNode.ProcessIconState.OK;
        } else {
            myLogger.debug("Send Fault log triggers failed for site: " + myNode.getName());
            state = myRB.getString("BTSLog.FaultDiagnosis.OperationFailed");
            iconState = SiteNode.ProcessIconState.FAILED;
        }
        myNode.setState(iconState, state);
        finishOperation();
    }

    @Override
    public boolean doAbort() {
        // Once execution has started this returns false, and OperationGroup.abortAllOperations
        // then shows its cannot-stop text while operations remain unexecuted.
        return !isExecutionStarted();
    }

    @Override
    public boolean isWriteAccessRestricted() {
        return true;
    }

    @Override
    public String getOperationText() {
        return "send fault diagnosis settings";
    }

}
