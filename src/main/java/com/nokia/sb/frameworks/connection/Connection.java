package com.nokia.sb.frameworks.connection;

import com.nokia.em.bts.rp.master.connection.BTSConnection;

/**
 * This interface describe connection operations that available for Site node.
 */
public interface Connection {

    /**
     * Adds the given connection listener to the connection.
     * All listeners are notified of events.
     *
     * @param aLis the listener
     */
    void addConnectionListener(ConnectionListener aLis);


    /**
     * Removes the given connection listener to the connection
     *
     * @param aLis the listener to be removed
     */
    void removeConnectionListener(ConnectionListener aLis);


    /**
     * Connects automatically
     */
    void connect();


    /**
     * Disconnects immediately
     */
    void disconnect();


    /**
     * returns true, if connected
     *
     * @return true, if connected
     */
    boolean isConnected();


    /**
     * Tells if connection builder is under execution.
     *
     * @return true, if under execution
     */
    boolean isUnderExecution();


    /**
     *
     * @return true if site handles either token or username/password authentication.
     */
    public boolean isLoginOK();

    /**
     * Returns the BTSConnection behind this site connection. An implementation may hand back a
     * wrapper such as SBBTSConnection rather than the raw connection.
     */
    public BTSConnection getBTSConnection();
}
