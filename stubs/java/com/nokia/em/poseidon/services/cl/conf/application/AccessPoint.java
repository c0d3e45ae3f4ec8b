// Shared part of the replacements of the framework's launcher configuration beans LocalIP and Port.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * What a &lt;localIP&gt; and a &lt;port&gt; of cl.xml have in common: the element's text (an
 * address or a port) and the protocols spoken there, set from its attributes by ObjectLoader.
 */
abstract class AccessPoint
{
    private final String myText;
    private String myAuthenticationProtocol;
    private String mySecureProtocol;

    /**
     * @param aText the element's text
     */
    AccessPoint(String aText)
    {
        myText = aText;
    }

    /** @return the element's text */
    String getText()
    {
        return myText;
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
        return myText;
    }
}
