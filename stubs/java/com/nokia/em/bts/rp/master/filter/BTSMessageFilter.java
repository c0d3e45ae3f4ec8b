/* Replacement of the base-station protocol library's BTSMessageFilter. */
package com.nokia.em.bts.rp.master.filter;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Looks at each message coming from a site.
 */
public interface BTSMessageFilter
{
    void filterMessage(BTSMessage message);
}
