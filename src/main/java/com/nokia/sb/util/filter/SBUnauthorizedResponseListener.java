/*
 * Turns an unauthorized BTS response into a failed final state on a site node, shown with a
 * localized message. This happens only when the connection is an SBBTSConnection that reports the
 * response's sequence number as a handled scenario.
 */
package com.nokia.sb.util.filter;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.SBBTSConnection;

public class SBUnauthorizedResponseListener implements
        UnauthorizedResponseListener
{

    private static final String UNAUTHORIZED_OPERATION_KEY="Site.Operation.Unauthorized";
    private final ResourceBundle myRB;
    private BTSConnection myBTSConnection;
    private SiteNode myBTSSite;

    public SBUnauthorizedResponseListener(SiteNode btsSite, BTSConnection btsConnection)
    {
        myBTSSite = btsSite;
        myBTSConnection = btsConnection;
        myRB = I18n.getI18n().getBundle(getClass());
    }


    @Override
    public void handleUnauthorizedResponse(int sequenceNumber)
    {
        // Connections of any other type are ignored, so the site state is left unchanged.
        if(myBTSConnection instanceof SBBTSConnection)
        {
            SBBTSConnection sbBTSConnection = (SBBTSConnection)myBTSConnection;
            notifyBTSSite(sequenceNumber, sbBTSConnection);
        }
    }

    private void notifyBTSSite(int sequenceNumber, SBBTSConnection sbBTSConnection)
    {
        // Sequence numbers the connection does not report as handled also leave the site
        // unchanged.
        if(sbBTSConnection.isScenarioHandled(sequenceNumber))
        {

            myBTSSite.setFinalState(SiteNode.ProcessIconState.FAILED, myRB.getString(UNAUTHORIZED_OPERATION_KEY ), true);
        }
    }

 
}
