/* Replacement of the base-station protocol library's LicenceListener. */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Told how licence operations on a site go.
 */
public interface LicenceListener
{
    void updateAccepted(String fileId);

    void updateSuccessful(String fileId);

    void updateFailed(String fileId, int reason);

    void updateDenied(String fileId);

    void deleteSuccessful(String fileId);

    void deleteFailed(String fileId, int reason);

    void querySuccessful(LicenceQueryData[] licences);

    void queryFailed(int reason);
}
