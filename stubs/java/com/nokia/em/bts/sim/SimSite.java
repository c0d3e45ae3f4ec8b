/* Simulated base station (stands in for the sites) used by the replacement of the base-station protocol library. */
package com.nokia.em.bts.sim;

import com.nokia.em.bts.rp.master.connection.BTSConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One simulated site. Its data lives in {@code <sitesDir>/<ip>/} (System property "sb.sites.dir", default
 * "stubs/sites") and is copied on first use to {@code <stateDir>/<ip>/} (System property "sb.sites.state",
 * default a new temporary folder per run); everything done to the site is written to that copy only.
 * <p>
 * Files of a site folder:
 * <ul>
 * <li>{@code SiteEM.xml}: served over HTTP by the stand-in server (not read here);</li>
 * <li>{@code site.properties}: name, btsId, btsType (empty: the type comes from SiteEM), cabinet (17 Flexi,
 * 19 LTE), operationalState (37..42, 66), authentication (true/false), users
 * ({@code user.<name>=password,rw|ro,local|centralized,role,ok|expired|restricted|cnum[,daysToExpiry[,graceLogins]]}),
 * cells ({@code cells=1,2}; {@code cell.<id>.globalId/state/blocking/availability/operational/adminState}),
 * units ({@code unit.<id>=name,number,parentId}), site tests ({@code test.<n>=name,verdict} 1 pass 2 fail),
 * loop test errors ({@code loopErrors.<cellId>=count});</li>
 * <li>{@code swversion.xml}: root element with {@code softwareReleaseVersion};</li>
 * <li>{@code scf.xml} (SCF, RAML), {@code vendor.xml} (vendor SCF), {@code alarms.xml}, {@code pm/*} (PM files),
 * {@code swreport.txt} (SW update report, appended on each update).</li>
 * </ul>
 * Actions add {@code events.log}, {@code licences/}, {@code sw/}, {@code commissioning/} and {@code ram/} to the
 * state copy and rewrite its {@code site.properties}.
 */
public final class SimSite
{
    private static final Logger LOGGER = Logger.getLogger(SimSite.class);
    private static final Pattern BTS_ID = Pattern.compile("(MRBTS|WBTS|BTS)-(\\d+)");
    private static final Map<String, SimSite> SITES = new HashMap<String, SimSite>();
    private static final Map<Integer, SimSite> SESSIONS = new ConcurrentHashMap<Integer, SimSite>();
    private static final AtomicInteger SESSION_IDS = new AtomicInteger(1);
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory()
    {
        private final AtomicInteger myCount = new AtomicInteger();

        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(r, "SimSite-" + myCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static File theStateRoot;

    private final String myIp;
    private final File myDir;
    private final Properties myProps = new Properties();
    private final Object myAnswerLock = new Object();

    private SimSite(String ip, File dir) throws IOException
    {
        myIp = ip;
        myDir = dir;
        InputStream in = new FileInputStream(new File(dir, "site.properties"));
        try
        {
            myProps.load(in);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Opens the site answering at the given address, or returns null when no site is there.
     */
    public static synchronized SimSite open(String ip)
    {
        SimSite site = SITES.get(ip);
        if (site == null)
        {
            File source = new File(System.getProperty("sb.sites.dir", "stubs/sites"), ip);
            if (!new File(source, "site.properties").isFile())
            {
                return null;
            }
            try
            {
                File state = new File(getStateRoot(), ip);
                if (!state.isDirectory())
                {
                    copy(source, state);
                }
                site = new SimSite(ip, state);
                SITES.put(ip, site);
            }
            catch (IOException e)
            {
                LOGGER.error("Cannot open simulated site " + ip, e);
                return null;
            }
        }
        return site;
    }

    private static File getStateRoot() throws IOException
    {
        if (theStateRoot == null)
        {
            String dir = System.getProperty("sb.sites.state");
            theStateRoot = dir == null ? Files.createTempDirectory("sb-sites-state").toFile() : new File(dir);
            LOGGER.info("Simulated site state in " + theStateRoot.getAbsolutePath());
        }
        return theStateRoot;
    }

    private static void copy(File from, File to) throws IOException
    {
        if (from.isDirectory())
        {
            to.mkdirs();
            for (File f : from.listFiles())
            {
                copy(f, new File(to, f.getName()));
            }
        }
        else
        {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Registers a session on this site and returns its id.
     */
    public int openSession()
    {
        int id = SESSION_IDS.getAndIncrement();
        SESSIONS.put(id, this);
        log("session " + id + " opened");
        return id;
    }

    /**
     * Ends a session.
     */
    public static void closeSession(int id)
    {
        SimSite site = SESSIONS.remove(id);
        if (site != null)
        {
            site.log("session " + id + " closed");
        }
    }

    /**
     * Returns the site behind a connection (found by its session id), or null when it is not connected.
     */
    public static SimSite of(BTSConnection connection)
    {
        return connection == null ? null : SESSIONS.get(connection.getSessionId());
    }

    /**
     * Runs a task on another thread, as answers from the site arrive.
     */
    public static void later(Runnable task)
    {
        POOL.execute(task);
    }

    /**
     * Runs a task on another thread after the site's earlier answers (one at a time per site, as a site's answers
     * arrive over its connection in turn); the site may be null.
     */
    public static void later(final SimSite site, final Runnable task)
    {
        POOL.execute(new Runnable()
        {
            public void run()
            {
                synchronized (site == null ? task : site.myAnswerLock)
                {
                    task.run();
                }
            }
        });
    }

    /**
     * Waits a little, as the site takes time to act.
     */
    public static void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public String getIp()
    {
        return myIp;
    }

    /**
     * Returns a file of the site's state by its path on the site ("/ram/x.xml" and "ram/x.xml" are the same).
     */
    public File file(String path)
    {
        return new File(myDir, path.startsWith("/") ? path.substring(1) : path);
    }

    public synchronized String get(String key, String defaultValue)
    {
        return myProps.getProperty(key, defaultValue).trim();
    }

    public int getInt(String key, int defaultValue)
    {
        try
        {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * Changes a value of the site and stores it in the state copy.
     */
    public synchronized void set(String key, String value)
    {
        if (value == null)
        {
            myProps.remove(key);
        }
        else
        {
            myProps.setProperty(key, value);
        }
        try
        {
            OutputStream out = new FileOutputStream(new File(myDir, "site.properties"));
            try
            {
                myProps.store(out, "State of simulated site " + myIp);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Cannot store state of " + myIp, e);
        }
    }

    /**
     * Returns the values under "prefix.*" sorted by the rest of the key.
     */
    public synchronized Map<String, String> getAll(String prefix)
    {
        Map<String, String> result = new TreeMap<String, String>();
        for (String key : myProps.stringPropertyNames())
        {
            if (key.startsWith(prefix + "."))
            {
                result.put(key.substring(prefix.length() + 1), myProps.getProperty(key).trim());
            }
        }
        return result;
    }

    /**
     * Returns the ids of the site's cells.
     */
    public List<Integer> getCellIds()
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (String id : get("cells", "").split(","))
        {
            if (!id.trim().isEmpty())
            {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        return ids;
    }

    public int getCell(int cellId, String field)
    {
        return getInt("cell." + cellId + "." + field, -1);
    }

    public void setCell(int cellId, String field, int value)
    {
        set("cell." + cellId + "." + field, String.valueOf(value));
    }

    /**
     * Appends a line to the site's event log.
     */
    public void log(String text)
    {
        LOGGER.debug(myIp + ": " + text);
        append("events.log", text);
    }

    /**
     * Appends a time-stamped line to a text file of the site.
     */
    public synchronized void append(String path, String text)
    {
        try
        {
            PrintWriter w = new PrintWriter(new FileWriter(file(path), true));
            try
            {
                w.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text);
            }
            finally
            {
                w.close();
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Cannot write " + path + " of " + myIp, e);
        }
    }

    /**
     * Resets the site: activates a downloaded SW build, drops temporary R&D parameters, and keeps the cells
     * resetting (58) for "resetSeconds" (default 3) before they come back in their former states.
     */
    public void reset(boolean full)
    {
        log((full ? "full" : "partial") + " reset");
        set("resets", String.valueOf(getInt("resets", 0) + 1));
        String pending = get("swPending", "");
        if (!pending.isEmpty())
        {
            activateSw(pending);
        }
        for (String key : getAll("radTemp").keySet())
        {
            set("radTemp." + key, null);
        }
        Map<Integer, Integer> states = new HashMap<Integer, Integer>();
        for (Integer id : getCellIds())
        {
            states.put(id, getCell(id, "state"));
            setCell(id, "state", 58);
            setCell(id, "availability", 47);
            setCell(id, "operational", 28);
        }
        pause(getInt("resetSeconds", 3) * 1000L);
        for (Integer id : getCellIds())
        {
            int state = states.get(id) == null ? 52 : states.get(id);
            boolean up = getCell(id, "blocking") == 57 && (state == 52 || state == 53);
            setCell(id, "state", state);
            setCell(id, "availability", up ? 46 : 47);
            setCell(id, "operational", up ? 27 : 28);
        }
        log("reset done");
    }

    /**
     * Makes the given SW build the active one.
     */
    public synchronized void activateSw(String version)
    {
        try
        {
            PrintWriter w = new PrintWriter(file("swversion.xml"), "UTF-8");
            try
            {
                w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                w.println("<swVersion softwareReleaseVersion=\"" + version.replace("\"", "&quot;") + "\"/>");
            }
            finally
            {
                w.close();
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Cannot write SW version of " + myIp, e);
        }
        set("swPending", null);
        append("swreport.txt", "SW " + version + " activated");
        log("SW " + version + " activated");
    }

    /**
     * Copies a file of the site to a new temporary file and returns its path, or null when the site has no such file.
     */
    public String fetch(String path, String prefix) throws IOException
    {
        File source = file(path);
        if (!source.isFile())
        {
            return null;
        }
        String name = source.getName();
        File temp = File.createTempFile(prefix, name.substring(Math.max(0, name.lastIndexOf('.'))));
        temp.deleteOnExit();
        Files.copy(source.toPath(), temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return temp.getAbsolutePath();
    }

    /**
     * Stores a received file in the site's state under the given path.
     */
    public File store(File received, String path) throws IOException
    {
        File target = file(path);
        target.getParentFile().mkdirs();
        Files.copy(received.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /**
     * Takes a received SCF into use: the file itself when it is RAML, otherwise the first RAML file it names (path
     * or file: URL). A vendor file (name starting "RnD" or cmData type "vendor") replaces vendor.xml, any other
     * SCF replaces scf.xml, sets the BTS id from its first MRBTS/WBTS/BTS distName and commissions a not
     * commissioned site. Returns false when no SCF is found.
     */
    public boolean takeScf(File received) throws IOException
    {
        File scf = findRaml(received, 0);
        if (scf == null)
        {
            log("no SCF in " + received.getName());
            return false;
        }
        Document doc = parse(scf);
        NodeList cmData = doc.getElementsByTagName("cmData");
        String type = cmData.getLength() > 0 ? ((Element) cmData.item(0)).getAttribute("type") : "";
        if (scf.getName().toLowerCase().startsWith("rnd") || type.toLowerCase().contains("vendor"))
        {
            store(scf, "vendor.xml");
            log("vendor parameters " + scf.getName() + " taken into use");
            return true;
        }
        store(scf, "scf.xml");
        NodeList objects = doc.getElementsByTagName("managedObject");
        for (int i = 0; i < objects.getLength(); i++)
        {
            Matcher m = BTS_ID.matcher(((Element) objects.item(i)).getAttribute("distName"));
            if (m.find())
            {
                set("btsId", m.group(2));
                break;
            }
        }
        if (getInt("operationalState", 0) == 37)
        {
            set("operationalState", "38");
        }
        log("SCF " + scf.getName() + " taken into use");
        return true;
    }

    private static File findRaml(File file, int depth)
    {
        Document doc = parse(file);
        if (doc == null || depth > 2)
        {
            return null;
        }
        if ("raml".equalsIgnoreCase(doc.getDocumentElement().getLocalName() == null
            ? doc.getDocumentElement().getTagName() : doc.getDocumentElement().getLocalName()))
        {
            return file;
        }
        List<String> values = new ArrayList<String>();
        collect(doc.getDocumentElement(), values);
        for (String value : values)
        {
            File named;
            try
            {
                named = value.startsWith("file:") ? new File(new URI(value)) : new File(value);
            }
            catch (Exception e)
            {
                continue;
            }
            if (!named.isAbsolute())
            {
                named = new File(file.getParentFile(), value);
            }
            File found = named.isFile() && !named.equals(file) ? findRaml(named, depth + 1) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static void collect(Node node, List<String> values)
    {
        if (node.getNodeType() == Node.TEXT_NODE && !node.getNodeValue().trim().isEmpty())
        {
            values.add(node.getNodeValue().trim());
        }
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++)
        {
            values.add(attributes.item(i).getNodeValue().trim());
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            collect(child, values);
        }
    }

    /**
     * Parses an XML file, or returns null when it is missing or not XML.
     */
    public static Document parse(File file)
    {
        try
        {
            return file.isFile() ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
