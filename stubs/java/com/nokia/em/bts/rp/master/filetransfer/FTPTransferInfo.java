/* Replacement of the base-station protocol library's FTPTransferInfo: where the site fetches a file from. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A file the site is to fetch: path on the host, host address and credentials.
 */
public class FTPTransferInfo
{
    private final String myPath;
    private final String myHost;
    private final String myUser;
    private final char[] myPassword;

    public FTPTransferInfo(String path, String host, String user, char[] password)
    {
        myPath = path;
        myHost = host;
        myUser = user;
        myPassword = password;
    }

    public String getPath()
    {
        return myPath;
    }
}
