package com.nokia.sb.frameworks.connection;

/**
 * Describe the listener interface that is used by the site node to give Site
 * Browser events.
 */
public interface ConnectionListener {

    /*
     * Site node is connected through Poseidon
     */
    void connected();


    /*
     * Site node is disconnected through Poseidon
     */
    void disconnected();


    /*
     * Informs that disconnection was forced or connection lost. Reports also
     * whether site node is under automatic reconnection.
     */
    void connectionFailed(boolean underReconnection);

}
