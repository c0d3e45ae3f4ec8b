/* Replacement of the base-station protocol library's CommissioningListener. */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;

import java.util.List;

/**
 * Told how sending a commissioning file to a site went.
 */
public interface CommissioningListener
{
    void fileSent();

    void fileSendingFailed(int failReason);

    /**
     * The site took the file into use.
     */
    void fileDistributed();

    void fileDistributionFailed(int failReason);

    void commissioningInformationUpdated(List<FTPTransferInfo> ftpTransferInfo);

    void commissioningInformationUpdateFailed(int failReason);
}
