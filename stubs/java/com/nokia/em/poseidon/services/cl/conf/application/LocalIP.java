package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;localIP&gt;: an element's local address ("ip" or "ip:port") with its
 * protocols.
 */
public class LocalIP
{
    private final String myLocalIP;
    private String myAuthenticationProtocol;
    private String mySecureProtocol;

    /**
     * @param aText the element's text: the address
     */
    public LocalIP(String aText)
    {
        myLocalIP = aText;
    }

    /** @return the address, "ip" or "ip:port" */
    public String getLocalIP()
    {
        return myLocalIP;
    }

    /** @return the authentication protocol, "Basic", "Digest" or null */
    public String getAuthenticationProtocol()
    {
        return myAuthenticationProtocol;
    }

    /** @param aValue the authentication protocol, "Basic", "Digest" or null */
    public void setAuthenticationProtocol(String aValue)
    {
        myAuthenticationProtocol = aValue;
    }

    /** @return the secure protocol, "TLS", "SSL" or null */
    public String getSecureProtocol()
    {
        return mySecureProtocol;
    }

    /** @param aValue the secure protocol, "TLS", "SSL" or null */
    public void setSecureProtocol(String aValue)
    {
        mySecureProtocol = aValue;
    }

    @Override
    public String toString()
    {
        return myLocalIP;
    }
}
