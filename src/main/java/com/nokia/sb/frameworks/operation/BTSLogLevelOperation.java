/*
 * Sends radio parameter settings to a site through a scenario built on its BTS connection, with a
 * validity taken from the operation parameters. executeOperation refuses when the site's
 * operational state is commissioned or not commissioned, and marks the node failed. Otherwise it
 * marks the node running and starts the scenario. The scenario's paramsSet callback then sets the
 * final node state and finishes the operation. Only paramsSet ends a started operation.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.SiteNodeImpl;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.ui.btslogsettings.BTSLogSettingsModel;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BTSLogLevelOperation extends OperationBase implements RadParamsListener {

    /**
     * Parameter keys read in executeOperation: the validity is stored under VALIDITY_KEY and the
     * list of RadParam under RAD_KEY.
     */
    public static String VALIDITY_KEY = "VALIDITY_KEY";
    public static String RAD_KEY = "RAD_KEY";

    protected Connection myConnection;
    protected SiteNode myNode;
    private Scenario myScenario = null;
    
    public BTSLogLevelOperation(SiteNode node) {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        myNode = node;
    }

    
    @Override
    public void executeOperation(SiteNode node, Connection conn) {
        SiteNodeImpl nodeImpl = (SiteNodeImpl) node;
        // Early exit: the node is marked failed and the operation finished before the connection
        // is stored or any scenario is started.
        if (nodeImpl.isSiteOperationalStateComissioned() || nodeImpl.isSiteOperationalStateNotComissioned()) {
            nodeImpl.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("BTSLog.LogDataLevel.CannotSend"));
            finishOperation();
            return;
        }
        myConnection = conn;
        // Any validity other than PERMANENT, including a missing one, is sent as the until-reset
        // value.
        BTSLogSettingsModel.Validity validity = (BTSLogSettingsModel.Validity) getParameters().getParameter(VALIDITY_KEY);
        @SuppressWarnings("unchecked")
        List<RadParam> rad = (List<RadParam>) getParameters().getParameter(RAD_KEY);
        // 3 = permanent, 2 = until reset
        int validityInt = validity == BTSLogSettingsModel.Validity.PERMANENT ? 3 : 2;
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("BTSLog.LogDataLevel.OperationSend"));
        ScenarioManager sc = new ScenarioManagerImpl(conn.getBTSConnection());
        // This object is the scenario's listener, so paramsSet receives the outcome of the send.
        myScenario = sc.getRadParamsSetScenenario(this, validityInt, rad);
        myScenario.execute();
    }

    
    // Interface methods

    public void paramsGetFailed(int reason) {
    	// do nothing
    }

    public void paramsGetSuccessful(Map<Long, Long> radParams) {
    	// do nothing
    }

    public void paramsSet(int result) {
        String state;
        SiteNode.ProcessIconState iconState;
        // Result 36 is treated as success and sets OK; every other value sets FAILED, and the
        // operation finishes in both cases.
        if (result == 36) {
            myLogger.debug("Send BTS Log level completed for site: " + myNode.getName());
            state = myRB.getString("BTSLog.LogDataLevel.OperationCompleted");
            iconState = SiteNode.ProcessIconState.OK;
        } else {
            myLogger.debug("Send BTS Log level failed for site: " + myNode.getName());
            state = myRB.getString("BTSLog.LogDataLevel.OperationFailed");
            iconState = SiteNode.ProcessIconState.FAILED;
        }
        myNode.setState(iconState, state);
        finishOperation();
    }

    public <T> T getResult() {
        return null;
    }

    @Override
    public boolean doAbort() {
        // Abort is accepted only while execution has not started; once the scenario runs, the
        // operation goes on until paramsSet.
        return !isExecutionStarted();
    }

    /**
     * Is write access restricted during this operation
     * @return true if write access not allowed during this operation, false
     *         otherwise
     */
    @Override
    public boolean isWriteAccessRestricted() {
        return true;
    }

    @Override
    public String getOperationText() {
        // Fixed English text, not read from the resource bundle like the other messages.
        return "send log data level";
    }
}
