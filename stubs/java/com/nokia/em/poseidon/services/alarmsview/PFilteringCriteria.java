// Replacement of the framework's PFilteringCriteria (com.nokia.em.poseidon.services.alarmsview), written from its callers.
package com.nokia.em.poseidon.services.alarmsview;

/**
 * Replacement of the framework's PFilteringCriteria: the inline filter of the alarm table, a text
 * that a shown row contains in one of its columns (ignoring case).
 */
public class PFilteringCriteria
{
    private final String myText;

    /**
     * @param text the filter text, "" for none
     */
    public PFilteringCriteria(String text)
    {
        myText = text;
    }
}
