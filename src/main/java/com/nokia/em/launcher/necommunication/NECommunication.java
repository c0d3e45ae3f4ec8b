package com.nokia.em.launcher.necommunication;

/**
 * Reads the version information of a network element. The implementation is registered as a
 * runtime object (PoseidonRuntime.getObjects(NECommunication.class)).
 */
public interface NECommunication {
    /**
     * Starts reading; the result goes to the listener on another thread.
     *
     * @param aListener told of the nodes read or of the failure
     * @param aConnectionInformation address, user and password of the element
     */
    void startCommunication(NECommunicationListener aListener, NEConnectionInformation aConnectionInformation);

    /**
     * Stops a reading in progress.
     */
    void cancelCommunication();

    /**
     * @return a short description of this way of communication
     */
    String getDescription();
}
