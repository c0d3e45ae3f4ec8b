/*
 * Polls a network element through the NECommunication object registered in PoseidonRuntime, on a
 * Timer, normally every 30 seconds. The handler calls back into versionFetched or
 * versionFetchingFailed. The first usable result or failure goes once to the NEFileListener, and
 * later polls report only content changes through siteInfoFileChanged. A second one-shot timer
 * fails the initial fetch with CANNOT_CONNECT_TO after 8 minutes. When the site's addresses are
 * not usable yet, polling speeds up to every 15 seconds until a usable result arrives.
 * startPolling must run before any callback, because it sets the listener and the master orders
 * that the checks read.
 */
package com.nokia.em.launcher.necommunication;

import com.nokia.em.launcher.model.MasterOrder;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * This class actually only retrieves the information from the File and
 * notifies listener if any changes in File or end/errors occurred.
 * NECommunicationListener interface is implemented so that tasks, periodically executed
 * by timers, are able to listen how communication operations execute.
 */
public class NEFilePoller implements NECommunicationListener
{

    /**
     * Both intervals are in milliseconds: 30000 ms is 30 s and 15000 ms is 15 s.
     */
    private static final int NORMAL_POLL_ITERVAL = 30000; // 30 sec
    private static final int INVALID_ADDRESS_POLL_ITERVAL = 15000; // 15 sec
    /**
     * 480000 ms = 8 × 60 × 1000 ms, the deadline for the first result.
     */
    private static final int FILE_FETCHING_MAX_TIME = 480000; // 8min*60sec*1000

    private Logger log;
    private int myPollInterval; // ms
    private Timer myPollingTimer;
    private NEFileListener myInformationListener;
    /**
     * Chooses the phase. While true, results and failures go to the listener as the initial
     * answer. Once false, only changed contents are reported and failures are ignored.
     */
    private boolean myInitialInformation = true;
    private String myUserName;
    private char[] myPassWD;
    private String myIP;
    private NECommunication myCommunicationHandler;
    /**
     * Tells doStartPolling that a schedule is live and must be cancelled before the new one
     * starts.
     */
    private boolean myRunning = false;
    private boolean myPaused = false;
    private NEConnectionInformation myLatestNECommunicationInformation;
    /**
     * The last node list fetched, which the next poll is compared against to detect changes. It is
     * also returned by getLatestNodeList.
     */
    private List<Node> myPreviousNodeList;
    private boolean myLocalConnection;
    private List<MasterOrder> myMasterOrders;
    private PollerTimerTask myPollingTask;
    private ElapsedTimeTimerTask myElapsedTimeTask;
    private Timer myElapsedTimer;


    /**
     * The timers are created here but nothing is scheduled until startPolling.
     */
    public NEFilePoller() {
        myPollingTimer = new Timer();
        myElapsedTimer = new Timer();
        myPollInterval = NEFilePoller.NORMAL_POLL_ITERVAL;
        log = Logger.getLogger(this.getClass());
    }

    /**
     * This method is used to set some required variables and startup polling timer.
     * 
    */
    public void startPolling(final NEFileListener aListener, final boolean aLocalConnection,
            final String aIPAdress, final String aUserName, final char[] aPassWD,
            final List<MasterOrder> aMasterOrders) {

        myInformationListener = aListener;
        myMasterOrders = aMasterOrders;
        myLocalConnection = aLocalConnection;
        myInitialInformation = true;
        myPaused = false;
        myIP = aIPAdress;
        myUserName = aUserName;
        myPassWD = aPassWD;
        // The first poll runs at once (delay 0) and then every 30 s. The handler is the first
        // NECommunication object the runtime returns.
        doStartPolling(
                NEFilePoller.NORMAL_POLL_ITERVAL,
                0,
                (NECommunication) PoseidonRuntime.getRuntime()
                        .getObjects(NECommunication.class).get(0));

        // A fresh task is needed for each start because a TimerTask can be scheduled only once. It
        // fires a single time, 8 minutes later, unless a first result, a failure or stopPolling
        // cancels it.
        myElapsedTimeTask = new ElapsedTimeTimerTask();
        myElapsedTimer.schedule(myElapsedTimeTask, NEFilePoller.FILE_FETCHING_MAX_TIME);
    }

    /**
     * Method to stop polling.
     * 
    */
    public void stopPolling() {
        // Cancelling the poller also asks the handler to cancel any ongoing communication.
        stopPollerTimer();
        stopElapsedTimer();
    }

    /**
     * Method to pause or resume polling.
     * 
     * @param aPaused Whether polling should be paused or not
     */
    public void setPollingPaused(final boolean aPaused) {
        log.info("Setting paused to: " + aPaused);
        // Only makes PollerTimerTask skip its runs. Both timers keep going, so the 8-minute
        // timeout can still fire while polling is paused.
        myPaused = aPaused;
    }

    /**
     * Returns latest information
     * 
     * @return List containing latest nodes
     */
    public List<Node> getLatestNodeList() {
        // Null until the first fetch arrives.
        return myPreviousNodeList;
    }

    /**
     * Starts new timer with specified interval.
     * 
     * @param aPollInterval interval between polls in ms
     * @param aDelay delay before the first poll in ms
     * @param aCommunicationHandler handler used for communication
     */
    private void doStartPolling(final int aPollInterval, final int aDelay, final NECommunication aCommunicationHandler) {
        // Cancelling first keeps two poll schedules from running side by side.
        if (myRunning) {
            stopPollerTimer();
        }
        myPollInterval = aPollInterval;
        myCommunicationHandler = aCommunicationHandler;
        myPollingTask = new PollerTimerTask();
        myRunning = true;
        // Timer.schedule with a period repeats with fixed delay, so each poll starts about one
        // interval after the previous run.
        myPollingTimer.schedule(myPollingTask, aDelay, myPollInterval);
    }

    /**
     * Stops polling timer and cancels ongoing communication
     */
    private void stopPollerTimer() {
        log.info("Stopping polling timer");
        if (myPollingTask != null) {
            myPollingTask.cancel();
            myPollingTask = null;
        }
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
            myPollingTask = null;
        }
        if (myCommunicationHandler != null) {
            myCommunicationHandler.cancelCommunication();
        }
        myRunning = false;
        // A cancelled timer cannot be reused, so a new one is created
        myPollingTimer = new Timer();
    }

    /**
     * Stops elapsed timer
     */
    private void stopElapsedTimer() {
        log.info("Stopping elapsed time timer");
        if (myElapsedTimeTask != null) {
            myElapsedTimeTask.cancel();
            myElapsedTimeTask = null;
        }
        if (myElapsedTimer != null) {
            myElapsedTimer.cancel();
            myElapsedTimer = null;
        }

        // A cancelled timer cannot be reused, so a new one is created
        myElapsedTimer = new Timer();
    }

    /**
     * Looks only at the first MasterOrder. Returns true once any of its site names matches a
     * node's "name" attribute, ignoring case. For a remote connection the match alone is enough.
     * For a local connection the matched node also needs a non-empty localIP text; a match with an
     * empty localIP keeps the search going.
     */
    private boolean areAddressesValid(final List<Node> aNodeList) {
        XmlUtils xmlUtils = XmlUtils.getInstance();
        for (String siteName : myMasterOrders.get(0).getMasterOrderList()) {
            for (Node nodeSWVer : aNodeList) {
                if (xmlUtils.getAttributeValue(nodeSWVer, "name").equalsIgnoreCase(siteName)) {
                    if (myLocalConnection) {
                        Node localIP = xmlUtils.getNode(nodeSWVer, "localIP");
                        if (localIP != null && localIP.getFirstChild() != null
                                && localIP.getFirstChild().getNodeValue() != null
                                && !localIP.getFirstChild().getNodeValue().equals("")) {
                            return true;
                        }
                    }
                    else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same name matching as areAddressesValid but with no address check: true if any site of the
     * first master order appears in the fetched nodes.
     */
    private boolean isNodeListValid(final List<Node> aNodeList) {
        XmlUtils xmlUtils = XmlUtils.getInstance();
        for (String siteName : myMasterOrders.get(0).getMasterOrderList()) {
            for (Node nodeSWVer : aNodeList) {
                if (xmlUtils.getAttributeValue(nodeSWVer, "name").equalsIgnoreCase(siteName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the lists position by position with DOM isEqualNode, so order matters: [A, B]
     * against [B, A] is unequal. A null on either side also counts as unequal, which makes the
     * caller report a change.
     */
    private boolean areNodelistsEqual(final List<Node> aNodelist1, final List<Node> aNodelist2) {

        if (aNodelist1 != null && aNodelist2 != null) {
            if (aNodelist1.size() == aNodelist2.size()) {
                for (int i = 0; i < aNodelist1.size(); i++) {
                    if (!aNodelist1.get(i).isEqualNode(aNodelist2.get(i))) {
                        return false;
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Notifies observer from filecontents retrieval.
     * 
     * @param aFileNodes nodes read from the file
     * @param aConnectionInformation connection information used
     */
    public void versionFetched(final List<Node> aFileNodes,
                               final NEConnectionInformation aConnectionInformation) {
        // Kept so that later polls reuse the connection details the handler returned.
        myLatestNECommunicationInformation = aConnectionInformation;
        if (myInitialInformation) {
            // Checks if Site list name equals user selected site list name
            if (isNodeListValid(aFileNodes) && !areAddressesValid(aFileNodes)) {
                
                // The site is listed but its addresses are not usable. The listener is not told,
                // the initial phase continues, and the 8-minute timeout keeps running.
                log.info("The addresses in site EM file are not valid");
                // Restarts only when not already at 15 s, so repeated invalid results do not keep
                // resetting the schedule. The next poll then comes 15 s later.
                if (NEFilePoller.INVALID_ADDRESS_POLL_ITERVAL != myPollInterval) {
                    log.info("Restarting polling at " + NEFilePoller.INVALID_ADDRESS_POLL_ITERVAL
                            / 1000 + " sec interval");
                    try {
                        doStartPolling(NEFilePoller.INVALID_ADDRESS_POLL_ITERVAL,
                                NEFilePoller.INVALID_ADDRESS_POLL_ITERVAL,
                                (NECommunication) PoseidonRuntime.getRuntime().getObjects(
                                        NECommunication.class).get(0));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Stored so that getLatestNodeList has data, then it returns without leaving the
                // initial phase.
                myPreviousNodeList = aFileNodes;
                return;
            }

            myPreviousNodeList = null;
            // This branch is also reached when no node matches any site name: such a list is still
            // handed to the listener as the initial answer. The timeout is cancelled first so it
            // cannot report a failure after this success.
            stopElapsedTimer();
            myInformationListener.versionFetched(aFileNodes, aConnectionInformation);
            myInitialInformation = false;
        }
        else {
            // Check whether site info file contents has changed.
            if (!areNodelistsEqual(myPreviousNodeList, aFileNodes)) {
                // Fires only when the contents differ from the previous poll, not on every poll.
                myInformationListener.siteInfoFileChanged(aFileNodes);
            }
        }
        myPreviousNodeList = aFileNodes;

        // After a usable result, a 15 s schedule returns to 30 s, with the first poll 30 s later.
        if (NEFilePoller.NORMAL_POLL_ITERVAL != myPollInterval) {
            log.info("Returning to normal polling, restarting poller");
            try {
                doStartPolling(NEFilePoller.NORMAL_POLL_ITERVAL,
                        NEFilePoller.NORMAL_POLL_ITERVAL, (NECommunication) PoseidonRuntime
                                .getRuntime().getObjects(NECommunication.class).get(0));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * @param aErrorCode is a code describing the reason of failure
     */
    public void versionFetchingFailed(final NECommunicationErrorCode aErrorCode) {
        // Only the first failure during the initial phase is reported, and only once. Later
        // failures are dropped and polling goes on.
        if (myInitialInformation) {
            stopElapsedTimer();
            myInformationListener.versionFetchingFailed(aErrorCode);
            myInitialInformation = false;
        }
    }

    // Inner classes

    /**
     * Timer task to handle BTS related polling (version, etc) tasks.
     */
    private class PollerTimerTask extends TimerTask
    {

        /**
         * Skips the run while paused. During the initial phase, or before any connection details
         * came back, it builds a new connection object from the stored credentials. After that it
         * reuses the last returned object, with its initial flag set to match the current phase.
         */
        @Override
        public void run() {
            if (!myPaused) {
                if (myInitialInformation || myLatestNECommunicationInformation == null) {
                    myCommunicationHandler.startCommunication(
                            NEFilePoller.this,
                            new NEConnectionInformation(myIP, myUserName, myPassWD,
                                    myLocalConnection, myInitialInformation));
                    log.info("BTS communication finished fetching info");
                }
                else {
                    myLatestNECommunicationInformation.setInitialConnection(myInitialInformation);
                    myCommunicationHandler.startCommunication(
                            NEFilePoller.this,
                            myLatestNECommunicationInformation);
                }
            }
        }
    }

    /**
     * Fires once when the 8-minute deadline passes without a first result. It reports
     * CANNOT_CONNECT_TO and ends the initial phase, but it does not stop polling. From then on,
     * results only produce siteInfoFileChanged calls when their contents change.
     */
    private class ElapsedTimeTimerTask extends TimerTask
    {

        /**
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {
            log.error("Timeout reached");
            myInitialInformation = false;
            myInformationListener
                    .versionFetchingFailed(NECommunicationErrorCode.CANNOT_CONNECT_TO);
        }

    }
}
