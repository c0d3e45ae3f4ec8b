// Replacement of the framework's TransferListener (com.nokia.em.poseidon.comm.common), written from its callers.
package com.nokia.em.poseidon.comm.common;

/**
 * Replacement of the framework's transfer listener: told of each state of a file transfer.
 */
public interface TransferListener
{
    /**
     * @param anInfo the transfer's new state
     */
    void transferUpdated(TransferInfo anInfo);
}
