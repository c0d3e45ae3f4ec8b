/* Replacement of the base-station protocol library's BTSScenario: a scenario sequence number known to a connection. */
package com.nokia.em.bts.rp.master.connection;

/**
 * A scenario registered on a connection.
 */
public class BTSScenario
{
    private final int mySeqNbr;
    private final boolean myKeepAlive;

    public BTSScenario(int seqNbr, boolean keepAlive)
    {
        mySeqNbr = seqNbr;
        myKeepAlive = keepAlive;
    }
}
