/* Replacement of the base-station protocol library's FileTransferAdapter: empty file transfer listener. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Told how a file transfer with a site went; override what is needed.
 */
public class FileTransferAdapter
{
    /**
     * The file arrived; the argument is the local path of the copy.
     */
    public void fileTransferSucceeded(String fileName)
    {
    }

    public void fileTransferFailed(String fileName)
    {
    }

    public void fileSetTransferFailed(int failReason)
    {
    }
}
