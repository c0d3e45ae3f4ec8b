package com.nokia.em.launcher.model;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class to handle know SW version and plan file's SW versions
 */
public class PVSWVersions
{

    private final Logger myLogger;
    private Map<String, TreeSet<String>> myPlanFileSWVersions; // Key: <BTSSC/FTM>, Value: <SW versions>
    /**
     * Filled by parseKnownSWVersions. It is null until that has run, so getNewestPlanFileSWVersion
     * needs that call first.
     */
    private TreeSet<String> myKnownSWVersions;
    /**
     * Collects classes of root MOs from CM data blocks that hold no BTSSC or FTM. It is never
     * cleared, so it grows over repeated plan parses.
     */
    private Set<String> myUnsupportedRootMOs;

    private static PVSWVersions theInstance = null;

    public static final String MANAGED_OBJECT_CLASS_BTS = "BTSSC";
    public static final String MANAGED_OBJECT_CLASS_TRS = "FTM";

    /**
     * Node name Product from SWTOKENS xml. e.g. <Product type="WBTS">
     */
    private static final String NODENAME_PRODUCT = "Product";
    /**
     * Node name SWVersion from SWTOKENS xml. e.g. <SWVersion>5.0.0</SWVersion>
     */
    private static final String NODENAME_SWVERSION = "SWVersion";
    /**
     * Attribute name type from SWTOKENS xml. e.g. <Product type="WBTS">
     */
    private static final String ATTRIBUTENAME_TYPE = "type";

    private static final Pattern VERSION_PART = Pattern.compile("\\d+|\\D+");

    /**
     * Orders SW versions part by part, numbers by value: "SW9.0" comes before "SW10.0".
     */
    public static final Comparator<String> VERSION_ORDER = new Comparator<String>() {
        public int compare(String aFirst, String aSecond) {
            Matcher first = VERSION_PART.matcher(aFirst);
            Matcher second = VERSION_PART.matcher(aSecond);
            while (first.find() && second.find()) {
                String a = first.group();
                String b = second.group();
                int result = Character.isDigit(a.charAt(0)) && Character.isDigit(b.charAt(0))
                        ? new BigInteger(a).compareTo(new BigInteger(b)) : a.compareTo(b);
                if (result != 0) {
                    return result;
                }
            }
            return aFirst.compareTo(aSecond);
        }
    };


    private PVSWVersions(){
        myUnsupportedRootMOs = new HashSet<String>();
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Getter for instance
     * 
     * @return theInstance
     */
    public static PVSWVersions getInstance() {
        // Created on first call. Every later call returns the same instance with whatever state it
        // has already parsed.
        if (theInstance == null) {
            theInstance = new PVSWVersions();
        }
        return theInstance;
    }

    /**
     * Getter for unsupported root MO's
     * 
     * @return myUnsupportedRootMOs
     */
    public Set<String> getUnsupportedRootMOs() {
        // Returns the live set, so callers see later additions and can change it.
        return myUnsupportedRootMOs;
    }


    /**
     * Method to fetch list of SW versions in plan file
     * 
     * @return list of SW versions from plan file
     */
    public TreeSet<String> getPlanFileSWVersions(String aMOClass) {
        // Throws NullPointerException before parsePlanFileSWVersions has run, because the map is
        // still null. Returns null for a class with no MO in the plan.
        return myPlanFileSWVersions.get(aMOClass);
    }


    /**
     * Method to parse prevalidation plan file.
     * 
     * @param aPreValidationFileUrl File url to parse SW versions from
     */
    public void parsePlanFileSWVersions(final URL aPreValidationFileUrl) throws SAXException, IOException, Exception {

        // Each parse replaces the previous versions, unlike myUnsupportedRootMOs.
        myPlanFileSWVersions = new HashMap<String, TreeSet<String>>();

        // open file
        RAMLFile ramlFile = new RAMLFile(new File(aPreValidationFileUrl.toURI()));
        // get CM Data
        Vector<RAMLCMData> cmDatas = (Vector<RAMLCMData>) (Vector) ramlFile.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            // Use Download SW: specified list of MOclasses if found from
            // plans BTSSC and FTM
            List<RAMLManagedObject> btsList =
                    cmData.getMOsByClass(PVSWVersions.MANAGED_OBJECT_CLASS_BTS);
            List<RAMLManagedObject> fieldReplaceableUnitList =
                    cmData.getMOsByClass(PVSWVersions.MANAGED_OBJECT_CLASS_TRS);

            // Root classes are recorded only for a block with no BTSSC and no FTM object. A root
            // is an MO without a parent MO.
            if (btsList.isEmpty() && fieldReplaceableUnitList.isEmpty()) {
                // Add unsupported root objects to mylist
                for (RAMLManagedObject ramlMo : (List<RAMLManagedObject>) (List) cmData.getMOs()) {
                    if (ramlMo.getParentMO() == null) {
                        myUnsupportedRootMOs.add(ramlMo.getMOClass());
                    }
                }
            }

            // Add supported root objects
            // Add BTSSC SW versions from plan to myPlanFileSWVersions
            for (RAMLManagedObject ramlMo : btsList) {
                addPlanFileSWVersion(PVSWVersions.MANAGED_OBJECT_CLASS_BTS, ramlMo.getVersion());
            }
            // Add FTM SW versions from plan to myPlanFileSWVersions
            for (RAMLManagedObject ramlMo : fieldReplaceableUnitList) {
                addPlanFileSWVersion(PVSWVersions.MANAGED_OBJECT_CLASS_TRS, ramlMo.getVersion());
            }
        }
    }

    /**
     * Takes known SW versions, sorts them from newest to oldest and compares version from SWlist
     * file. Returns first known SW version which is located from sorted SWlist file.
     * 
     * @param aMOClass MO class whose plan file SW versions are compared
     * @return Latest supported SW version in file
     */
    public String getNewestPlanFileSWVersion(String aMOClass) {
        TreeSet<String> knownSWVersions = getKnownSWVersions();

        // Sort know SW versions
        List<String> sortedSWVersions = new ArrayList<String>(knownSWVersions);
        // Newest first, numbers compared by value: "5.10.0" comes before "5.9.0". The first
        // known version that the plan also contains wins.
        Collections.sort(sortedSWVersions, Collections.reverseOrder(VERSION_ORDER));
        Iterator<String> iterator = sortedSWVersions.iterator();
        String latestPlanSWVersion = null;

        // Null when the plan had no MO of this class; the method then returns null.
        TreeSet<String> planFileSWVersions = myPlanFileSWVersions.get(aMOClass);
        if (planFileSWVersions != null) {
            // Find first known SW version from sorted list
            while (iterator.hasNext()) {
                String knownVersion = iterator.next();
                if (planFileSWVersions.contains(knownVersion)) {
                    latestPlanSWVersion = knownVersion;
                    break;
                }
            }
            // Reached with null when none of the plan's versions is a known version.
            if (latestPlanSWVersion == null && !planFileSWVersions.isEmpty()) {
                // Couldn't find a single known SW
                myLogger.error("Not supported SW versions found in prevalidation plan file. Check known SW versions file.");
            }
        }
        else {
            // Return is not supported
            myLogger.error("No SW versions found in prevalidation plan file.");
        }
        return latestPlanSWVersion;
    }

    public TreeSet<String> getKnownSWVersions() {
        return myKnownSWVersions;
    }



    /**
     * Finds all SW versions from the same "Product" which contains SW version user has baselined to
     * from SWList file.
     * 
     * @param aKnownSWVersionsUrl URL to SW version file
     * @param aUserBaselinedSWVersion user's selected baseline SW version
     */
    public void parseKnownSWVersions(URL aKnownSWVersionsUrl, String aUserBaselinedSWVersion)
            throws IOException {
        // Replaced on every call. It stays empty when the baseline version is not in the file.
        myKnownSWVersions = new TreeSet<String>(VERSION_ORDER);
        Document configurationDocument =
                XmlUtils.getInstance().parseDoc(aKnownSWVersionsUrl.openStream());
        Node localNode = null;
        String knownSWVerByType = null;

        // Go through ALL configurations.
        NodeList listSWVerFile = configurationDocument.getDocumentElement()
                .getElementsByTagName(PVSWVersions.NODENAME_SWVERSION);
        for (int i = 0; i < listSWVerFile.getLength(); i++) {
            localNode = listSWVerFile.item(i);
            // Each SWVersion element needs a text child; an empty element throws
            // NullPointerException here.
            String nodeValue = localNode.getFirstChild().getNodeValue();

            // Start from xml file top and find user's selected SW version
            if (nodeValue.equals(aUserBaselinedSWVersion)) {
                // parent cannot be null because this parsing should be done after
                // schema validation
                knownSWVerByType =
                        XmlUtils.getInstance().getAttributeValue(localNode.getParentNode(),
                                PVSWVersions.ATTRIBUTENAME_TYPE);
                break;
            }
        }

        // Finds all SW versions from the same Product
        NodeList nodes = configurationDocument.getDocumentElement().getChildNodes();
        // Only direct children of the root element are checked, and versions from every Product of
        // that type are merged. With no baseline match, knownSWVerByType is null and equals(null)
        // is false, so nothing is added.
        for (int i = 0; i < nodes.getLength(); i++) {
            localNode = nodes.item(i);
            // Make sure we only handle Product nodes
            if (localNode.getNodeName().equalsIgnoreCase(PVSWVersions.NODENAME_PRODUCT)
                    && localNode.getAttributes().item(0).getNodeValue().equals(knownSWVerByType)) {
                NodeList products = localNode.getChildNodes();
                TreeSet<String> swVersions = new TreeSet<String>();
                for (int j = 0; j < products.getLength(); j++) {
                    Node product = products.item(j);
                    if (product.getNodeName().equalsIgnoreCase(PVSWVersions.NODENAME_SWVERSION)) {
                        myKnownSWVersions.add(product.getFirstChild().getNodeValue());
                    }
                }
            }
        }
    }



    /**
     * add planFileSW version to myPlanFileSWVersions
     * 
     * @param aMoClass Key for map
     * @param aSwSwVersion Value for map element
     */
    private void addPlanFileSWVersion(String aMoClass, String aSwSwVersion) {
        // A null version makes TreeSet.add throw NullPointerException. A duplicate version is kept
        // only once.
        TreeSet<String> swVersions = myPlanFileSWVersions.get(aMoClass);
        if (swVersions == null) {
            swVersions = new TreeSet<String>(VERSION_ORDER);
            swVersions.add(aSwSwVersion);
            myPlanFileSWVersions.put(aMoClass, swVersions);
        }
        else {
            swVersions.add(aSwSwVersion);
        }
    }
}
