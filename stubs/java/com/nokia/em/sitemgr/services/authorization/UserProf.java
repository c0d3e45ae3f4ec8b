// Replacement of the manager application's UserProf (com.nokia.em.sitemgr.services.authorization), written from its callers.
package com.nokia.em.sitemgr.services.authorization;

/**
 * Replacement of the manager application's UserProf: the account roles of a network element's
 * users.
 */
public final class UserProf
{
    private UserProf()
    {
    }

    /** Role of a user account, named by the text the element gives. */
    public enum UserAccountRole
    {
        /** A system administrator. */
        SYSTEM_ADMIN("SystemAdministrator");

        private final String myText;

        UserAccountRole(String text)
        {
            myText = text;
        }

        /**
         * @return the role's text as the element gives it
         */
        public String getText()
        {
            return myText;
        }
    }
}
