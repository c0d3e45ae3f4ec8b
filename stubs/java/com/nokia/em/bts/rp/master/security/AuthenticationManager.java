/* Replacement of the base-station protocol library's AuthenticationManager. */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.message.LoginUserProfile;

/**
 * Logs a user in to the site of a connection.
 */
public interface AuthenticationManager
{
    /**
     * Asks the site to log the user in; the listener is told the outcome on another thread.
     */
    void logIn(AuthenticationListener listener, String userName, char[] password, boolean readOnly);

    /**
     * Returns the profile of the logged-in user, or null before a granted login.
     */
    LoginUserProfile getUserProfile();
}
