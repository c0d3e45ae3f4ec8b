/* Replacement of the base-station protocol library's AuthenticationManagerImpl: checks users of a simulated site. */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.bts.sim.SimSite;

/**
 * Checks a login against the users of the connected site ({@code user.<name>} in its site.properties).
 */
public class AuthenticationManagerImpl implements AuthenticationManager
{
    private final BTSConnection myConnection;
    private volatile LoginUserProfile myProfile;

    public AuthenticationManagerImpl(BTSConnection connection)
    {
        myConnection = connection;
    }

    public void logIn(final AuthenticationListener listener, final String userName, final char[] password,
        final boolean readOnly)
    {
        final SimSite site = SimSite.of(myConnection);
        final String pw = new String(password);
        SimSite.later(new Runnable()
        {
            public void run()
            {
                String[] user = site == null ? null : (site.get("user." + userName, "") + ",,,,,,").split(",", -1);
                if (user == null || user[0].isEmpty() || !user[0].equals(pw))
                {
                    if (site != null)
                    {
                        site.log("login of " + userName + " failed");
                    }
                    listener.loginFailed();
                    return;
                }
                int reason = "expired".equals(user[4]) ? 140 : "restricted".equals(user[4]) ? 141
                    : "cnum".equals(user[4]) ? 142 : 0;
                boolean onlyRead = "ro".equals(user[1]);
                if (reason == 0 && onlyRead && !readOnly)
                {
                    reason = 116;
                }
                myProfile = new LoginUserProfile(user[3].isEmpty() ? null : user[3], onlyRead || readOnly, user[2],
                    user[5].isEmpty() ? null : user[5], user[6].isEmpty() ? null : user[6]);
                if (reason != 0)
                {
                    site.log("login of " + userName + " denied (" + reason + ")");
                    listener.loginDenied(reason);
                    return;
                }
                myConnection.setWriteAccess(!myProfile.isReadOnly());
                site.log("login of " + userName + (myProfile.isReadOnly() ? " (read only)" : ""));
                listener.loginGranted();
            }
        });
    }

    public LoginUserProfile getUserProfile()
    {
        return myProfile;
    }
}
