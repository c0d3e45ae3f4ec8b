/* Replacement of the base-station protocol library's HandShakeListener. */
package com.nokia.em.bts.rp.master.connection;

/**
 * Told about the hand shake with a site: whether a login is needed and interface version mismatches.
 */
public interface HandShakeListener
{
    void authorisationRequired(boolean authRequired);

    void interfaceMajorVersionMismatch(int omMajorVersion, int emMajorVersion);

    void interfaceMinorVersionMismatch(int omMinorVersion, int emMinorVersion);

    void interfaceUnknown(int omVersion);
}
