// Replacement of the framework's Port (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;port&gt; to reach an element by its public address, with its protocols.
 */
public class Port extends AccessPoint
{
    /**
     * @param aText the element's text: the port number
     */
    public Port(String aText)
    {
        super(aText);
    }

    /** @return the port number */
    public String getValue()
    {
        return getText();
    }
}
