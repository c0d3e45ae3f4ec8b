package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): a &lt;port&gt; to reach an element by its public address, with its protocols.
 */
public class Port
{
    private final String myValue;
    private String myAuthenticationProtocol;
    private String mySecureProtocol;

    /**
     * @param aText the element's text: the port number
     */
    public Port(String aText)
    {
        myValue = aText;
    }

    /** @return the port number */
    public String getValue()
    {
        return myValue;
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
        return myValue;
    }
}
