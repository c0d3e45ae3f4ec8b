/* Replacement of the base-station protocol library's DownloadCertificatesListener. */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.RAMLResponse;

/**
 * Told how a certificate command went.
 */
public interface DownloadCertificatesListener
{
    void downloadSuccessfull(RAMLResponse response);

    void downloadFailed(int reason);
}
