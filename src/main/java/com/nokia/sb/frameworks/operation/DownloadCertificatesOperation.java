package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.certificates.RamlResponseParser;
import com.nokia.sb.frameworks.connection.Connection;

import java.util.List;

/**
 * 
 * the operation class for download certificate requests, it calls scenario for
 * handling the download of certificates
 * 
 */

public class DownloadCertificatesOperation extends OperationBase implements DownloadCertificatesListener {

    /**
     * Key for command files
     */

    public static final String CERTIFICATE_COMMANDS = "CERTIFICATE_COMMANDS";

    /**
     * Certificate scenario
     */
    private Scenario myScenario = null;

    /**
     * Executes the operation
     * 
     * @param aNode
     *            the root node
     * @param aConn
     *            the connection against which the operation is executed
     */
    @Override
    @SuppressWarnings("unchecked")
    public void executeOperation(final SiteNode aNode, Connection aConn) {
        // Only the first command in the list is used. A missing parameter or an empty list throws
        // here, before any scenario starts.
        final List<String> commands = (List<String>) getParameters().getParameter(CERTIFICATE_COMMANDS);
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Download.Certificate.Started"));
        ScenarioManager sc = new ScenarioManagerImpl(aConn.getBTSConnection());
        myScenario = sc.getDownloadCertificatesScenario(this, commands.get(0));
        myScenario.execute();
    }

    /**
     * 
     * @return Always null, Result is the certificates downloaded to the site
     */

    @Override
    public <T> T getResult() {
        return null;
    }

    @Override
    public boolean doAbort() {
        // execute() sets the started flag before executeOperation runs, so this refuses abort for
        // the whole run. abort() then does not finish the operation.
        if (isExecutionStarted())
            return false; // can no longer abort
        return true;
    }

    /**
     * If the download of certificates fails, operation is finished true failed.
     * Operation is finished.
     */

    public void downloadFailed(int reason) {
        // Once an abort is requested, a failure is neither reported nor finishes the operation
        // here.
        if (!isAbortRequested()) {
            myLogger.debug("Download certificates failed, reason is " + reason);
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Download.Certificate.Failed"));
            finishOperation();
        }
    }

    /**
     * If the download of certificates was ok response. Operation will wait
     * until the last message has been received and if that was ok, operation
     * finished succesfully. If error received operation is completed with false
     * status.
     */

    public void downloadSuccessfull(RAMLResponse response) {
        // Any Throwable from parsing or state reporting ends the operation as failed, so a bad
        // response never leaves it open.
        RamlResponseParser parser = new RamlResponseParser(response.getRAMLResponse());
        try {
            if (parser.isOkResponse()) {
                // Intermediate OK responses only log. The operation stays open until the last
                // message arrives.
                if (response.isLastMessage()) {
                    getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Download.Certificate.Completed"));
                    finishOperation();
                }
                else {
                    myLogger.debug("Ok response received, waiting last response.");
                }
            }
            else {
                myLogger.debug("Error response received.");
                // The parser's error text is appended after a colon to the localized failure
                // message.
                getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                        myRB.getString("Site.Download.Certificate.Failed") + ":" + parser.getErrorMessage());
                finishOperation();
            }
        } catch (Throwable t) {
            myLogger.debug("Response parsing failed.");
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Download.Certificate.Failed"));
            finishOperation();
        }

    }
}
