// Replacement of the framework's LocalIP (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;localIP&gt;: an element's local address ("ip" or "ip:port") with its
 * protocols.
 */
public class LocalIP extends AccessPoint
{
    /**
     * @param aText the element's text: the address
     */
    public LocalIP(String aText)
    {
        super(aText);
    }

    /** @return the address, "ip" or "ip:port" */
    public String getLocalIP()
    {
        return getText();
    }
}
