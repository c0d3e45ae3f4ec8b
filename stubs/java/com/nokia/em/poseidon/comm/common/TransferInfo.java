// Replacement of the framework's TransferInfo (com.nokia.em.poseidon.comm.common), written from its callers.
package com.nokia.em.poseidon.comm.common;

import java.io.File;

/**
 * Replacement of the framework's transfer info: the state of one file transfer as told to a
 * {@link TransferListener}.
 */
public class TransferInfo
{
    /** The states of a transfer. */
    public enum TransferStatus
    {
        /** the transfer is starting (connecting) */
        TRANSFER_INITIALIZING,
        /** data is moving */
        TRANSFER_ONGOING,
        /** the file is complete */
        TRANSFER_COMPLETED,
        /** the transfer failed; see the response code and info message */
        TRANSFER_ERROR
    }

    private final TransferStatus myStatus;
    private final Integer myResponseCode;
    private final File myFile;
    private final String myInfoMessage;

    /**
     * @param aStatus the state
     * @param aResponseCode the protocol's response code (e.g. HTTP 404), or null if none came
     * @param aFile the local file, set when completed
     * @param aMessage a message on failure, may be null
     */
    public TransferInfo(TransferStatus aStatus, Integer aResponseCode, File aFile, String aMessage)
    {
        myStatus = aStatus;
        myResponseCode = aResponseCode;
        myFile = aFile;
        myInfoMessage = aMessage;
    }

    /** @return the state */
    public TransferStatus getTransferStatus()
    {
        return myStatus;
    }

    /** @return the protocol's response code, or null */
    public Integer getProtocolResponseCode()
    {
        return myResponseCode;
    }

    /** @return the local file, or null before completion */
    public File getFile()
    {
        return myFile;
    }

    /** @return a message on failure, or null */
    public String getInfoMessage()
    {
        return myInfoMessage;
    }
}
