// Replacement of the framework's CLErrorInfo (com.nokia.em.poseidon.services.cl), written from its callers.
package com.nokia.em.poseidon.services.cl;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher error info: a failure text and type with the user
 * options the manager should offer.
 */
public class CLErrorInfo
{
    private final String myFailureText;
    private final String myFailureType;
    private final List<UserOption> myUserOptions;

    /**
     * @param aText failure text
     * @param aType failure type, e.g. "error" or "question"
     * @param anOptions the options, in button order (null for none)
     */
    public CLErrorInfo(String aText, String aType, List<UserOption> anOptions)
    {
        myFailureText = aText;
        myFailureType = aType;
        myUserOptions = anOptions == null ? new ArrayList<UserOption>() : anOptions;
    }

    /** @return the failure text */
    public String getFailureText()
    {
        return myFailureText;
    }

    /** @return the failure type */
    public String getFailureType()
    {
        return myFailureType;
    }

    /** @return the user options, never null */
    public List<UserOption> getUserOptions()
    {
        return myUserOptions;
    }
}
