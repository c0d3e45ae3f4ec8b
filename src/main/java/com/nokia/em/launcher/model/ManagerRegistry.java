package com.nokia.em.launcher.model;

import com.nokia.em.launcher.utils.CLPVFeedbackFileHandler;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.XmlUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implementation for registry which handles all info provider objects configured into it.
 */

public class ManagerRegistry {

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * List of manager info providers given at configuration.
     */
    private List<ManagerInfoProvider> myManagers;

    /**
     * List of master candidates parsed from the provided manager info providers.
     */
    private List<MasterOrder> myMasterOrders;

    /**
     * Registry's single-ton instance.
     */
    static private ManagerRegistry theInstance = null;

    /**
     * @return Manager registry instance.
     */
    static public ManagerRegistry getInstance() {
        // Created lazily without configuration. configure must run before any other method,
        // because until then myManagers is null and every lookup that iterates it would throw
        // NullPointerException.
        if (theInstance == null) {
            theInstance = new ManagerRegistry();
        }
        return theInstance;
    }

    /**
     * Private empty constructor.
     * Configure method must be called to configure instance.
     */
    private ManagerRegistry() {
    }

    /**
     * Provide managers for the registry. If some managers have problems (for example they
     * reported bad launcher interface version), they are not removed from list.
     * @param managers The list of manager info providers which will be organized by the registry.
     * @throws RuntimeException If no valid managers are provided.
     */
    public void configure(List<ManagerInfoProvider> managers) {

        // Assigned before the check so that getValidManagers() in the condition can iterate it. On
        // failure the rejected list stays assigned when the exception is thrown.
        myManagers = managers;

        // Order matters: the null and empty tests short-circuit before getValidManagers() iterates
        // the list. A list in which every manager has an error code is rejected too.
        if ((myManagers == null) || (myManagers.isEmpty()) || (getValidManagers().isEmpty())) {
            myLogger.error("The manager list has problems. List is: "+myManagers);
            throw new RuntimeException("noManagersParsed");
        }

        myLogger.debug("ManagerRegistry configured with "+myManagers.size() +" managers.");

        // Parse master order for each type of manager.
        myMasterOrders = parseMasterOrder(myManagers);

        myLogger.debug("Parsed the masterOrder: "+myMasterOrders);
    }

    /**
     * @return All manager info providers, including ones with invalid launcher interface
     * versions.
     */
    public List<ManagerInfoProvider> getAllManagers() {
        // Returns the stored list itself. getNewestManager may sort this same list in place, which
        // changes the order callers see.
        return myManagers;
    }

    /**
     * @param ofType
     * @return The list of valid (launcher interface version could be read)
     * manager info providers of certain type.
     */
    public List<ManagerInfoProvider> getValidManagers(String ofType) {

        List<ManagerInfoProvider> validOfType = new ArrayList<ManagerInfoProvider>();

        for (ManagerInfoProvider mgr : myManagers) {
            // The type match here ignores case, while getManagersByManagerType and
            // getMasterOrderByManagerType match exactly.
            if ( (mgr.getManagerType().equalsIgnoreCase(ofType)) &&
                    ((ManagerInfoProvider.ErrorCode.NO_ERROR.equals(mgr.getErrorCode())))) {
                validOfType.add(mgr);
            }
        }

        return validOfType;
    }

    /**
     * @return List of valid (launcher interface version could be read) manager info providers.
     */
    public List<ManagerInfoProvider> getValidManagers() {

        List<ManagerInfoProvider> valid = new ArrayList<ManagerInfoProvider>();

        for (ManagerInfoProvider mgr : myManagers) {
            // Only NO_ERROR counts as valid; any other error code excludes the manager.
            if (ManagerInfoProvider.ErrorCode.NO_ERROR.equals(mgr.getErrorCode())) {
                valid.add(mgr);
            }
        }

        return valid;
    }

    /**
     * Finds all valid managers with certain SW version and to verify support of prevalidation
     * functionality.
     * @param swVersion
     * @return All valid managers with prevalidation support with certain PV SW version.
     */
    public List<ManagerInfoProvider> getValidPrevalidationManagers(String swVersion) {

        List<ManagerInfoProvider> validOfSWVersion = new ArrayList<ManagerInfoProvider>();

        for (ManagerInfoProvider mgr : myManagers) {
            // The null check comes first so that equals is never called on a null SW version.
            if (mgr.getPrevalidationSWVersion() != null &&
                    ManagerInfoProvider.ErrorCode.NO_ERROR.equals(mgr.getErrorCode()) &&
                    mgr.getPrevalidationSWVersion().equals(swVersion) &&
                    mgr.isFunctionalitySupported("prevalidation")) {
                validOfSWVersion.add(mgr);
            }
        }

        return validOfSWVersion;
    }

    /**
     * @return The newest valid manager in this regitry. If all are invalid, returns first.
     * Latest selected by sorting list with compareTo method.
     */
    public ManagerInfoProvider getNewestManager() {

        List<ManagerInfoProvider> valid = getValidManagers();
        if (valid.isEmpty()) {
            if (!myManagers.isEmpty()) {
            // With no valid manager, this sorts the whole registry list in place and returns its
            // first element. Null is returned only for an empty list, which configure already
            // rejects.
            Collections.sort(myManagers);
            return myManagers.get(0);
            }
            return null;
        }

        // Sorts the fresh copy only; myManagers keeps its order on this path.
        Collections.sort(valid);
        // sorted to descending order so newest is first
        return valid.get(0);
    }

    /**
     * Finds the newest valid manager for certain PV SW version.
     * @param swVersion
     * @return The newest valid manager for certain PV SW version.
     */
    public ManagerInfoProvider getNewestManagerForPrevalidation(String swVersion) {

        List<ManagerInfoProvider> valid = getValidPrevalidationManagers(swVersion);
        if (valid.isEmpty()) {
            // No manager with exactly this prevalidation SW version.
            return null;
        }
        Collections.sort(valid);
        // sorted to descending order so newest is first
        return valid.get(0);
    }

    /**
     * @param functionality to check
     * @return True if functionality is supported at least by one valid manager.
     */
    public boolean isFunctionalitySupported(String functionality) {
        // Stops at the first valid manager that supports the functionality.
        for (ManagerInfoProvider mgr : getValidManagers()) {
            if (mgr.isFunctionalitySupported(functionality)) {
                return true;
            }
        }
        return false;
    }

    /** Fetches valid managers of certain type that support certain functionality.
     * @param ofType
     * @param functionality to check
     * @return All valid managers of certain type, that support defined functionality.
     */
    public List<ManagerInfoProvider> getManagersThatSupportFunc(String ofType,
            String functionality) {


        List<ManagerInfoProvider> allSupported = new ArrayList<ManagerInfoProvider>();

        // Inherits the case-insensitive type match of getValidManagers(String).
        for (ManagerInfoProvider mgr : getValidManagers(ofType)) {
            if (mgr.isFunctionalitySupported(functionality)) {
               allSupported.add(mgr);
            }
        }

        return allSupported;

    }

    /**
     * Fetches valid managers that support certain functionality.
     * @param functionality to check
     * @return All valid managers that support defined functionality.
     */
    public List<ManagerInfoProvider> getManagersThatSupportFunc(String functionality) {

        List<ManagerInfoProvider> allSupported = new ArrayList<ManagerInfoProvider>();

        for (ManagerInfoProvider mgr : getValidManagers()) {
            if (mgr.isFunctionalitySupported(functionality)) {
               allSupported.add(mgr);
            }
        }

        return allSupported;

    }

    /**
     * @return List of parsed master candidates from registred managers.
     */
    public List<MasterOrder> getMasterOrders() {
        return myMasterOrders;
    }

    /**
     * Handles connect configurations. Finds the most compatible manager for the connect handling.
     * @param configurations from connect file.
     * @param checkLocalIps if local IPs should be checked also.
     * @return ManagerCompatibility The most compatible manager for all connect configurations.
     */
    public ManagerCompatibility resolveMostCompatibleManagerForConnect(List<Node> configurations,
            boolean checkLocalIps) {

        XmlUtils xmlutils = XmlUtils.getInstance();
        // One array is reused for every configuration and is overwritten before each use. The same
        // reference is passed on to resolveMostCompatibleManager.
        int[] requiredInterfaceVersion = new int[3];
        // Counts configurations whose name matches a master candidate. It is incremented before
        // the local IP check, so skipped configurations still count.
        int defined = 0;
        MasterOrder masterorder = new MasterOrder();
        String configurationElementName = null;

        // Get master candidate of connect configuration (by selecting available master by order).
        for (Node configuration : configurations) {
            // configurationElementName is updated only for networkElement nodes, so any other node
            // reuses the last name seen, or null.
            if (configuration.getNodeName().equals("networkElement")){
                configurationElementName =
                    xmlutils.getAttributeValue(configuration, "name");
            }

            // getMasterOrderByNEType returns an empty MasterOrder when the name is in no order, so
            // the loop moves on. If nothing matches, masterorder ends as that empty order and the
            // next loop does nothing.
            masterorder = getMasterOrderByNEType(configurationElementName);
            if (!masterorder.getMasterOrderList().isEmpty()) {
                break;
            }
        }

        // Master candidate priority is the outer loop, so candidate order decides over
        // configuration order. The first result that is not INCOMPATIBLE is returned.
        for (String me: masterorder.getMasterOrderList()) {
            for (Node configuration : configurations) {
                String elementName =
                    xmlutils.getAttributeValue(configuration, "name");

                // Matches ignoring case, while getMasterOrderByNEType matches names exactly.
                if (elementName.equalsIgnoreCase(me)) {
                    defined ++;

                    if (checkLocalIps){
                        Node localipnode = XmlUtils.getInstance().getNode(configuration,
                                "localIP");
                        // With checkLocalIps set, a configuration with a missing or empty localIP
                        // text is skipped, but it has already been counted in defined.
                        if (localipnode == null
                                || localipnode.getFirstChild() == null
                                || localipnode.getFirstChild().getNodeValue() == null
                                || localipnode.getFirstChild().getNodeValue().equals("")) {
                            continue;
                        }
                    }

                    Node tmp = xmlutils.getNode(configuration, "version");
                    // A missing or non-numeric major, minor or build value throws
                    // NumberFormatException out of this method.
                    requiredInterfaceVersion[0] =
                        Integer.parseInt(xmlutils.getNodeValue(tmp, "major"));
                    requiredInterfaceVersion[1] =
                        Integer.parseInt(xmlutils.getNodeValue(tmp, "minor"));
                    requiredInterfaceVersion[2] =
                        Integer.parseInt(xmlutils.getNodeValue(tmp, "build"));

                    ManagerCompatibility compatibility = resolveMostCompatibleManager(
                            masterorder.getManagerType(),
                            requiredInterfaceVersion,
                            "connect",
                            me);

                    if (!compatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
                        return compatibility;
                    }
                }
            }
            // Compatible manager not found for this master candidate, use next.
            myLogger.debug("Couldn't find compatible manager with "+me+
            " trying next one in master order");
        }

        // Compatible manager not found for any master candidate.
        if (!myMasterOrders.isEmpty() && defined == 0) {
            // WRONG_ELEMENT only when master orders exist and no configuration name matched any
            // candidate of the chosen order. Every other failure is INCOMPATIBLE. The reported
            // name is the last networkElement name seen.
            return new ManagerCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT,
                    null, configurationElementName);
        } else {
            return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE,
                    null, configurationElementName);
        }
    }

    /**
     * Handles snapshot file. Finds the most compatible manager for the snapshot handling.
     * @param snapshotDom The snapshot file document.
     * @return ManagerCompatibility The most compatible manager snapshot handling.
     */
    public ManagerCompatibility resolveMostCompatibleManagerForSnapshot(Document snapshotDom) {
        XmlUtils xmlutils = XmlUtils.getInstance();
        Element snapshotDomElement = snapshotDom.getDocumentElement();

        String snapshotManagerType = XmlUtils.getInstance().
                getNodeValue(snapshotDomElement, "managerType");

        List<String> managerTypes = getManagerTypes(myManagers);
        // Exact, case-sensitive type match. Here the method returns null instead of a
        // ManagerCompatibility, so callers must handle null.
        if (!managerTypes.contains(snapshotManagerType)) {
            myLogger.debug("The snapshot file and managers in this registry are not same type. " +
                    "Managertypes in this reqistry are: "+managerTypes+
                    " snapshot is made with manager of type: " +
                    XmlUtils.getInstance().getNodeValue(snapshotDomElement, "managerType"));
            return null;
        }

        Node node = xmlutils.getNode(snapshotDomElement, "managerVersion");
        int[] requiredInterfaceVersion = new int[3];
        // A missing or non-numeric managerVersion part throws NumberFormatException.
        requiredInterfaceVersion[0] =
            Integer.parseInt(xmlutils.getNodeValue(node, "major"));
        requiredInterfaceVersion[1] =
            Integer.parseInt(xmlutils.getNodeValue(node, "minor"));
        requiredInterfaceVersion[2] =
            Integer.parseInt(xmlutils.getNodeValue(node, "build"));

        // The type is known to be registered at this point, and parseMasterOrder created exactly
        // one order per registered type.
        List<String> masterOrder = getMasterOrderByManagerType(snapshotManagerType).getMasterOrderList();
        for (String me: masterOrder) {
            ManagerCompatibility compatibility = resolveMostCompatibleManager(
                    snapshotManagerType,
                    requiredInterfaceVersion,
                    "snapshot",
                    me);

            if (!compatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
                return compatibility;
            }
        }

        return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE,
                null,
                getMasterOrderByManagerType(snapshotManagerType).getMasterOrderList().get(0));

    }

    /**
     * Handles prevalidation plan file. Finds most compatible manager for it.
     * @param swVersion (command line parameter) SW version for prevalidation
     * @param planFileURL URL for plan file.
     * @param DTDURL URL for plan file DTD.
     * @param knownSWVersionsURL URL for known SW versions file.
     * @return ManagerCompatibility The most compatible manager for prevalidation plan file.
     */
    public ManagerCompatibility resolveMostCompatibleManagerForPrevalidation (String swVersion, URL planFileURL,
            URL DTDURL, URL knownSWVersionsURL) {

        CLPVFeedbackFileHandler clpvfh = CLPVFeedbackFileHandler.getInstance();
        // A null swVersion means the version is derived from the plan file. A given swVersion
        // skips all three URLs.
        if (swVersion == null) {
            PVSWVersions pvswv = PVSWVersions.getInstance();

            myLogger.debug("Trying to parse SW versions from prevalidation plan file.");
            try {
                // Get SW versions from the plan file MOs
                pvswv.parsePlanFileSWVersions(planFileURL);
            } catch (Exception e) {
                myLogger.error("Error in parsing SW versions from prevalidation plan file" , e);
                clpvfh.handlePlanFileParsingError(planFileURL, true);
                // Every failure path reports to the feedback handler first and then returns a
                // result with no manager and a null element name.
                return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE,
                        null, (String) null);
            }
            myLogger.debug("Trying to parse known SW versions file for prevalidation.");
            try {
                // Get known SW versions
                TreeSet<String> planFileSWVersions = pvswv.getPlanFileSWVersions("BTSSC");
                if (planFileSWVersions != null && planFileSWVersions.size() > 0) {
                    // The known-versions file is parsed with the first BTSSC version in the set's
                    // ordering, and then again with the first FTM version when both are present.
                    pvswv.parseKnownSWVersions(knownSWVersionsURL, planFileSWVersions.iterator().next());
                }
                planFileSWVersions = pvswv.getPlanFileSWVersions("FTM");
                if (planFileSWVersions != null && planFileSWVersions.size() > 0) {
                    pvswv.parseKnownSWVersions(knownSWVersionsURL, planFileSWVersions.iterator().next());
                }
                // Neither BTSSC nor FTM versions were found, so the plan file's root MOs are
                // reported as unsupported and the result is WRONG_ELEMENT, not INCOMPATIBLE.
                if ((pvswv.getPlanFileSWVersions("BTSSC") == null  || pvswv.getPlanFileSWVersions("BTSSC").size() == 0) &&
                    (pvswv.getPlanFileSWVersions("FTM") == null  || pvswv.getPlanFileSWVersions("FTM").size() == 0)) {
                    myLogger.error("Plan file type is not supported.");
                    clpvfh.handleUnsupportedPlanfile(true, pvswv.getUnsupportedRootMOs());
                    return new ManagerCompatibility(Definitions.COMPATIBILITY.WRONG_ELEMENT,
                        null, (String) null);
                }
            } catch (Exception e) {
                myLogger.error("Error in parsing known SW versions file for prevalidation." , e);
                clpvfh.handleBTSSiteManagerError("error in parsing known SW versions file for prevalidation.", true);
                return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE,
                        null, (String) null);
            }
            // TRS-only handling requires BTSSC to be null, not merely empty. That path has no
            // bigger or smaller fallback.
            if (pvswv.getPlanFileSWVersions("BTSSC") == null &&
                    pvswv.getPlanFileSWVersions("FTM") != null) {
                ManagerCompatibility pvman = resolveMostCompatibleManagerForTRSOnlyPrevalidation(pvswv);
                if (pvman.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
                    clpvfh.handleNoCompatibleManagerFound(true);
                }
                return pvman;
            }

            // Get newest SW version
            String newestPlanFileSWVersion = pvswv.getNewestPlanFileSWVersion("BTSSC");

            // Find manager with newest SW version
            ManagerInfoProvider newestManagerInfoProvider = getNewestManagerForPrevalidation(newestPlanFileSWVersion);
            // Exact match on the newest BTSSC version from the plan file.
            if (newestManagerInfoProvider != null ) {
                return new ManagerCompatibility(Definitions.COMPATIBILITY.COMPATIBLE, newestManagerInfoProvider,
                        newestManagerInfoProvider.getMasterCandidateNetworkElementName());
            }
            // If no compatible manager found, search bigger compatible manager version
            TreeSet<String> knownSWVersions = pvswv.getKnownSWVersions();
            // The bigger search needs the newest version to be present in the known set, because
            // tailSet starts from it.
            if (knownSWVersions != null && newestPlanFileSWVersion != null && knownSWVersions.contains(newestPlanFileSWVersion)) {
                ManagerCompatibility biggerman = resolveClosestBiggerManagerForPrevalidation(knownSWVersions, newestPlanFileSWVersion);
                if (biggerman.isCompatibility(Definitions.COMPATIBILITY.COMPATIBLE)) {
                    return biggerman;
                } else {
                    // If no compatible manager found, search smaller compatible manager version
                    ManagerCompatibility smallerman = resolveClosestSmallerManagerForPrevalidation(pvswv);
                    // The smaller search is tried only after the bigger one fails, and it draws
                    // only on versions from the plan file.
                    if (smallerman.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
                        clpvfh.handleNoCompatibleManagerFound(true);
                    }
                    return smallerman;
                }
            } else {
                // Reports the error with a false flag and then falls through to the final
                // INCOMPATIBLE return, which also reports that no compatible manager was found.
                myLogger.error("Error in searching bigger or smaller compatible manager version for prevalidation.");
                clpvfh.handleBTSSiteManagerError("error in searching bigger or smaller compatible manager version for prevalidation.", false);
            }
        } else {
            myLogger.debug("SW version for prevalidation defined as command line parameter: " + swVersion);
            // Find manager with newest SW version
            ManagerInfoProvider newestManagerInfoProvider = getNewestManagerForPrevalidation(swVersion);
            if (newestManagerInfoProvider != null && newestManagerInfoProvider.isFunctionalitySupported("prevalidation")) {
                myLogger.debug("Compatible manager for " + swVersion + " found: " + newestManagerInfoProvider.getManagerBuild());
                return new ManagerCompatibility(Definitions.COMPATIBILITY.COMPATIBLE, newestManagerInfoProvider,
                        newestManagerInfoProvider.getMasterCandidateNetworkElementName());
            }
        }
        // Find manager by command line or ManagerInfoProvider failed
        myLogger.debug("Compatible manager for prevalidation not found");
        // Reached when the command-line version has no match and when the known-versions lookup
        // cannot be used.
        clpvfh.handleNoCompatibleManagerFound(true);
        return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE, null, (String) null);
    }


//------------------------------- UTILITIES ------------------------

    /**
     * Parses master candidates from list of manager info providers.
     * @throws RuntimeException if all master order candidates cannot be resolved.
     * @param managers
     * @return List of parsed master candidates.
     */
    private List<MasterOrder> parseMasterOrder(List<ManagerInfoProvider> managers) {

        // One MasterOrder per distinct manager type, in first-appearance order. Managers with
        // error codes contribute their master lists too.
        List<MasterOrder> masterorders = new ArrayList<MasterOrder>();

        // First sort by manager type
        for (String type : getManagerTypes(managers)) {

            List<String> currentOrder = null;

            // Loop all of this certain type
            for (ManagerInfoProvider mgr : getManagersByManagerType(type, managers)) {

                // Lists of one type must agree on their common prefix, and the longest is kept.
                // Example: [A,B] then [A,B,C] gives [A,B,C]; [A,B] then [A,C] throws.
                List<String> parsedList = mgr.getMasterList();

                // Initialize
                if (currentOrder == null) {
                    // Keeps the provider's own list reference, not a copy.
                    currentOrder = parsedList;
                    continue;
                }

                // Compare.
                int currentlen = currentOrder.size();
                int parsedlen = parsedList.size();
                int minLen = Math.min(currentlen, parsedlen);

                // Each list is compared against the longest accepted so far, so all accepted lists
                // stay prefixes of the result.
                if (!currentOrder.subList(0,minLen).equals(parsedList.subList(0,minLen))) {
                    myLogger.error("The master order lists " +
                            "have inconsistencies. List: "+currentOrder.subList(0,minLen) +
                            " is not equal to: "+parsedList.subList(0,minLen));
                    throw new RuntimeException("master_order_cannot_be_resolved");
                }

                // On equal lengths the earlier list is kept.
                if (currentlen < parsedlen) {
                    currentOrder = parsedList;
                }
            }

            masterorders.add(new MasterOrder(type, currentOrder));
        }

        return masterorders;
    }

    /**
     * Resolves most compatible manager changes.
     * @param componentType of to make comparisons.
     * @param requiredVersion definition for interface requirement.
     * @param whatItIs functionality to check.
     * @param neName for which manager compatibility is resolved.
     * @return ManagerCompatibility the most compatible manager change.
     */
    private ManagerCompatibility resolveMostCompatibleManager(String componentType, int[] requiredVersion,
            String whatItIs, String neName) {

        myLogger.debug("Getting best manager for functionality "+whatItIs+
                " and element "+neName+". Required interface version is: "+requiredVersion[0] +
                "."+requiredVersion[1]+"."+requiredVersion[2] );

        // The starting value carries no manager, so the first comparison sees a null old best. If
        // no manager of the type supports the functionality, this INCOMPATIBLE result is returned
        // as is.
        ManagerCompatibility best = new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE, null, neName);

        // Find all of this component type, that support certain functionality.
        for (ManagerInfoProvider mgr: getManagersThatSupportFunc(componentType, whatItIs)) {
            // ask proper one for version and compare to a given version
            ManagerInfoProvider oldbest = best.getBestMatchingManager();

            // Compare this manager against previous best.
            best = mgr.getMoreCompatible(requiredVersion, whatItIs,
                oldbest, neName);

            if (best == null) {
                // The interface versions are equal.
                best = getSubMasterDifference(requiredVersion, whatItIs, neName, mgr, oldbest);
            }

        }

        ManagerInfoProvider selectedM = best.getBestMatchingManager();

        if (selectedM != null) {
            myLogger.debug("Best compatibitity is: "+best.getCompatibility() +
                    " Manager with build: "+selectedM.getManagerBuild());
        } else {
            myLogger.debug("Best compatibitity is: "+best.getCompatibility() +
                " with null manager");
        }

        return best;
    }

    /**
     * There was no difference in interface versions between two managers. Now as a last try
     * we check the next master candidates for difference and if not found, the first manager
     * is used.
     * @param requiredInterfaceVersion
     * @param whatItIs
     * @param neName
     * @param mgr1
     * @param mgr2
     * @return Manager compatibility for the element with difference (which could be newer or older)
     * rest are ignored. If no difference was found, then first manager is returned as the most
     * compatible.
     */
    private ManagerCompatibility getSubMasterDifference(int[] requiredInterfaceVersion,
            String whatItIs, String neName, ManagerInfoProvider mgr1,
            ManagerInfoProvider mgr2) {

        myLogger.debug("The two managers have the same interface versions for element: "+neName +
        " Trying to find a difference by comparing the next master in the master order.");

        // Get master order list for already handled element.
        List<String> masters = getMasterOrderByNEType(neName).getMasterOrderList();

        // rest elements
        List<String> restOfElements = masters.subList(masters.indexOf(neName)+1, masters.size());

        // indexOf gives -1 when neName is absent, so the sublist starts at 0 and every candidate
        // is compared. An empty order goes straight to the mgr1 fallback.
        for (String element : restOfElements) {
            ManagerCompatibility compatibility = mgr1.getMoreCompatible(requiredInterfaceVersion,
                   whatItIs, mgr2, element);

            // The first later candidate on which the two managers differ decides the winner. Later
            // candidates are ignored.
            if (compatibility != null && compatibility.getBestMatchingManager() != null) {
                myLogger.debug("Found a difference with element "+element+" versions");
                ManagerInfoProvider compatible = compatibility.getBestMatchingManager();

                // Run the comparison again to return compatibility reference for previous element,
                // not for this element which has not been handled before.
                return compatible.getMoreCompatible(requiredInterfaceVersion,
                    whatItIs, null, neName);
            }
        }

        // all equals. select first one.
        myLogger.debug("The two managers have excacty the same interface versions. " +
                "Selecting first one.");

        // On a full tie, mgr1 wins. In resolveMostCompatibleManager that is the manager currently
        // being iterated, so the later one in list order is chosen.
        return mgr1.getMoreCompatible(requiredInterfaceVersion, whatItIs, null, neName);
    }

    /**
     * Resolves most compatible manager for TRS elements only prevalidation.
     * @param versions all PV sw versions from plan file.
     * @return If PV sw for TRS found manager by comparing sw versions
     */
    private ManagerCompatibility resolveMostCompatibleManagerForTRSOnlyPrevalidation(PVSWVersions versions) {
        // Matches only the newest FTM version exactly.
        myLogger.debug("Trying to resolve correct manager version for TRS elements only prevalidation.");

        // Find manager with newest SW version
        ManagerInfoProvider newestManagerInfoProvider = getNewestManagerForPrevalidation(
                versions.getNewestPlanFileSWVersion("FTM"));
        if (newestManagerInfoProvider != null) {
            myLogger.debug("Found compatible manager version " + newestManagerInfoProvider.getManagerBuild() + " for TRS elements only prevalidation.");
            return new ManagerCompatibility(Definitions.COMPATIBILITY.COMPATIBLE, newestManagerInfoProvider,
                    newestManagerInfoProvider.getMasterCandidateNetworkElementName());
        }
        myLogger.debug("Compatible manager not found for TRS elements only prevalidation.");
        return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE, null, (String) null);
    }

    /**
     * Finds smaller manager version for prevalidation.
     * @param versions all PV sw versions from plan file.
     * @return Manager compatibility for smaller compatible PV sw version.
     */
    private ManagerCompatibility resolveClosestSmallerManagerForPrevalidation(PVSWVersions versions) {
        String newestPlanFileSWVersion = versions.getNewestPlanFileSWVersion("BTSSC");
        // headSet excludes the newest version. The copy is reverse-sorted so the nearest lower
        // version is tried first: for versions 1.0, 2.0, 3.0 with newest 3.0 it tries 2.0, then
        // 1.0.
        SortedSet<String> smallerThanNewest = versions.getPlanFileSWVersions("BTSSC").headSet(newestPlanFileSWVersion);

        List<String> smallerList = new ArrayList<String> (smallerThanNewest);
        Collections.sort(smallerList, Collections.reverseOrder(PVSWVersions.VERSION_ORDER));
        ManagerInfoProvider partialCompatibleManagerInfoProvider = null;

        for (String sversion : smallerList) {
            partialCompatibleManagerInfoProvider = getNewestManagerForPrevalidation(sversion);
            if (partialCompatibleManagerInfoProvider != null) {
                break;
            }
        }
        if (partialCompatibleManagerInfoProvider != null ) {
            myLogger.debug("Found partially compatible smaller manager version " + partialCompatibleManagerInfoProvider.getManagerBuild() + " for prevalidation.");
            return new ManagerCompatibility(Definitions.COMPATIBILITY.COMPATIBLE, partialCompatibleManagerInfoProvider,
                    partialCompatibleManagerInfoProvider.getMasterCandidateNetworkElementName());
        }
        return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE, null, (String) null);
    }

    /**
     * Finds bigger manager version for prevalidation.
     * @param knownSWVersions known SW versions.
     * @param newestPlanFileSWVersion newest PV sw version from plan file.
     * @return Manager compatibility for bigger compatible PV sw version.
     */
    private ManagerCompatibility resolveClosestBiggerManagerForPrevalidation(TreeSet<String> knownSWVersions, String newestPlanFileSWVersion) {
        ManagerInfoProvider partialCompatibleManagerInfoProvider = null;

        // tailSet includes its start element, so the newest version is tried again first, followed
        // by later known versions in the set's ordering. The loop stops at the first version that
        // has a manager.
        for (String sversion :  knownSWVersions.tailSet(newestPlanFileSWVersion)) {
            partialCompatibleManagerInfoProvider = getNewestManagerForPrevalidation(sversion);
            if (partialCompatibleManagerInfoProvider != null) {
                break;
            }
        }
        if (partialCompatibleManagerInfoProvider != null ) {
            myLogger.debug("Found compatible bigger manager version " + partialCompatibleManagerInfoProvider.getManagerBuild() + " for prevalidation.");
            return new ManagerCompatibility(Definitions.COMPATIBILITY.COMPATIBLE, partialCompatibleManagerInfoProvider,
                    partialCompatibleManagerInfoProvider.getMasterCandidateNetworkElementName());
        }
        myLogger.debug("Compatible bigger manager not found for prevalidation.");
        return new ManagerCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE, null, (String) null);
    }

    //------------------------------- UTILITIES ------------------------

    /**
     * @param ofType
     * @param managers
     * @return List of managers of certain type from given managerlist.
     */
    private List<ManagerInfoProvider> getManagersByManagerType(String ofType,
            List<ManagerInfoProvider> managers) {

        List<ManagerInfoProvider> ofSameType = new ArrayList<ManagerInfoProvider>();

        for (ManagerInfoProvider provider : managers) {
            // Exact, case-sensitive type match.
            if (provider.getManagerType().equals(ofType)) {
                ofSameType.add(provider);
            }
        }

        return ofSameType;
    }

    /**
     * @param managers
     * @return List of manager types.
     */
    private List<String> getManagerTypes(List<ManagerInfoProvider> managers) {

        List<String> types = new ArrayList<String>();

        for (ManagerInfoProvider provider : managers) {
            // Keeps each type once, in first-appearance order.
            if (!types.contains(provider.getManagerType())) {
                types.add(provider.getManagerType());
            }
        }

        return types;

    }

    /**
     * @param ofType
     * @return MasterOrder of certain manager type.
     */
    private MasterOrder getMasterOrderByManagerType(String ofType) {

        for (MasterOrder order : myMasterOrders) {
            if (order.getManagerType().equals(ofType)) {
                return order;
            }
        }

        // Returns an empty order with a null type instead of null, so callers can iterate without
        // a null check.
        return new MasterOrder();
    }

    /**
     * @param ofNE
     * @return MasterOrder of certain NE type.
     */
    private MasterOrder getMasterOrderByNEType(String ofNE) {

        // The longest order bounds the position scan below.
        int largestSizeInThisRegistry = 0;

        // First find the largest size from parsed orders.
        for (MasterOrder order : myMasterOrders) {
            if (order.getMasterOrderList().size() > largestSizeInThisRegistry) {
               largestSizeInThisRegistry = order.getMasterOrderList().size();
            }
        }

        // Scans position by position, so the order that lists the element earliest wins, and on a
        // tie the first order in myMasterOrders wins. Example: X=[a,b] and Y=[b,c] give Y for "b".
        // A null name matches nothing and yields an empty order.
        for (int idx = 0; idx < largestSizeInThisRegistry; idx ++) {
            for (MasterOrder order : myMasterOrders) {
                if (order.getMasterOrderList().size() > idx &&
                    order.getMasterOrderList().get(idx).equals(ofNE)) {
                    return order;
                }
            }
        }

        return new MasterOrder();
    }

}
