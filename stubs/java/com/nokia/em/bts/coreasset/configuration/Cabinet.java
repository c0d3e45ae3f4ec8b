/* Replacement of the base-station protocol library's Cabinet. */
package com.nokia.em.bts.coreasset.configuration;

/**
 * The cabinet of a site; its id is the cabinet type (17 Flexi, 19 LTE).
 */
public class Cabinet extends BTSConfigObject
{
    private final int myId;

    public Cabinet(int id)
    {
        myId = id;
    }

    public int getId()
    {
        return myId;
    }
}
