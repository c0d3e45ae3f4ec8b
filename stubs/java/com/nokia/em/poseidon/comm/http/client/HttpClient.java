// Replacement of the framework's HttpClient (com.nokia.em.poseidon.comm.http.client), written from its callers.
package com.nokia.em.poseidon.comm.http.client;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferInfo.TransferStatus;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

/**
 * Replacement of the framework's HTTP client, handing on to HttpURLConnection and
 * HttpsURLConnection: fetches a file from one host and port with GET, optionally over TLS/SSL and
 * with Basic or Digest authentication. {@link #getFile(String)} works on its own thread and tells
 * the transfer listeners of its states (initialising, then completed or error).
 */
public class HttpClient
{
    private static final Logger LOGGER = Logger.getLogger(HttpClient.class);
    private static final Pattern CHALLENGE_PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    private final String myHost;
    private final int myPort;
    private final List<TransferListener> myListeners = new CopyOnWriteArrayList<TransferListener>();
    private boolean myUseUrlEncoding = true;
    private int myTimeOut;
    private HttpConstants.Authentication myAuthentication;
    private String myUserName;
    private String myPassword;
    private String myClientDirectory = System.getProperty("java.io.tmpdir");
    private boolean mySecure;
    private HttpConstants.Protocol myProtocol = HttpConstants.Protocol.TLS;
    private TrustManager myTrustManager;

    /**
     * @param aHost host name or address
     * @param aPort port
     */
    public HttpClient(String aHost, int aPort)
    {
        myHost = aHost;
        myPort = aPort;
    }

    /** @param aUse whether the requested path is URL-encoded before sending */
    public void setUseUrlEncoding(boolean aUse)
    {
        myUseUrlEncoding = aUse;
    }

    /** @param aMillis connect and read time-out in milliseconds (0 = none) */
    public void setSocketTimeOut(int aMillis)
    {
        myTimeOut = aMillis;
    }

    /** @param anAuthentication the authentication scheme, null for none */
    public void setAuthentication(HttpConstants.Authentication anAuthentication)
    {
        myAuthentication = anAuthentication;
    }

    /** @param aName the user name for authentication */
    public void setUserName(String aName)
    {
        myUserName = aName;
    }

    /** @param aPassword the password for authentication */
    public void setPassword(String aPassword)
    {
        myPassword = aPassword;
    }

    /** @param aDirectory the folder fetched files are written to */
    public void setClientDirectory(String aDirectory)
    {
        myClientDirectory = aDirectory;
    }

    /** @param aSecure true for HTTPS */
    public void setSecure(boolean aSecure)
    {
        mySecure = aSecure;
    }

    /** @param aProtocol the secure protocol */
    public void setUsedProtocol(HttpConstants.Protocol aProtocol)
    {
        myProtocol = aProtocol;
    }

    /**
     * Kept for the callers: HttpsURLConnection always acts as the client side of the handshake.
     *
     * @param aClientMode ignored
     */
    public void setUseClientMode(boolean aClientMode)
    {
        // nothing to set: the connection is always in client mode
    }

    /** @param aTrustManager decides which server certificates are trusted (null = JVM default) */
    public void setTrustManager(TrustManager aTrustManager)
    {
        myTrustManager = aTrustManager;
    }

    /** @param aListener told of each transfer state */
    public void addFileTransferListener(TransferListener aListener)
    {
        myListeners.add(aListener);
    }

    /** @param aListener no longer told */
    public void removeFileTransferListener(TransferListener aListener)
    {
        myListeners.remove(aListener);
    }

    /**
     * Starts fetching a file on another thread; the listeners hear of the result.
     *
     * @param aPath absolute path on the server, e.g. "/SiteEM.xml"
     */
    public void getFile(final String aPath)
    {
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                transfer(aPath);
            }
        }, "HttpClient " + myHost + ":" + myPort + aPath);
        thread.setDaemon(true);
        thread.start();
    }

    private void transfer(String aPath)
    {
        fire(new TransferInfo(TransferStatus.TRANSFER_INITIALIZING, null, null, null));
        HttpURLConnection connection = null;
        try
        {
            String path = myUseUrlEncoding ? new URI(null, null, aPath, null).toASCIIString() : aPath;
            URL url = new URL(mySecure ? "https" : "http", myHost, myPort, path);
            String authorization = null;
            if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_BASIC)
            {
                authorization = "Basic " + Base64.getEncoder().encodeToString(
                        (myUserName + ":" + myPassword).getBytes(StandardCharsets.UTF_8));
            }
            connection = open(url, authorization);
            int code = connection.getResponseCode();
            String challenge = connection.getHeaderField("WWW-Authenticate");
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED
                    && myAuthentication == HttpConstants.Authentication.AUTHENTICATION_DIGEST
                    && challenge != null && challenge.regionMatches(true, 0, "Digest", 0, 6))
            {
                connection.disconnect();
                connection = open(url, digest(challenge, path));
                code = connection.getResponseCode();
            }
            if (code != HttpURLConnection.HTTP_OK)
            {
                fire(new TransferInfo(TransferStatus.TRANSFER_ERROR, code, null,
                        "HTTP " + code + " " + connection.getResponseMessage()));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            File file = File.createTempFile("http", "-" + name, new File(myClientDirectory));
            file.deleteOnExit();
            InputStream in = connection.getInputStream();
            try
            {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            finally
            {
                in.close();
            }
            fire(new TransferInfo(TransferStatus.TRANSFER_COMPLETED, code, file, null));
        }
        catch (IOException | URISyntaxException | GeneralSecurityException e)
        {
            LOGGER.debug("GET " + aPath + " from " + myHost + ":" + myPort + " failed", e);
            fire(new TransferInfo(TransferStatus.TRANSFER_ERROR, null, null, e.toString()));
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(URL aUrl, String anAuthorization) throws IOException, GeneralSecurityException
    {
        HttpURLConnection connection = (HttpURLConnection) aUrl.openConnection();
        if (connection instanceof HttpsURLConnection)
        {
            SSLContext context = SSLContext.getInstance(myProtocol.name());
            context.init(null, myTrustManager == null ? null : new TrustManager[] {myTrustManager}, null);
            HttpsURLConnection https = (HttpsURLConnection) connection;
            https.setSSLSocketFactory(context.getSocketFactory());
            if (myTrustManager != null)
            {
                // the caller's trust manager decides; an element is addressed by IP, not by name
                https.setHostnameVerifier((host, session) -> true);
            }
        }
        connection.setConnectTimeout(myTimeOut);
        connection.setReadTimeout(myTimeOut);
        connection.setUseCaches(false);
        if (anAuthorization != null)
        {
            connection.setRequestProperty("Authorization", anAuthorization);
        }
        return connection;
    }

    /** Answers an RFC 2617 Digest challenge (MD5, qop "auth" when offered) for a GET. */
    private String digest(String aChallenge, String anUri) throws GeneralSecurityException
    {
        Map<String, String> params = new HashMap<String, String>();
        Matcher m = CHALLENGE_PARAM.matcher(aChallenge.substring(6));
        while (m.find())
        {
            params.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        }
        String realm = params.get("realm");
        String nonce = params.get("nonce");
        String ha1 = md5(myUserName + ":" + realm + ":" + myPassword);
        String ha2 = md5("GET:" + anUri);
        StringBuilder header = new StringBuilder("Digest username=\"").append(myUserName)
                .append("\", realm=\"").append(realm).append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(anUri).append('"');
        String qop = params.get("qop");
        if (qop != null && qop.contains("auth"))
        {
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            String cnonce = hex(random);
            header.append(", qop=auth, nc=00000001, cnonce=\"").append(cnonce).append("\", response=\"")
                    .append(md5(ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2)).append('"');
        }
        else
        {
            header.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + ha2)).append('"');
        }
        if (params.get("opaque") != null)
        {
            header.append(", opaque=\"").append(params.get("opaque")).append('"');
        }
        return header.toString();
    }

    private static String md5(String aText) throws GeneralSecurityException
    {
        return hex(MessageDigest.getInstance("MD5").digest(aText.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] aBytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : aBytes)
        {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private void fire(TransferInfo anInfo)
    {
        for (TransferListener listener : myListeners)
        {
            listener.transferUpdated(anInfo);
        }
    }
}
