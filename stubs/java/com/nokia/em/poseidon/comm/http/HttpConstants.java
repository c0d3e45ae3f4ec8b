// Replacement of the framework's HttpConstants (com.nokia.em.poseidon.comm.http), written from its callers.
package com.nokia.em.poseidon.comm.http;

/**
 * Replacement of the framework's HTTP constants: the authentication schemes and secure protocols
 * its HTTP client offers.
 */
public final class HttpConstants
{
    private HttpConstants()
    {
    }

    /** Authentication schemes. */
    public enum Authentication
    {
        /** RFC 2617 Basic */
        AUTHENTICATION_BASIC,
        /** RFC 2617 Digest (MD5, qop auth) */
        AUTHENTICATION_DIGEST
    }

    /** Secure protocols, named as {@link javax.net.ssl.SSLContext} names them. */
    public enum Protocol
    {
        /** Transport Layer Security */
        TLS,
        /** Secure Sockets Layer (the JDK gives TLS under this name) */
        SSL
    }
}
