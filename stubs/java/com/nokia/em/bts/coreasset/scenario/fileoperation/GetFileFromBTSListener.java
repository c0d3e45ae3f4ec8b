/* Replacement of the base-station protocol library's GetFileFromBTSListener. */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Told how fetching files from a site goes: per file, then for the whole set.
 */
public interface GetFileFromBTSListener
{
    void fileTransferStarted(String originalFileName);

    /**
     * A file arrived: local temporary copy and its path on the site.
     */
    void fileTransferSucceeded(String filePath, String fullOriginalPath);

    void fileTransferSucceeded(String tempFileName, String originalFileName, int failReason);

    void fileTransferFailed(String originalFileName);

    void filesetTransferFailed(int failReason);

    void filesetTransferFinished();
}
