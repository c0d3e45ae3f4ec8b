/*
 * Carries the address, credentials and protocol choices for one connection to a network element,
 * plus two flags: whether the connection is local and whether it belongs to the initial fetch.
 * Only the initial flag can change after construction. NEFilePoller builds one from its stored
 * credentials and later reuses the instance handed back in versionFetched, updating only that
 * flag.
 */
package com.nokia.em.launcher.necommunication;

public class NEConnectionInformation
{

    private String myIpAddress;
    private int myPort;
    private String myAuthenticationProtocol;
    private String mySecureProtocol;
    private String myUsername;
    /**
     * The caller's array is stored as given, and getPassword returns that same array, so clearing
     * it elsewhere also clears it here.
     */
    private char[] myPassword;
    private boolean myLocal;
    /**
     * True while the connection serves the first fetch. The poller resets it through
     * setInitialConnection before it reuses the object.
     */
    private boolean myInitial;

    public NEConnectionInformation(final String aIpAddress, final int aPort,
            final String aAuthenticationProtocol, final String aSecureProtocol,
            final String aUserName, final char[] aPassword, final boolean aLocal, boolean aInitialInformation) {
        myIpAddress = aIpAddress;
        myPort = aPort;
        myAuthenticationProtocol = aAuthenticationProtocol;
        mySecureProtocol = aSecureProtocol;
        myUsername = aUserName;
        myPassword = aPassword;
        myLocal = aLocal;
        myInitial = aInitialInformation;
    }

    /**
     * Leaves the port at 0 and both protocol fields at null, the Java defaults. This is the form
     * the poller uses for its own fresh requests.
     */
    public NEConnectionInformation(final String aIpAddress, final String aUserName,
            final char[] aPassword, final boolean aLocal, boolean aInitialInformation) {
        myIpAddress = aIpAddress;
        myUsername = aUserName;
        myPassword = aPassword;
        myLocal = aLocal;
        myInitial = aInitialInformation;
    }

    /**
     * @return the ipAddress
     */
    public String getIPAddress() {
        return myIpAddress;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return myPort;
    }

    /**
     * @return the authenticationProtocol
     */
    public String getAuthenticationProtocol() {
        return myAuthenticationProtocol;
    }

    /**
     * @return the secureProtocol
     */
    public String getSecureProtocol() {
        return mySecureProtocol;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return myUsername;
    }

    /**
     * @return the password
     */
    public char[] getPassword() {
        return myPassword;
    }


    /**
     * @return the isLocal
     */
    public boolean isLocalConnection() {
        return myLocal;
    }

    /**
     * @param aInitial the initialConnection to set
     */
    public void setInitialConnection(final boolean aInitial) {
        myInitial = aInitial;
    }

    /**
     * @return the initialConnection
     */
    public boolean isInitialConnection() {
        return myInitial;
    }
}
