/* Replacement of the base-station protocol library's CommissioningManager: sends commissioning files to a simulated site. */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.sim.SimSite;

import java.io.File;
import java.io.IOException;

/**
 * Commissioning of the site of a connection.
 */
public class CommissioningManager
{
    private final BTSConnection myConnection;

    public CommissioningManager(BTSConnection connection)
    {
        myConnection = connection;
    }

    /**
     * Has the site fetch a commissioning file (an SCF, vendor file, or a file naming one) and take it into use.
     * The site keeps it in its state; an SCF of a not commissioned site makes it commissioned.
     */
    public void updateCommissioningFile(final CommissioningListener listener, FileTransferAdapter transferListener,
        final FTPTransferInfo info)
    {
        final SimSite site = SimSite.of(myConnection);
        SimSite.later(site, new Runnable()
        {
            public void run()
            {
                File file = new File(info.getPath());
                if (site == null || !myConnection.hasWriteAccess() || !file.isFile())
                {
                    listener.fileSendingFailed(site == null ? 1 : file.isFile() ? 2 : 3);
                    return;
                }
                try
                {
                    site.store(file, "commissioning/" + file.getName());
                    listener.fileSent();
                    SimSite.pause(500);
                    if (site.takeScf(file))
                    {
                        listener.fileDistributed();
                    }
                    else
                    {
                        listener.fileDistributionFailed(4);
                    }
                }
                catch (IOException e)
                {
                    listener.fileSendingFailed(5);
                }
            }
        });
    }
}
