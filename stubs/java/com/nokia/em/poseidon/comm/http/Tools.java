// Replacement of the framework's Tools (com.nokia.em.poseidon.comm.http), written from its callers.
package com.nokia.em.poseidon.comm.http;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Replacement of the framework's HTTP tools.
 */
public final class Tools
{
    private static final String[] TLS_VERSIONS = {"TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1", "TLS"};

    private Tools()
    {
    }

    /**
     * @return an uninitialised SSL context of the newest TLS version this JVM offers
     * @throws NoSuchAlgorithmException if the JVM offers no TLS at all
     */
    public static SSLContext getSSLContextWithStrongestTLSVersion() throws NoSuchAlgorithmException
    {
        for (String version : TLS_VERSIONS)
        {
            try
            {
                return SSLContext.getInstance(version);
            }
            catch (NoSuchAlgorithmException e)
            {
                // try the next older one
            }
        }
        throw new NoSuchAlgorithmException("no TLS version available");
    }
}
