/* Replacement of the base-station protocol library's FileTransferFactory (only passed through by the site browser). */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Makes file transfers of a connection.
 */
public class FileTransferFactory
{
}
