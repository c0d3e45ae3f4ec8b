/*
 * Watches incoming BTS messages and, for each one flagged as unauthorized, passes its sequence
 * number to every registered listener in the order they were added.
 */
package com.nokia.sb.util.filter;

import com.nokia.em.bts.rp.master.filter.BTSMessageFilter;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.ArrayList;
import java.util.List;

public class SBBTSMessageFilter implements BTSMessageFilter
{   
    List<UnauthorizedResponseListener> myUnauthorizedResponseListeners = new ArrayList<UnauthorizedResponseListener>();

    public void filterMessage(BTSMessage message)
    {
        // A null message is skipped before isUnauthorized is called, and authorized messages cause
        // no notification.
        if(message != null && message.isUnauthorized() )
        {
            notifyListeners(message.getSeqNbr());
        }            
    }

    public void addListener(UnauthorizedResponseListener listener)
    {
        myUnauthorizedResponseListeners.add(listener);
    }


    /**
     * List.remove drops only the first equal entry, so a listener added twice is still notified
     * once.
     */
    public void removeListener(UnauthorizedResponseListener listener)
    {
        myUnauthorizedResponseListeners.remove(listener);
    }

    private void notifyListeners(int sequenceNumber)
    {
        for(UnauthorizedResponseListener listener: myUnauthorizedResponseListeners)
        {
            listener.handleUnauthorizedResponse(sequenceNumber);
        }
    }
}
