/*
 * Wraps another BTSConnection and forwards each call to it unchanged, except that it records which
 * scenario sequence numbers were created through this wrapper. The no-argument and keep-alive
 * createScenario variants reserve a random number in the static SBSequenceNumberFactory, create
 * the scenario under it, and release the number if creation throws. deleteScenario removes the
 * scenario from the wrapped connection, from the local record and from the factory in that order.
 * isScenarioHandled reads only the local record, so it is true just for numbers created here and
 * not yet deleted.
 */
package com.nokia.sb.frameworks.connection;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.connection.BTSScenario;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

import java.util.HashSet;
import java.util.Set;

public class SBBTSConnection implements BTSConnection {
    /**
     * Numbers of scenarios created through this wrapper and not yet deleted; filled by
     * createScenario(int, boolean) and emptied by deleteScenario.
     */
    private Set<Integer> mySequenceNumbers = new HashSet<Integer>();
    
    /**
     * myBTSconnection
     * Instance of BTSConnection
     */
    private BTSConnection myBTSConnection;
    
    /**
     * Constructor
     * @param btsConnection
     */
    public SBBTSConnection(BTSConnection btsConnection) {
        // Every method except isScenarioHandled goes through this reference, which is set only
        // here, so it must be a non-null connection.
        myBTSConnection = btsConnection;
    }
    /**
     * Method for sending BTS Message to BTS
     * @param message
     * @return
     */
    public boolean sendToBTS(BTSMessage message) {
        return myBTSConnection.sendToBTS(message);
    }

    /**
     * Destroy method.
     */
    public void destroy() {
        myBTSConnection.destroy();
    }

    /**
     * ReceiveFromBTS method
     * @param intSeqNbr
     * @return
     */
    public BTSMessage receiveFromBTS(int intSeqNbr) {
        return myBTSConnection.receiveFromBTS(intSeqNbr);
    }

    /**
     * ReceiveFromBTS method overloaded.
     * @param intSeqNbr
     * @return
     */
    public BTSMessage receiveFromBTS(int intSeqNbr, long timeout) {
        return myBTSConnection.receiveFromBTS(intSeqNbr, timeout);
    }
    /**
     * AddMessageFactory method
     * @param mf
     */
    public void addMessageFactory(MessageFactory mf) {
        myBTSConnection.addMessageFactory(mf);
    }

    /**
     * CreateScenario method.
     * @return
     */
    public int createScenario() {
    	// The number is reserved in SBSequenceNumberFactory and stays reserved until
    	// deleteScenario releases it, or until creating the scenario fails.
    	int sequenceNumber = SBSequenceNumberFactory.createSequenceNumber();
        // The flag is set only after the scenario call returns, so the finally block releases the
        // number just when that call threw; the exception still reaches the caller. Factory
        // numbers are odd values from 65537 to 131069: a random draw of 10 gives 65537 + 10 * 2 =
        // 65557.
        boolean created = false;
        try {
            this.createScenario(sequenceNumber);
            created = true;
        } finally {
            if (!created) {
                SBSequenceNumberFactory.deleteSequenceNumber(sequenceNumber);
            }
        }
        return sequenceNumber;
    }

    /**
     * Creates a non keep-alive scenario under a number the caller supplies; this path reserves
     * nothing in SBSequenceNumberFactory.
     */
    public void createScenario(int sequenceNumber) {
        createScenario(sequenceNumber, false);
    }
    
    /**
     * CreateScenario method
     * @param isKeepAlive
     * @return
     */
    public int createScenario(boolean isKeepAlive) {
    	// Same reserve, create and release-on-failure steps as createScenario(), with the
    	// keep-alive choice passed through instead of false.
    	int sequenceNumber = SBSequenceNumberFactory.createSequenceNumber();
        boolean created = false;
        try {
            this.createScenario(sequenceNumber, isKeepAlive);
            created = true;
        } finally {
            if (!created) {
                SBSequenceNumberFactory.deleteSequenceNumber(sequenceNumber);
            }
        }
        return sequenceNumber;
    }

    /**
     * Overloaded method of createScenario with two parameters.
     * @param sequenceNumber
     * @param isKeepAlive
     */
    public void createScenario(int sequenceNumber, boolean isKeepAlive) {
        // The wrapped connection is called first, so a number is recorded only once creation
        // succeeded; if the call throws, isScenarioHandled stays false for it.
        myBTSConnection.createScenario(sequenceNumber, isKeepAlive);
        mySequenceNumbers.add(sequenceNumber);
    }
    
    /**
     * DeleteScenario method.
     * @param sequenceNumber
     */
    public void deleteScenario(int sequenceNumber) {
        // If the wrapped delete throws, the number stays in the local record and stays reserved in
        // the factory, because the next two steps are skipped.
        myBTSConnection.deleteScenario(sequenceNumber);
        // Set has no index-based remove, so the int is boxed and the value itself is removed; a
        // number that is not present is ignored.
        mySequenceNumbers.remove(sequenceNumber);
        // Releases the number for reuse by createSequenceNumber, also when it was passed in by the
        // caller rather than reserved here.
        SBSequenceNumberFactory.deleteSequenceNumber(sequenceNumber);
    }

    /**
     * Disconnect method.
     */
    public void disconnect() {
        // Only the wrapped connection disconnects; the local record is left as it is, so
        // isScenarioHandled still answers from it afterwards.
        myBTSConnection.disconnect();
    }

    /**
     * Deletes temporary files.
     * 
     * @param maximumWaitingTime
     *            maximum waiting time
     */
    public void deleteTempFiles(long maximumWaitingTime) {
        myBTSConnection.deleteTempFiles(maximumWaitingTime);
    }
    /**
     * ReEstablishConnection method.
     */
    public void reEstablishConnection() {
        myBTSConnection.reEstablishConnection();
    }
    
    /**
     * SubscribeNotification method.
     * @param btsNotificationListener
     */
    public void subscribeNotification(BTSNotificationListener btsNotificationListener) {
        myBTSConnection.subscribeNotification(btsNotificationListener);
    }

    /**
     * UnsubscribeNotifications method.
     * @param btsNotificationListener
     */
    public void unsubscribeNotification(BTSNotificationListener btsNotificationListener) {
        myBTSConnection.unsubscribeNotification(btsNotificationListener);
    }

    /**
     * IsBTSConnected method.
     * @return
     */
    public boolean isBTSConnected() {
        return myBTSConnection.isBTSConnected();
    }

    /**
     * IsTimeOffsetSet method.
     * @return
     */
    public boolean isTimeOffsetSet() {
        return myBTSConnection.isTimeOffsetSet();
    }

    /**
     * IsNtpTimeExpected method.
     * @return
     */
    public boolean isNtpTimeExpected() {
        return myBTSConnection.isNtpTimeExpected();
    }

    /**
     * GetTimeOffset method.
     * @return
     */
    public long getTimeOffset() {
        return myBTSConnection.getTimeOffset();
    }

    /**
     * GetTimeDiff1900Century method.
     * @return
     */
    public long getTimeDiff1900Century() {
        return myBTSConnection.getTimeDiff1900Century();
    }

    /**
     * GetLocalIPAddress method.
     * @return
     */
    public String getLocalIPAddress() {
        return myBTSConnection.getLocalIPAddress();
    }

    /**
     * InterruptSceinario method.
     * @param seqNbr
     */
    public void interruptScenario(int seqNbr) {
        myBTSConnection.interruptScenario(seqNbr);
    }

    /**
     * GetScenario method
     * @param seqNbr
     * @return
     */
    public BTSScenario getScenario(int seqNbr) {
        return myBTSConnection.getScenario(seqNbr);
    }

    /**
     * Connect method.
     * @param strIPAddress
     * @param intPort
     */
    public void connect(String strIPAddress, int intPort) {
        myBTSConnection.connect(strIPAddress, intPort);
    }

    /**
     * AddConnectionInfoListener method.
     * @param listener
     */
    public void addConnectionInfoListener(ConnectionInfoListener listener) {
        myBTSConnection.addConnectionInfoListener(listener);
    }

    /**
     * AddHandShakeListener method.
     * @param listener
     */
    public void addHandShakeListener(HandShakeListener listener) {
        myBTSConnection.addHandShakeListener(listener);
    }

    /**
     * RemoveHandShakeListener method
     * @param listener
     */
    public void removeHandShakeListener(HandShakeListener listener) {
        myBTSConnection.removeHandShakeListener(listener);
    }

    /**
     * AddTimeZoneChangeListener method
     * @param listener
     */
    public void addTimeZoneChangeListener(TimeZoneChangeListener listener) {
        myBTSConnection.addTimeZoneChangeListener(listener);
    }

    /**
     * RemoveConnectionInfoListener method
     * @param listener
     */
    public void removeConnectionInfoListener(ConnectionInfoListener listener) {
        myBTSConnection.removeConnectionInfoListener(listener);
    }

    /**
     * setBTSId.
     * @param intBTSId
     */
    public void setBTSId(int intBTSId) {
        myBTSConnection.setBTSId(intBTSId);
    }

    /**
     * GetBTSId.
     * @return
     */
    public int getBTSId() {
        return myBTSConnection.getBTSId();
    }
    /**
     * The wrapper keeps no copy of the session id; getSessionId reads the wrapped connection's
     * value.
     */
    public void setSessionId(int sessionId) {
        myBTSConnection.setSessionId(sessionId);
    }
    public int getSessionId() {
        return myBTSConnection.getSessionId();
    }
    public FileTransferFactory getFileTransferFactory() {
        return myBTSConnection.getFileTransferFactory();
    }
    
    public boolean isSecureConnection() {
        return myBTSConnection.isSecureConnection();
    }
    public void setWriteAccess(boolean writeAccess) {
        myBTSConnection.setWriteAccess(writeAccess);
    }
    public boolean hasWriteAccess() {
        return myBTSConnection.hasWriteAccess();
    }
    public void clearPreviousResponse(int seqNbr) {
        myBTSConnection.clearPreviousResponse(seqNbr);
    }
    /**
     * Answers from the local record alone, so scenarios created directly on the wrapped connection
     * are reported as not handled.
     */
    public boolean isScenarioHandled(int sequenceNumber) {
        return mySequenceNumbers.contains(sequenceNumber);
    }



}
