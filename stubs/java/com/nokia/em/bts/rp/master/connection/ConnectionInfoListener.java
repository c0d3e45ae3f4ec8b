/* Replacement of the base-station protocol library's ConnectionInfoListener. */
package com.nokia.em.bts.rp.master.connection;

/**
 * Told about the state of the connection to a site.
 */
public interface ConnectionInfoListener
{
    void btsConnected();

    void btsDisconnected();

    void btsConnectionRefused(String activeHost);

    boolean btsRequestUnsecureConnection();

    void btsCertificateRejected();

    void disconnectingFailed();

    void disconnectingSucceeded();
}
