/* Replacement of the base-station protocol library's BTSConnection: the session with one (simulated) site. */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * A session with a site: connection, listeners, scenario sequence numbers and access rights.
 */
public interface BTSConnection
{
    boolean sendToBTS(BTSMessage message);

    void destroy();

    BTSMessage receiveFromBTS(int seqNbr);

    BTSMessage receiveFromBTS(int seqNbr, long timeout);

    void addMessageFactory(MessageFactory factory);

    int createScenario();

    int createScenario(boolean isKeepAlive);

    void createScenario(int sequenceNumber, boolean isKeepAlive);

    void deleteScenario(int sequenceNumber);

    void disconnect();

    void deleteTempFiles(long maximumWaitingTime);

    void reEstablishConnection();

    void subscribeNotification(BTSNotificationListener listener);

    void unsubscribeNotification(BTSNotificationListener listener);

    boolean isBTSConnected();

    boolean isTimeOffsetSet();

    boolean isNtpTimeExpected();

    long getTimeOffset();

    long getTimeDiff1900Century();

    String getLocalIPAddress();

    void interruptScenario(int seqNbr);

    BTSScenario getScenario(int seqNbr);

    /**
     * Connects to the site at the address; the listeners are told the outcome on another thread.
     */
    void connect(String ipAddress, int port);

    void addConnectionInfoListener(ConnectionInfoListener listener);

    void addHandShakeListener(HandShakeListener listener);

    void removeHandShakeListener(HandShakeListener listener);

    void addTimeZoneChangeListener(TimeZoneChangeListener listener);

    void removeConnectionInfoListener(ConnectionInfoListener listener);

    void setBTSId(int btsId);

    int getBTSId();

    void setSessionId(int sessionId);

    int getSessionId();

    FileTransferFactory getFileTransferFactory();

    boolean isSecureConnection();

    void setWriteAccess(boolean writeAccess);

    boolean hasWriteAccess();

    void clearPreviousResponse(int seqNbr);
}
