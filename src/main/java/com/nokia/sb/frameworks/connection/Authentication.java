package com.nokia.sb.frameworks.connection;

/**
 * User name and password used to log in to a site. Two authentications are equal when both
 * values are equal.
 */
public class Authentication {
    private final String myUserName;

    private final String myPassword;

    /**
     * @param userName user name
     * @param password password
     */
    public Authentication(String userName, String password) {
        myUserName = userName;
        myPassword = password;
    }

    /**
     * @return the user name
     */
    public String getUserName() {
        return myUserName;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return myPassword;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Authentication)) {
            return false;
        }
        Authentication auth = (Authentication) other;
        return String.valueOf(myUserName).equals(String.valueOf(auth.myUserName))
                && String.valueOf(myPassword).equals(String.valueOf(auth.myPassword));
    }

    @Override
    public int hashCode() {
        return String.valueOf(myUserName).hashCode() * 31 + String.valueOf(myPassword).hashCode();
    }

    /**
     * Names the user only; the password is never shown in logs.
     */
    @Override
    public String toString() {
        return "Authentication[" + myUserName + "]";
    }
}
