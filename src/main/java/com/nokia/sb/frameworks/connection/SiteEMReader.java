/*
 * Probes a network element over HTTP or HTTPS for a description document and updates the SiteNode
 * with its state, type, software version and BTS address. When no working port is known,
 * readSiteEM submits SiteEMGetterExecutor tasks to a shared thread pool in rounds, takes results
 * in completion order and remembers the first port entry that returned non-empty data in
 * myUsedPort. Later calls connect straight to that port and fall back to a full probe if it fails.
 * parseSiteNodeData then picks a parser by the file name that answered: processSiteEM for the XML
 * document, processStandaloneFTMSiteEM for the CGI page, or processAXCSiteEM for the HTML page.
 * abort sets a flag that is checked only between probe rounds.
 */
package com.nokia.sb.frameworks.connection;

import com.nokia.em.bts.rp.master.connection.SSLTrustManager;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.security.Base64;
import com.nokia.sb.frameworks.SiteNode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Per-node reader whose state carries over between readSiteEM calls: myUsedPort keeps the port
 * that last answered, and myAbort is reset at the start of each call.
 */
public class SiteEMReader {
    /**
     * Names matched as substrings of the document text in processSiteEM and passed to resolveIp,
     * where only AXC changes behaviour.
     */
    enum BTSSiteTypes {
        BTS,
        FTRS,
        LTEBTS,
        LTETRS,
        AXC,
        STANDALONE_TRS
    }

    /**
     * Milliseconds, so 30000 is 30 seconds; connect applies it to every connection, probes
     * included.
     */
    private static int CONNECTION_TIMEOUT = 30000;
    private static int READ_TIMEOUT = 30000;
    /**
     * Set by abort and read only after a whole probe round has completed, so running requests
     * still finish or time out.
     */
    private boolean myAbort;
    /**
     * Null until a probe succeeds; set back to null when the remembered port fails, which forces a
     * new probe.
     */
    private siteEMPorts myUsedPort = null;
    /**
     * Shared by every reader; a cached pool creates threads on demand, so each probe round can run
     * all of its requests in parallel.
     */
    private static final ExecutorService myExecutorService = Executors.newCachedThreadPool();
    private static final String NOT_REAL_IP_ADDRESS = "1.1.1.1";
    /**
     * Hands back futures in completion order, so the fastest responding port entry is examined
     * first.
     */
    CompletionService<SiteEMGetterExecutor> executorCompletionService;

    private final SiteNode myNode;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Order matters: consecutive entries with the same file name are probed together in one round.
     * A null protocol means plain http; a non-null one means https with the matching SSL context.
     */
    private enum siteEMPorts {
        P6000(6000, null, "SiteEM.xml"),
        P6001_TLS(6001, HttpConstants.Protocol.TLS, "SiteEM.xml"),
        P6001_SSL(6001, HttpConstants.Protocol.SSL, "SiteEM.xml"),
        P80(80, null, "SiteEM.xml"),
        P80PROTECTEDCGI(80, null, "protected/ShowSettings.cgi"),
        P80INDEX(80, null, "index.html");

        int myPort;
        HttpConstants.Protocol myProtocol;
        String myFileName;

        siteEMPorts(int myPort, HttpConstants.Protocol myProtocol, String fileName) {
            this.myPort = myPort;
            this.myProtocol = myProtocol;
            myFileName = fileName;
        }
    }

    public SiteEMReader(SiteNode node) {
        myNode = node;
        executorCompletionService = new ExecutorCompletionService<SiteEMGetterExecutor>(myExecutorService);
    }

    public void abort() {
        myAbort = true;
    }

    /**
     * Get siteManager file from network element.
     */
    public boolean readSiteEM() {
        String siteEMData = "";
        HttpURLConnection connection = null;
        // Any abort() issued before this call is discarded.
        myAbort = false;

        try {
            if (myUsedPort == null) {
                Logger.getLogger(getClass()).debug("SiteEM getter port is not defined going to find out what works");
                myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Connecting"));
                List<Future<SiteEMGetterExecutor>> runningExecutorFutures = new ArrayList<Future<SiteEMGetterExecutor>>();

                SiteEMGetterExecutor executor = null;
                // The first round uses the first entry's file name.
                String httpFilename = siteEMPorts.values()[0].myFileName;
                int takeRounds = 0;

                // Each pass is one round, and takeRounds counts the entries submitted so far; the
                // loop stops when every entry has been submitted or a port has answered.
                while (takeRounds < siteEMPorts.values().length && myUsedPort == null) {
                    // With no configured port, all consecutive entries that share httpFilename are
                    // submitted together. For example, round one submits P6000 to P80 (takeRounds
                    // 0 to 4), round two submits the CGI page (4 to 5) and round three submits
                    // index.html (5 to 6).
                    if (myNode.getPort() == null) {
                        while (siteEMPorts.values().length > takeRounds && siteEMPorts.values()[takeRounds].myFileName.equals(httpFilename)) {
                            runningExecutorFutures.add(executorCompletionService.submit(new SiteEMGetterExecutor(myNode.getIPAddress(),
                                    siteEMPorts.values()[takeRounds])));
                            takeRounds++;
                        }
                        if (siteEMPorts.values().length > takeRounds) {
                            httpFilename = siteEMPorts.values()[takeRounds].myFileName;
                        }
                    } else {
                        // With a configured port, only its entry is submitted; since takeRounds
                        // still rises by one, that same entry is retried for up to six rounds.
                        siteEMPorts port = getSiteEmPorts(myNode.getPort());
                        runningExecutorFutures.add(executorCompletionService.submit(new SiteEMGetterExecutor(myNode.getIPAddress(),
                                port)));
                        httpFilename = port.myFileName;
                        takeRounds++;
                    }

                    Future<SiteEMGetterExecutor> takenExecutor = null;

                    // take blocks until the next task in the service finishes; the first result
                    // with non-empty data wins and ends the loop.
                    for (int i = 0; i < runningExecutorFutures.size(); i++) {
                        takenExecutor = executorCompletionService.take();
                        try {
                            executor = takenExecutor.get();
                        } catch (ExecutionException e) {
                            Logger.getLogger(getClass()).debug("Getting siteEM failed ", e.getCause());
                        } catch (Exception e) {
                            Logger.getLogger(getClass()).debug(
                                "Getting siteEM failed " + executor.getMyIpAddress() + " " + executor.getMySiteEMPorts(), e);
                        }

                        if (executor != null && executor.getMySiteEMdata() != null && executor.getMySiteEMdata().length() > 0) {
                            siteEMData = executor.getMySiteEMdata();
                            connection = executor.getMyHttpURLConnection();
                            myUsedPort = executor.getMySiteEMPorts();
                            break;
                        }
                    }
                    runningExecutorFutures.clear();

                    // The abort check runs once per round, after that round's results have been
                    // taken.
                    if (myAbort) {
                        return false;
                    }
                }
            } else {
                // Connects directly to the remembered port without using the thread pool.
                Logger.getLogger(getClass()).debug("SiteEM getter port is was defined going to get result");
                try {
                    myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Connecting"));
                    connection =
                        connect(myNode.getIPAddress(), myUsedPort.myFileName, myUsedPort.myPort, myUsedPort.myProtocol);

                    siteEMData = readStream(connection);

                } catch (Exception e) {
                    Logger.getLogger(getClass()).debug("SiteEM getter port did not work, retrying");

                    // Clearing the port makes the recursive call take the probe branch, so the
                    // recursion goes only one level deep.
                    myUsedPort = null;
                    return readSiteEM();
                }
            }
            // This also runs when no probe answered; parseSiteNodeData then sets the Site.Down
            // state.
            return parseSiteNodeData(siteEMData, connection);

        } catch (Exception e) {
            Logger.getLogger(getClass()).debug("Exception " + myNode.getIPAddress(), e);
            return false;
        } finally {
            // Closes the winning probe's connection or the direct one; when reading the remembered
            // port failed, the recursive call closes its own connection in its own finally.
            closeConnection(connection);
        }
    }

    /**
     * Returns the first entry with the given port number, skipping P6001_SSL so that 6001 maps to
     * the TLS entry; for "80" it returns P80. Returns null for an unlisted port, and
     * Integer.parseInt throws on text that is not a number.
     */
    private siteEMPorts getSiteEmPorts(String port) {
        for (siteEMPorts sitEmPort : siteEMPorts.values()) {
            if (((sitEmPort.myPort == 6001 && sitEmPort.myProtocol == HttpConstants.Protocol.TLS) || (sitEmPort.myPort != 6001))
                    && sitEmPort.myPort == Integer.parseInt(port)) {
                return sitEmPort;
            }
        }
        return null;
    }

    private void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Every SiteEM.xml entry (6000, both 6001 entries and 80) shares one file name, so all of them
     * are handled by processSiteEM. Returns true only when the chosen handler accepts the data.
     */
    private boolean parseSiteNodeData(String rawSiteEMData, HttpURLConnection connection) {
        // no port answered
        if (myUsedPort == null) {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
            return false;
        }
        Logger.getLogger(getClass()).debug(
            "Site Em data for " + myNode.getIPAddress() + " File " + myUsedPort.myFileName + " Port " + myUsedPort.myPort + " Protocol " + myUsedPort.myProtocol);
        if (connection == null || rawSiteEMData.isEmpty()) {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
            return false;
        }

        if (myUsedPort.myFileName.equals(siteEMPorts.P6000.myFileName)) {
            return processSiteEM(connection, rawSiteEMData);
        }

        if (myUsedPort.myFileName.equals(siteEMPorts.P80PROTECTEDCGI.myFileName)) {
            processStandaloneFTMSiteEM(rawSiteEMData);
            return true;
        }

        if (myUsedPort.myFileName.equals(siteEMPorts.P80INDEX.myFileName)) {
            return processAXCSiteEM(rawSiteEMData);
        }

        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
        return false;
    }

    /**
     * There was no site Manager, so try to read version from html
     */
    private boolean processAXCSiteEM(String rawSiteEMData) {
        Logger.getLogger(getClass()).debug("SiteEM was not found, type is legacy AXC");

        // The text is upper-cased so the search ignores case; the extracted version is upper-cased
        // as well.
        String upperSiteEMData = rawSiteEMData.toUpperCase();
        int i = upperSiteEMData.indexOf("NOKIA AXC");

        if (i != -1) {
            myNode.setBTSTypeAsAXC();
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));

            // Skips the nine-character marker plus one more character, then takes text up to the
            // next '<'. If no '<' follows, substring throws, and readSiteEM catches that and
            // returns false.
            upperSiteEMData = upperSiteEMData.substring(i + 10, upperSiteEMData.length());
            myNode.setSWVersion(upperSiteEMData.substring(0, upperSiteEMData.indexOf("<")));

            return true;

        } else {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
            return false;
        }
    }

    /**
     * Marks the node OK, then takes the version from between softwareReleaseVersion=" and the next
     * quote, and takes the properties view from "Serial number: " up to "Function returns".
     */
    private void processStandaloneFTMSiteEM(String siteEMData) {
        Logger.getLogger(getClass()).debug("SiteEM was not found, type is Standalone FTM");
        myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));

        String swVersion = "";

        String softwareReleaseVersion = "softwareReleaseVersion=\"";
        // For text containing softwareReleaseVersion="X1", beginIndex points just after the
        // opening quote and endIndex at the closing one, which yields X1.
        int beginIndex = siteEMData.indexOf(softwareReleaseVersion) + softwareReleaseVersion.length();
        int endIndex = siteEMData.indexOf("\"", beginIndex);
        swVersion = siteEMData.substring(beginIndex, endIndex);

        myNode.setSWVersion(swVersion);

        String unitType = "Serial number: ";
        beginIndex = siteEMData.indexOf(unitType);
        endIndex = siteEMData.indexOf("Function returns");

        myNode.setAlternativePropertiesView(siteEMData.substring(beginIndex, endIndex));
        myNode.setBTSTypeAsStandaloneFTM();
    }

    /**
     * A SiteVersion parse failure returns false without changing the node state.
     */
    private boolean processSiteEM(HttpURLConnection connection, String siteEMData) {
        Logger.getLogger(getClass()).debug("SiteEM was found parsing");
        SiteVersion version;
        try {
            version = new SiteVersion(siteEMData);

        } catch (IllegalArgumentException e) {
            Logger.getLogger(getClass()).debug("SiteEM cannot be parsed successfully.", e);
            return false;
        }

        myNode.setSiteVersion(version);

        // LTEBTS is tested first because BTS is also a substring of it; text containing both AXC
        // and BTS anywhere falls through to the last branch.
        if (siteEMData.contains(BTSSiteTypes.LTEBTS.toString())) {
            myNode.updateBTSTypeFromSiteVersion();
            return resolveIp(BTSSiteTypes.LTETRS.toString(), connection);

        } else if (siteEMData.contains(BTSSiteTypes.AXC.toString()) && !siteEMData.contains(BTSSiteTypes.BTS.toString())) {

            myNode.setBTSTypeAsAXC();
            myNode.setSWVersion(resolveAXCReleaseVersion(siteEMData));

            return resolveIp(BTSSiteTypes.AXC.toString(), connection);
        } else {
            myNode.updateBTSTypeFromSiteVersion();
            return resolveIp(BTSSiteTypes.FTRS.toString(), connection);
        }
    }

    /**
     * Returns the text between the first releaseVersion=" and the next double quote; the match is
     * case-sensitive.
     */
    private String resolveAXCReleaseVersion(String siteEMData) {
        String swVersion = "";

        String softwareReleaseVersion = "releaseVersion=\"";
        int beginIndex = siteEMData.indexOf(softwareReleaseVersion) + softwareReleaseVersion.length();
        int endIndex = siteEMData.indexOf("\"", beginIndex);
        swVersion = siteEMData.substring(beginIndex, endIndex);

        return swVersion;
    }

    /**
     * Opens and connects, but does not read; the caller reads the stream and must call disconnect.
     * Each https connection gets its own SSLContext initialised with SSLTrustManager.
     */
    private HttpURLConnection connect(String ipAddress, String file, int port, HttpConstants.Protocol protocol) throws Exception {
        HttpURLConnection httpconnection;

        if (protocol != null) {
            URL elementAddress = new URL("https", ipAddress, port, "/" + file);

            SSLContext sslctx = getSSLContext(protocol);
            sslctx.init(null, new X509TrustManager[] {new SSLTrustManager()}, null);

            // The trust manager and the host check apply to this connection only, not to the
            // other https connections of the program.
            HttpsURLConnection httpsconnection = (HttpsURLConnection) elementAddress.openConnection();
            httpsconnection.setSSLSocketFactory(sslctx.getSocketFactory());
            httpsconnection.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String urlHostname, SSLSession session) {
                    return true;
                }
            });

            httpconnection = httpsconnection;
        } else {
            URL elementAddress = new URL("http", ipAddress, port, "/" + file);
            httpconnection = (HttpURLConnection) elementAddress.openConnection();
        }

        httpconnection.setRequestProperty("Authorization", "Basic "
                + Base64.encodeToString("<username>:<password>", false));
        // setDefaultUseCaches changes the default for URLConnections created afterwards, not just
        // for this one.
        httpconnection.setDefaultUseCaches(true);
        httpconnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpconnection.setReadTimeout(READ_TIMEOUT);
        // A refused connection or timeout throws here, which makes the probe task fail.
        httpconnection.connect();

        return httpconnection;
    }

    /**
     * The SSL entry gets a plain "SSL" context; every other protocol value uses the Tools helper.
     */
    private SSLContext getSSLContext(HttpConstants.Protocol protocol) throws NoSuchAlgorithmException {
        if (protocol.equals(HttpConstants.Protocol.SSL)) {
            return SSLContext.getInstance("SSL");
        } else {
            return Tools.getSSLContextWithStrongestTLSVersion();
        }

    }

    /**
     * Only status 403 changes the node state; every other code is ignored.
     */
    private void parseResposeCode(HttpURLConnection httpconnection) throws Exception {
        int responseCode = 0;
        responseCode = httpconnection.getResponseCode();

        switch (responseCode) {
        case 403:
            setStateFor403(httpconnection.getHeaderField("Active-Connection"));
            break;
        default:
            break;
        }
    }

    private void setStateFor403(String activeConnection) {
        if (activeConnection.isEmpty()) {
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        } else if ("0.0.0.0".equals(activeConnection)) {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Max.Users"));
        } else {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Max.Users"));
        }
    }

    /**
     * Reads one character at a time until end of stream, using the platform default charset.
     * getInputStream throws for HTTP error statuses, so such a response counts as a failed read.
     */
    private String readStream(HttpURLConnection httpconnection) throws Exception {
        BufferedReader inReader = null;
        StringBuilder message = null;

        inReader = new BufferedReader(new InputStreamReader(httpconnection.getInputStream()));

        message = new StringBuilder();

        int character;
        while ((character = inReader.read()) != -1) {
            message.append((char) character);
        }
        inReader.close();
        inReader = null;

        return message.toString();
    }

    /**
     * Set the BTS IP address of the node from its address. For AXC the response code of the connection is checked as well.
     *
     * @param TRSNeName type name of the network element
     * @param httpconnection connection used to read SiteEM
     */
    private boolean resolveIp(String TRSNeName, HttpURLConnection httpconnection) {
        String trsAddress = "";
        String btsAddress = "";

        // Both branches below also take the node's own IP address, so the result is true whenever
        // that address is longer than one character.
        trsAddress = myNode.getIPAddress();

        String tmpIpaddress = myNode.getIPAddress();

        if (tmpIpaddress.length() > 0 && !NOT_REAL_IP_ADDRESS.equals(tmpIpaddress)) {
            btsAddress = tmpIpaddress;
        } else {
            btsAddress = myNode.getIPAddress();
        }

        // Only the AXC type checks the response code, which may set the node state.
        if (trsAddress.length() > 1 && BTSSiteTypes.AXC.toString().equals(TRSNeName)) {
            try {
                parseResposeCode(httpconnection);
            } catch (Exception e) {
                Logger.getLogger(getClass()).debug("Exception " + myNode.getIPAddress(), e);
            }
        }

        if (btsAddress.length() > 1) {
            myNode.setBTSIpAddress(btsAddress);
            return true;
        }
        return false;
    }

    /**
     * An inner class, so it uses the reader's connect and readStream. call returns itself, so the
     * future's result carries the port entry, the open connection and the data. Any failure
     * reaches readSiteEM as an ExecutionException.
     */
    private class SiteEMGetterExecutor implements Callable<SiteEMGetterExecutor> {
        private final String myIpAddress;
        private final SiteEMReader.siteEMPorts mySiteEMPorts;
        private HttpURLConnection myHttpURLConnection;
        private String mySiteEMdata;

        public SiteEMGetterExecutor(String ipAddress, SiteEMReader.siteEMPorts siteEmPort) {
            myIpAddress = ipAddress;
            mySiteEMPorts = siteEmPort;
        }

        @Override
        public SiteEMGetterExecutor call() throws Exception {

            myHttpURLConnection = connect(myIpAddress, mySiteEMPorts.myFileName, mySiteEMPorts.myPort, mySiteEMPorts.myProtocol);

            mySiteEMdata = readStream(myHttpURLConnection);

            return this;
        }

        public HttpURLConnection getMyHttpURLConnection() {
            return myHttpURLConnection;
        }

        public SiteEMReader.siteEMPorts getMySiteEMPorts() {
            return mySiteEMPorts;
        }

        public String getMySiteEMdata() {
            return mySiteEMdata;
        }

        public String getMyIpAddress() {
            return myIpAddress;
        }
    }
}
