package com.nokia.sb.util.filter;

/**
 * Told about each unauthorized response, by the sequence number of its message.
 */
public interface UnauthorizedResponseListener
{
    /**
     * Unauthorized response received from BTS.
     * @param sequenceNumber of the message
     */
    public void handleUnauthorizedResponse(int sequenceNumber);
}
