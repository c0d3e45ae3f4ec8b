/* Replacement of the base-station protocol library's BTSMessage: a message from a site. */
package com.nokia.em.bts.rp.master.message;

/**
 * A message from a site, answering a scenario.
 */
public class BTSMessage
{
    private final int mySeqNbr;
    private final boolean myUnauthorized;

    public BTSMessage(int seqNbr, boolean unauthorized)
    {
        mySeqNbr = seqNbr;
        myUnauthorized = unauthorized;
    }

    /**
     * Returns the sequence number of the scenario the message answers.
     */
    public int getSeqNbr()
    {
        return mySeqNbr;
    }

    /**
     * Tells whether the site refused the request for lack of rights.
     */
    public boolean isUnauthorized()
    {
        return myUnauthorized;
    }
}
