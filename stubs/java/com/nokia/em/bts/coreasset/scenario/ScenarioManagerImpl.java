/* Replacement of the base-station protocol library's ScenarioManagerImpl: scenarios acting on a simulated site. */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMGenericFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.bts.sim.SimScenario;
import com.nokia.em.bts.sim.SimSite;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Scenarios on the simulated site of a connection (see {@link SimSite} for its files): fetched files are copied
 * to temporary files, sent files are kept in the site's state, resets and tests change the site's state.
 */
public class ScenarioManagerImpl implements ScenarioManager
{
    private static final int OK = 36;
    private static final int NOK = 37;

    private final BTSConnection myConnection;

    public ScenarioManagerImpl(BTSConnection connection)
    {
        myConnection = connection;
    }

    public Scenario getSWVersionScenario(FileTransferAdapter listener)
    {
        return fetch(listener, "swversion.xml");
    }

    public Scenario getSWUpdateReportScenario(FileTransferAdapter listener)
    {
        return fetch(listener, "swreport.txt");
    }

    private Scenario fetch(final FileTransferAdapter listener, final String path)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site) throws Exception
            {
                String temp = site == null ? null : site.fetch(path, "bts");
                if (temp == null)
                {
                    listener.fileTransferFailed(path);
                }
                else
                {
                    listener.fileTransferSucceeded(temp);
                }
            }
        };
    }

    public Scenario getSWUpdateScenario(final FileTransferAdapter listener, final String targetBDPath,
        final boolean activate)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site) throws Exception
            {
                File file = new File(targetBDPath);
                String version = findAttribute(SimSite.parse(file), "softwareReleaseVersion");
                if (!canWrite(site) || version == null)
                {
                    listener.fileTransferFailed(targetBDPath);
                    return;
                }
                site.store(file, "sw/" + file.getName());
                site.set("swPending", version);
                site.append("swreport.txt", "SW " + version + " downloaded from " + file.getName());
                site.log("SW " + version + " downloaded");
                listener.fileTransferSucceeded(targetBDPath);
                if (activate)
                {
                    site.reset(true);
                }
            }
        };
    }

    private static String findAttribute(Document doc, String name)
    {
        NodeList all = doc == null ? null : doc.getElementsByTagName("*");
        for (int i = 0; all != null && i < all.getLength(); i++)
        {
            String value = ((Element) all.item(i)).getAttribute(name);
            if (!value.isEmpty())
            {
                return value;
            }
        }
        return null;
    }

    public Scenario getResetScenario(final ResetListener listener, final boolean fullReset)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site)
            {
                if (!canWrite(site))
                {
                    listener.resetFailed(1);
                    return;
                }
                listener.resetStarted();
                site.reset(fullReset);
                listener.initializingCompleted(site.getInt("operationalState", 66));
            }
        };
    }

    public Scenario getGetFileFromBTSScenario(GetFileFromBTSListener listener, int fileType)
    {
        return getGetFileFromBTSScenario(listener, fileType == 100 ? "/vendor.xml" : "/scf.xml");
    }

    public Scenario getGetFileFromBTSScenario(final GetFileFromBTSListener listener, final String path)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site) throws Exception
            {
                listener.fileTransferStarted(path);
                String temp = site == null ? null : site.fetch(path, "bts");
                if (temp == null)
                {
                    listener.fileTransferFailed(path);
                    listener.filesetTransferFailed(3);
                    return;
                }
                listener.fileTransferSucceeded(temp, path);
                listener.filesetTransferFinished();
            }
        };
    }

    public Scenario getGetCommissioningScenario(final SCFTransferListener listener)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site) throws Exception
            {
                String path = "/scf.xml";
                listener.fileTransferStarted(path);
                String temp = site == null ? null : site.fetch(path, "SCF");
                if (temp == null)
                {
                    listener.fileTransferFailed(path);
                    listener.fileTransfersFailed(3);
                    return;
                }
                listener.fileTransferSucceeded(temp, path);
                listener.fileTransfersFinished();
            }
        };
    }

    public Scenario getUpdateLicenceScenario(final LicenceListener listener, final String licenceFilePath)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site) throws Exception
            {
                File file = new File(licenceFilePath);
                String id = file.getName();
                if (!canWrite(site))
                {
                    listener.updateDenied(id);
                    return;
                }
                if (SimSite.parse(file) == null)
                {
                    site.log("licence " + id + " refused: not a licence file");
                    listener.updateFailed(id, 1);
                    return;
                }
                listener.updateAccepted(id);
                site.store(file, "licences/" + id);
                site.log("licence " + id + " installed");
                listener.updateSuccessful(id);
            }
        };
    }

    public Scenario getDownloadCertificatesScenario(final DownloadCertificatesListener listener, final String command)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site) throws Exception
            {
                if (!canWrite(site))
                {
                    listener.downloadFailed(1);
                    return;
                }
                String answer = "<raml version=\"2.0\"><response result=\"OK\"/></raml>";
                try
                {
                    DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(command.getBytes(StandardCharsets.UTF_8)));
                    site.append("certificates.log", command);
                    site.log("certificate command taken");
                }
                catch (Exception e)
                {
                    answer = "<raml version=\"2.0\"><response result=\"NOK\"><error message=\"Invalid command\"/>"
                        + "</response></raml>";
                }
                listener.downloadSuccessfull(new RAMLResponse(answer, true));
            }
        };
    }

    public Scenario getRadParamsSetScenenario(RadParamsListener listener, int validity, List<RadParam> params)
    {
        Map<String, String> values = new HashMap<String, String>();
        for (RadParam p : params)
        {
            values.put(String.valueOf(p.getId()), String.valueOf(p.getValue()));
        }
        return setParams(listener, validity, values);
    }

    public Scenario getRadParamsSetScenario(RadParamsListener listener, String group, int validity,
        Map<Long, Long> params)
    {
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<Long, Long> e : params.entrySet())
        {
            values.put(group + "." + e.getKey(), String.valueOf(e.getValue()));
        }
        return setParams(listener, validity, values);
    }

    private Scenario setParams(final RadParamsListener listener, final int validity, final Map<String, String> values)
    {
        return new SimScenario(myConnection)
        {
            protected void run(SimSite site)
            {
                int state = site == null ? 0 : site.getInt("operationalState", 66);
                if (!canWrite(site) || state == 37 || state == 38)
                {
                    listener.paramsSet(NOK);
                    return;
                }
                for (Map.Entry<String, String> e : values.entrySet())
                {
                    site.set((validity == 3 ? "radParam." : "radTemp.") + e.getKey(), e.getValue());
                }
                site.log(values.size() + " R&D parameters set" + (validity == 3 ? " permanently" : ""));
                listener.paramsSet(OK);
            }
        };
    }

    public Scenario getPerformanceDataScenario(PMGenericFileHandler handler, PerformanceDataListener listener,
        FileTransferAdapter transferListener, String name, HashMap parameters, boolean all)
    {
        return getPerformanceDataScenario(listener, transferListener, name, parameters, all);
    }

    public Scenario getPerformanceDataScenario(final PerformanceDataListener listener,
        FileTransferAdapter transferListener, String name, HashMap parameters, boolean all)
    {
        return new PerformanceDataScenario(myConnection)
        {
            protected void run(SimSite site) throws Exception
            {
                listener.perfomanceDataInitialized();
                File[] files = site == null ? null : site.file("pm").listFiles();
                if (files == null || files.length == 0)
                {
                    listener.performanceDataFailed(site == null ? 3 : 1);
                    return;
                }
                listener.performanceDataAvailable();
                listener.performanceDataFileAmountToFetch(files.length);
                List<PMResult> results = new ArrayList<PMResult>();
                File dir = Files.createTempDirectory("pm").toFile();
                dir.deleteOnExit();
                for (File f : files)
                {
                    File copy = new File(dir, f.getName());
                    Files.copy(f.toPath(), copy.toPath());
                    copy.deleteOnExit();
                    myFiles.add(copy);
                    results.add(new PMResult(copy));
                }
                site.log(files.length + " PM files fetched");
                listener.performanceDataReceived(results.toArray(new PMResult[results.size()]));
            }
        };
    }

    public Scenario getCabinetTestScenario(final CabinetTestListener listener, final int duration,
        final boolean antennaTest, int antennaPackAmount, int antennaSuccessLimit, int antennaMaxFailures,
        int ethernetPackAmount, int ethernetPackSize, int ethernetPackInterval, int ethernetSuccessLimit)
    {
        return new CabinetTestScenario(myConnection)
        {
            protected void run(SimSite site)
            {
                if (!canWrite(site))
                {
                    listener.testStartFailed(1);
                    return;
                }
                int state = site.getInt("operationalState", 66);
                List<CabinetTest> tests = new ArrayList<CabinetTest>();
                for (String test : site.getAll("test").values())
                {
                    String[] f = (test + ",1").split(",");
                    tests.add(new CabinetTest(f[0].trim(), state == 37 ? 0 : Integer.parseInt(f[1].trim())));
                }
                for (Integer id : antennaTest ? site.getCellIds() : new ArrayList<Integer>())
                {
                    boolean ok = site.getCell(id, "state") == 52 || site.getCell(id, "state") == 53;
                    tests.add(new CabinetTest("Antenna line of cell " + id, state == 37 ? 0 : ok ? 1 : 2));
                }
                site.set("operationalState", "42");
                site.log("site tests started");
                listener.testStarted(duration, tests);
                int failed = 0;
                for (CabinetTest test : tests)
                {
                    SimSite.pause(200);
                    if (isAborted())
                    {
                        break;
                    }
                    failed += test.getTestVerdict() == 2 ? 1 : 0;
                    listener.testReported(test);
                }
                site.set("operationalState", String.valueOf(state));
                site.set("lastSiteTests", new Date() + ": " + tests.size() + " tests, " + failed + " failed");
                site.log("site tests ended, " + failed + " failed");
                if (isAborted())
                {
                    listener.testStopped(1);
                }
                listener.testFinished(state == 37 ? NOK : OK);
            }
        };
    }

    public Scenario getWcdmaLoopTestScenario(TestListener listener, int timeout, Vector<String> cellTypes,
        String reportPath, int reportMode, int progressInterval, String testName)
    {
        return loopTest(listener, reportPath, testName);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener listener, int timeout, float limit, Vector<String> cellTypes,
        boolean all, String reportPath, int reportMode, int progressInterval, String testName)
    {
        return loopTest(listener, reportPath, testName);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener listener, int timeout, float limit, Vector<String> types1,
        Vector<String> types2, Vector<String> types3, Vector<String> types4, Vector<String> types5, boolean all,
        String reportPath, int reportMode, int progressInterval)
    {
        return loopTest(listener, reportPath, "LoopTest");
    }

    /**
     * Loop test of every cell; writes the report {@code <CdmaReport site time><test name cell result="OK|NOK"
     * errors info/>...</CdmaReport>} to the report path on the site. A cell fails when it is not working or not unblocked,
     * or by its {@code loopErrors.<cellId>} count. Abort ends it with testAborted and a partial report.
     */
    private Scenario loopTest(final TestListener listener, final String reportPath, final String testName)
    {
        return new SimScenario(myConnection)
        {
            @Override
            protected boolean stopsAtOnce()
            {
                return false;
            }

            protected void run(SimSite site) throws Exception
            {
                List<Integer> cells = site == null ? new ArrayList<Integer>() : site.getCellIds();
                if (!canWrite(site) || cells.isEmpty())
                {
                    listener.testFailed(site == null ? 1 : 2);
                    return;
                }
                site.log("loop test started");
                listener.testStarted();
                listener.testExecuting(true);
                File report = site.file(reportPath);
                report.getParentFile().mkdirs();
                PrintWriter w = new PrintWriter(report, "UTF-8");
                try
                {
                    w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                    w.println("<CdmaReport site=\"" + site.get("name", site.getIp()) + "\" time=\""
                        + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "\">");
                    for (int i = 0; i < cells.size() && !isAborted(); i++)
                    {
                        int id = cells.get(i);
                        SimSite.pause(300);
                        int state = site.getCell(id, "state");
                        String info = state != 52 && state != 53 ? "cell not working"
                            : site.getCell(id, "blocking") != 57 ? "cell blocked" : "";
                        int errors = site.getInt("loopErrors." + id, 0) + (info.isEmpty() ? 0 : 1);
                        w.println("  <test name=\"" + testName + "\" cell=\"" + id + "\" result=\"" + (errors == 0 ? "OK" : "NOK")
                            + "\" errors=\"" + errors + "\" info=\"" + info + "\"/>");
                        listener.reportProgress((i + 1) * 100 / cells.size());
                    }
                    w.println("</CdmaReport>");
                }
                finally
                {
                    w.close();
                }
                listener.testExecuting(false);
                site.log("loop test " + (isAborted() ? "aborted" : "ended"));
                if (isAborted())
                {
                    listener.testAborted(1);
                }
                else
                {
                    listener.testCompleted(new File(site.fetch(reportPath, "CdmaRep")));
                }
            }
        };
    }
}
