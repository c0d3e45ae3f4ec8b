/* Replacement of the base-station protocol library's AuthenticationListener. */
package com.nokia.em.bts.rp.master.security;

/**
 * Told the outcome of a login to a site.
 */
public interface AuthenticationListener
{
    void loginGranted();

    /**
     * Login refused: 116 write access not allowed (retry read-only), 140 password expired, 141 restricted login
     * period, 142 blocked for centralized users, 143 not a system administrator.
     */
    void loginDenied(int reason);

    void loginFailed();

    void superUserActionSucceeded();

    void superUserActionFailed(int reason);

    void loginActiveConnectionExist(String ipAddress, String userName);
}
