// Replacement of the framework's PLicenceValidationMessage (com.nokia.em.poseidon.gui.licence), written from its callers.
package com.nokia.em.poseidon.gui.licence;

/**
 * Replacement of the framework's PLicenceValidationMessage: why a licence file was refused, as a
 * headline and a text. Messages are equal only to themselves.
 */
public class PLicenceValidationMessage
{
    private final String myHeadline;

    private final String myText;

    /**
     * @param headline the headline
     * @param text the text
     */
    public PLicenceValidationMessage(String headline, String text)
    {
        myHeadline = headline;
        myText = text;
    }

    /**
     * @return the headline
     */
    public String getHeadline()
    {
        return myHeadline;
    }

    /**
     * @return the text
     */
    public String getText()
    {
        return myText;
    }
}
