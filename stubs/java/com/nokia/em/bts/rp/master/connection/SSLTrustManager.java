/* Replacement of the base-station protocol library's SSLTrustManager: trusts every certificate. */
package com.nokia.em.bts.rp.master.connection;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts any certificate (sites use self-signed ones).
 */
public class SSLTrustManager implements X509TrustManager
{
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
    {
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return new X509Certificate[0];
    }
}
