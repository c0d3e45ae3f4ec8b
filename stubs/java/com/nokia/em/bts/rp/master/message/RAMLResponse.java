/* Replacement of the base-station protocol library's RAMLResponse: a RAML answer of a site. */
package com.nokia.em.bts.rp.master.message;

/**
 * A RAML answer to a command, possibly one of several.
 */
public class RAMLResponse
{
    private final String myResponse;
    private final boolean myLastMessage;

    public RAMLResponse(String response, boolean lastMessage)
    {
        myResponse = response;
        myLastMessage = lastMessage;
    }

    /**
     * Returns the RAML text of the answer.
     */
    public String getRAMLResponse()
    {
        return myResponse;
    }

    public boolean isLastMessage()
    {
        return myLastMessage;
    }
}
