/* Replacement of the base-station protocol library's ScenarioManager. */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMGenericFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Makes the scenarios that run on the site of a connection.
 */
public interface ScenarioManager
{
    /**
     * Fetches the site's SW version file (XML, root attribute softwareReleaseVersion).
     */
    Scenario getSWVersionScenario(FileTransferAdapter listener);

    /**
     * Fetches the site's SW update report (text).
     */
    Scenario getSWUpdateReportScenario(FileTransferAdapter listener);

    /**
     * Sends a SW build description (targetBD XML) to the site; with activate the build is taken into use at once
     * (the site resets), otherwise at the next reset.
     */
    Scenario getSWUpdateScenario(FileTransferAdapter listener, String targetBDPath, boolean activate);

    Scenario getResetScenario(ResetListener listener, boolean fullReset);

    /**
     * Fetches a file of the given type: 96/97 the SCF, 100 the vendor SCF.
     */
    Scenario getGetFileFromBTSScenario(GetFileFromBTSListener listener, int fileType);

    /**
     * Fetches a file by its path on the site (e.g. "/ram/CdmaRep.xml").
     */
    Scenario getGetFileFromBTSScenario(GetFileFromBTSListener listener, String path);

    Scenario getGetCommissioningScenario(SCFTransferListener listener);

    Scenario getUpdateLicenceScenario(LicenceListener listener, String licenceFilePath);

    Scenario getDownloadCertificatesScenario(DownloadCertificatesListener listener, String command);

    /**
     * Sets R&D (log level) parameters; validity 3 permanent, 2 until the next reset.
     */
    Scenario getRadParamsSetScenenario(RadParamsListener listener, int validity, List<RadParam> params);

    /**
     * Sets R&D parameters of a group by id; validity as above.
     */
    Scenario getRadParamsSetScenario(RadParamsListener listener, String group, int validity, Map<Long, Long> params);

    Scenario getPerformanceDataScenario(PMGenericFileHandler handler, PerformanceDataListener listener,
        FileTransferAdapter transferListener, String name, HashMap parameters, boolean all);

    Scenario getPerformanceDataScenario(PerformanceDataListener listener, FileTransferAdapter transferListener,
        String name, HashMap parameters, boolean all);

    Scenario getCabinetTestScenario(CabinetTestListener listener, int duration, boolean antennaTest,
        int antennaPackAmount, int antennaSuccessLimit, int antennaMaxFailures, int ethernetPackAmount,
        int ethernetPackSize, int ethernetPackInterval, int ethernetSuccessLimit);

    Scenario getWcdmaLoopTestScenario(TestListener listener, int timeout, Vector<String> cellTypes, String reportPath,
        int reportMode, int progressInterval, String testName);

    Scenario getWcdmaLoopTestScenario(TestListener listener, int timeout, float limit, Vector<String> cellTypes,
        boolean all, String reportPath, int reportMode, int progressInterval, String testName);

    Scenario getWcdmaLoopTestScenario(TestListener listener, int timeout, float limit, Vector<String> types1,
        Vector<String> types2, Vector<String> types3, Vector<String> types4, Vector<String> types5, boolean all,
        String reportPath, int reportMode, int progressInterval);
}
