// Replacement of the framework's UserOption (com.nokia.em.poseidon.services.cl), written from its callers.
package com.nokia.em.poseidon.services.cl;

/**
 * Replacement of the framework's user option: one button offered with an error sent to the
 * manager (text, mnemonic and the action the manager is asked to take).
 */
public class UserOption
{
    private final String myOptionText;
    private final String myOptionMnemonic;
    private final String myDesiredAction;

    /**
     * @param aText button text
     * @param aMnemonic button mnemonic
     * @param anAction action id sent back when chosen
     */
    public UserOption(String aText, String aMnemonic, String anAction)
    {
        myOptionText = aText;
        myOptionMnemonic = aMnemonic;
        myDesiredAction = anAction;
    }

    /** @return the button text */
    public String getOptionText()
    {
        return myOptionText;
    }

    /** @return the button mnemonic */
    public String getOptionMnemonic()
    {
        return myOptionMnemonic;
    }

    /** @return the action id */
    public String getDesiredAction()
    {
        return myDesiredAction;
    }
}
