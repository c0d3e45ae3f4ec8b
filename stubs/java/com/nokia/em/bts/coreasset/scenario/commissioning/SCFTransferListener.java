/* Replacement of the base-station protocol library's SCFTransferListener. */
package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Told how fetching the commissioning file (SCF) of a site goes.
 */
public interface SCFTransferListener
{
    void fileTransferStarted(String originalFileName);

    void fileTransferSucceeded(String tempFileName, String originalFileName);

    void fileTransferFailed(String originalFileName);

    void fileTransfersFailed(int failReason);

    void fileTransfersFinished();
}
