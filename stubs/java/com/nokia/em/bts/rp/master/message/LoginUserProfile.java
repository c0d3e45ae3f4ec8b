/* Replacement of the base-station protocol library's LoginUserProfile: the profile of a logged-in user. */
package com.nokia.em.bts.rp.master.message;

/**
 * Role, access and account of the user logged in to a site.
 */
public class LoginUserProfile
{
    private final String myRole;
    private final boolean myReadOnly;
    private final String myAccountType;
    private final String myDaysToPasswordExpiry;
    private final String myGraceLoginsLeft;

    public LoginUserProfile(String role, boolean readOnly, String accountType, String daysToPasswordExpiry,
        String graceLoginsLeft)
    {
        myRole = role;
        myReadOnly = readOnly;
        myAccountType = accountType == null || accountType.isEmpty() ? null : accountType;
        myDaysToPasswordExpiry = daysToPasswordExpiry;
        myGraceLoginsLeft = graceLoginsLeft;
    }

    /**
     * Returns the account role, or null when the site gives none.
     */
    public String getAccountRole()
    {
        return myRole;
    }

    public boolean isReadOnly()
    {
        return myReadOnly;
    }

    /**
     * Returns "local", "centralized" or null.
     */
    public String getAccountType()
    {
        return myAccountType;
    }

    public boolean isLocalAcount()
    {
        return "local".equalsIgnoreCase(myAccountType);
    }

    public boolean isCentralizedAccount()
    {
        return "centralized".equalsIgnoreCase(myAccountType);
    }

    public String getDaysToPasswordExpiry()
    {
        return myDaysToPasswordExpiry;
    }

    public String getGraceLoginsLeft()
    {
        return myGraceLoginsLeft;
    }
}
