// Replacement of the framework's ConfirmationAction (com.nokia.em.poseidon.services.cl), written from its callers.
package com.nokia.em.poseidon.services.cl;

/**
 * Replacement of the framework's confirmation action: one answer the user can give to a
 * confirmation request of the manager.
 */
public class ConfirmationAction
{
    private final String myName;
    private String myText;
    private String myMnemonic;
    private boolean myAutomaticDefault;

    /**
     * @param aName action id sent back as the user's response
     */
    public ConfirmationAction(String aName)
    {
        myName = aName;
    }

    /** @return the action id */
    public String getName()
    {
        return myName;
    }

    /** @return the button text, may be null */
    public String getText()
    {
        return myText;
    }

    /** @param aText the button text */
    public void setText(String aText)
    {
        myText = aText;
    }

    /** @return the mnemonic (a key code number or a character), may be null */
    public String getMnemonic()
    {
        return myMnemonic;
    }

    /** @param aMnemonic the mnemonic */
    public void setMnemonic(String aMnemonic)
    {
        myMnemonic = aMnemonic;
    }

    /** Marks this action as the one taken without a user interface. */
    public void setAsAutomaticDefault()
    {
        myAutomaticDefault = true;
    }

    /** @return true if taken without a user interface */
    public boolean isAutomaticDefault()
    {
        return myAutomaticDefault;
    }
}
