/*
 * Builds the hardware model of a site through a configuration manager and stores it on the site
 * node. executeOperation creates the manager on the site's connection and starts the build with
 * this listener wrapped by CoreUtils.spinOver; the manager then calls buildSucceeded or
 * buildFailed. On success the manager's site is turned into a SiteModel and, unless an abort was
 * requested, the node state is set from the alarm co-operation. On failure the model is cleared,
 * the current progress is ended and the node disconnects. Both paths end in finishOperation, which
 * destroys the manager.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.connection.TimeZoneChangeAdapter;
import com.nokia.sb.frameworks.hw.HWFactory;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.ui.progress.SBProgress;
import com.nokia.sb.util.CoreUtils;

import org.apache.log4j.Logger;

/*
 * Operation that builds the hardware model of a site.
 */
public class HWOperation extends OperationBase implements ModelListener {

    protected Connection myConnection;
    protected SiteNode myNode;
    protected BTSConfigurationManager myBTSConfigurationManager;

    /**
     * The node is fixed here, so the callbacks work on myNode rather than on the node later passed
     * to execute.
     */
    public HWOperation(SiteNode aNode) {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        myNode = aNode;
    }

    public void buildSucceeded() {
        myLogger.debug("HW model build succeeded from " + myNode.getIPAddress());
        SiteModel site = HWFactory.createSite(myBTSConfigurationManager.getSite());
        myNode.setSiteModel(site);
        myNode.updateBTSTypeFromSiteVersion();
        myNode.modelUpdated(myNode);
        if (!isAbortRequested()) {
            informState();
        }
        finishOperation();
    }

    /**
     * Keeps the node running with the waiting-for-alarms text while the alarm co-operation has not
     * executed, and shows OK only once every co-operation has executed. An AlarmOperation must be
     * registered as a co-operation, because getCoOperation returns null when none matches.
     */
    private void informState() {
        AlarmOperation coOperation = (AlarmOperation) getCoOperation(AlarmOperation.class);
        if (!coOperation.isExecuted() && isStateInfoNeeded()) {
            myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Waiting.Alarms"));
        }
        else if (areAllCoOperationsExecuted() && isStateInfoNeeded()) {
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        }
    }

    /**
     * The operation is finished, notifying its observers, before the node disconnects.
     */
    public void buildFailed() {
        myLogger.debug("HW model build failed from " + myNode.getIPAddress());
        myNode.setSiteModel(null);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Connection.Failed"));
        SBProgress progress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        progress.finishCurrentProgress();
        finishOperation();
        myNode.disconnect();
    }

    public void executeOperation(SiteNode aNode, Connection aConn) {
        myConnection = aConn;
        if (isStateInfoNeeded()) {
            myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Scanning"));
        }
        myBTSConfigurationManager = new BTSConfigurationManagerImpl(aConn.getBTSConnection(), new TimeZoneChangeAdapter());
        myLogger.debug("Building HWModel from " + aNode.getIPAddress());
        // Returns right after starting the build; the result arrives later through buildSucceeded
        // or buildFailed.
        myBTSConfigurationManager.buildHWModel(CoreUtils.spinOver(this));
    }

    public SiteModel getResult() {
        return null;
    }

    /**
     * Destroys the manager before the base finish so it is gone by the time observers are
     * notified; the null check covers an abort that finishes before execution created the manager.
     */
    public void finishOperation() {
        if (myBTSConfigurationManager != null) {
            myBTSConfigurationManager.destroy();
        }
        super.finishOperation();
    }
}
