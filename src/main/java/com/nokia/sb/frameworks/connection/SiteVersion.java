package com.nokia.sb.frameworks.connection;

import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.sb.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Class to store the version information fetched from SiteEM. The version information is parsed from the SiteEM data:
 * the release version is split into a product prefix, a numeric value and a suffix, and the interface version is read
 * from its major, minor and build values.
 */

public class SiteVersion {
    private static final String WN = "WN";
    private static final String WBTS = "WBTS";
    private static final String WL = "WL";
    private static final String LN = "LN";
    private static final String FL = "FL";
    private static final String LNT = "LNT";
    private static final String TL = "TL";
    private static final String LNF = "LNF";
    private static final String FLF = "FLF";
    private static final String LNFZ = "LNFZ";
    private static final String LNZ = "LNZ";
    private static final String TLF = "TLF";
    private static final String SC = "SC";
    private static final String FDSW = "FDSW";
    private static final String FLC = "FLC";
    private static final String TLC = "TLC";
    private static final String FLAP = "FLAP";
    private static final String TLAP = "TLAP";
    private static final String TLSFNANT = "TLSFNANT";

    /**
     * Product specific prefixes like:
     * <ul>
     * <li>WN - WCDMA</li>
     * <li>WL - Flexi lite</li>
     * <li>LN - FDD LTE</li>
     * <li>FL - FDD LTE</li>
     * <li>LNT - TDD LTE</li>
     * <li>TL - TDD LTE</li>
     * <li>LNF, LNZ, LNFZ, FLF, TLF - FlexiZone MicroMGR</li>
     * <li>FDSW - FDD Small Cell</li>
     * </ul>
     */
    private String myReleaseVersionPrefix;

    /**
     * Numeric major product release value.
     */
    private float myReleaseVersionValue;

    /**
     * Text following the numeric release value.
     */
    private String myReleaseVersionSuffix;

    /**
     * Used to disambiguate BTS of different product specific configurations. Contains the string representation of
     * attribute "name".
     */
    private String myBTSNetworkElementValue;

    /**
     * Integer representation of the SiteEM interface version: major, minor and build number.
     */
    private int[] myInterfaceVersion;

    /**
     * Release version value of trunk builds.
     */
    private static final int DEFAULT_TRUNK_VERSION = 0;

    /**
     * Constructor for SiteVersion, which fetches the version related information from SiteEM.
     *
     * @param rawSiteEMData SiteEM document text for the requested BTS.
     * @throws IllegalArgumentException in case of exception while fetching the version information.
     */
    public SiteVersion(final String rawSiteEMData) throws IllegalArgumentException {

        final Document xmlSiteEMData = XMLUtils.parseDoc(rawSiteEMData);

        if (xmlSiteEMData == null) {
            throw new IllegalArgumentException("Invalid SiteEM document.");
        }

        // get the networkElement node of SiteEM
        final Node networkElement = XMLUtils.getNode(xmlSiteEMData, "networkElement", "SiteEM");
        if (networkElement == null) {
            throw new IllegalArgumentException("Invalid NetworkElement node from SiteEM.");
        }

        // Extract values from specific XML nodes
        myBTSNetworkElementValue = XMLUtils.getAttributeValue(networkElement, "name");

        final Node versionNode = XMLUtils.getNode(xmlSiteEMData, "version", "networkElement");
        if (versionNode == null) {
            throw new IllegalArgumentException("Invalid version node from SiteEM.");
        }

        parseReleaseVersion(XMLUtils.getAttributeValue(versionNode, "releaseVersion"));

        parseInterfaceVersion(versionNode);
    }

    /**
     * Parse the release version of master string.
     *
     * @param releaseVersion Master release version string
     */
    private void parseReleaseVersion(String releaseVersion) {
        if (releaseVersion == null || releaseVersion.isEmpty()) {
            throw new IllegalArgumentException("Cannot retrieve release version from SiteEM.");
        }

        String relVer = releaseVersion.toUpperCase();
        String relVerValue = relVer.replaceAll("[A-Z]", " ").trim().split(" ")[0];

        if (!TextUtils.isNumeric(relVerValue)) {
            throw new IllegalArgumentException("Cannot parse release version value.");
        }

        myReleaseVersionPrefix = relVer.substring(0, relVer.indexOf(relVerValue)).trim();
        myReleaseVersionValue = Float.valueOf(relVerValue);
        // Get the text suffixed next to releaseVersionValue
        String releaseVersionValueAndSuffix = relVer.replace(myReleaseVersionPrefix, "");
        myReleaseVersionSuffix = releaseVersionValueAndSuffix.replace(relVerValue, "").trim();
    }

    /**
     * Parse the SiteEM interface version values.
     *
     * @param versionNode xml node containing the major, minor and build values.
     */
    private void parseInterfaceVersion(Node versionNode) throws IllegalArgumentException {
        int[] versionNumbers = new int[3];

        String major = XMLUtils.getNodeValue(versionNode, "major");
        String minor = XMLUtils.getNodeValue(versionNode, "minor");
        String build = XMLUtils.getNodeValue(versionNode, "build");

        if (TextUtils.isInteger(major) && TextUtils.isInteger(minor) && TextUtils.isInteger(build)) {
            versionNumbers[0] = Integer.parseInt(major);
            versionNumbers[1] = Integer.parseInt(minor);
            versionNumbers[2] = Integer.parseInt(build);

            myInterfaceVersion = versionNumbers;
        } else {
            throw new IllegalArgumentException("Cannot parse interface version values.");
        }
    }

    /**
     * Get the major interface version.
     *
     * @return the major interface version value.
     */
    public int getMajorInterface() {
        return myInterfaceVersion[0];
    }

    /**
     * Get the minor interface version.
     *
     * @return the minor interface version value.
     */
    public int getMinorInterface() {
        return myInterfaceVersion[1];
    }

    /**
     * Get the build interface number.
     *
     * @return the build interface version value.
     */
    public int getBuildInterface() {
        return myInterfaceVersion[2];
    }

    /**
     * Check if the BTS is WCDMA Ultra variant.
     *
     * @return <code>true</code> if the version prefix matches WN and major interface version is 1.
     */
    public boolean isWCDMA_Ultra() {
        return WN.equals(myReleaseVersionPrefix) && myInterfaceVersion[0] == 1;
    }

    /**
     * Check if the BTS is a WCDMA standard variant.
     *
     * @return <code>true</code> if the version prefix matches WN and major interface version is greater than 1.
     */
    public boolean isWCDMA() {
        return WN.equals(myReleaseVersionPrefix) && myInterfaceVersion[0] > 1;
    }

    /**
     * Check if the BTS is the WCDMA WBTS variant.
     *
     * @return <code>true</code> if the version prefix matches WBTS.
     */
    public boolean isWCDMA_WBTS() {
        return WBTS.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is Flexi Lite variant.
     *
     * @return <code>true</code> if the version prefix matches WL.
     */
    public boolean isFlexiLite() {
        return WL.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE FDD variant.
     *
     * @return <code>true</code> if the version prefix matches LN.
     */
    public boolean isFDLTE() {
        return LN.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE FDD FL variant.
     *
     * @return <code>true</code> if the version prefix matches FL.
     */
    public boolean isFDLTE_FL() {
        return FL.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE TDD variant.
     *
     * @return <code>true</code> if the version prefix matches LNT.
     */
    public boolean isTDLTE() {
        return LNT.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE TDD TL variant.
     *
     * @return <code>true</code> if the version prefix matches TL.
     */
    public boolean isTDLTE_TL() {
        return TL.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE FDD FlexiZone Micro variant.
     *
     * @return <code>true</code> if the version prefix matches LNF.
     */
    public boolean isLNF() {
        return LNF.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE FDD FlexiZone Micro FLF variant.
     *
     * @return <code>true</code> if the version prefix matches FLF.
     */
    public boolean isFLF() {
        return FLF.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE FlexiZone MicroMGR LNZ variant.
     *
     * @return <code>true</code> if the version prefix matches LNZ.
     */
    public boolean isLNZ() {
        return LNZ.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE FlexiZone Micro TDD variant.
     *
     * @return <code>true</code> if the version prefix matches TLF.
     */
    public boolean isTLF() {
        return TLF.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is LTE Lite and FlexiZone MicroMGR.
     *
     * @return <code>true</code> if the version prefix matches LNFZ.
     */
    public boolean isLNFZ() {
        return LNFZ.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is a small cell variant.
     *
     * @return <code>true</code> if the version prefix matches SC.
     */
    public boolean isSmallCell() {
        return SC.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is a FLexiZone Macro controller variant.
     *
     * @return <code>true</code> if the version prefix matches FLC and it is not an FLAP.
     */
    public boolean isFLC() {
        return FLC.equals(myReleaseVersionPrefix) && !isFLAP();
    }

    /**
     * Check if the BTS is a Tiny FlexiZone Macro controller variant.
     *
     * @return <code>true</code> if the version prefix matches TLC and it is not a TLAP.
     */
    public boolean isTLC() {
        return TLC.equals(myReleaseVersionPrefix) && !isTLAP();
    }

    /**
     * Check if the BTS is a FlexiZone Macro controller variant.
     *
     * @return <code>true</code> if the BTS is an FLC or TLC.
     */
    public boolean isFZC() {
        return isFLC() || isTLC();
    }

    /**
     * Check if the BTS is a FDD Small Cell variant.
     *
     * @return <code>true</code> if the version prefix matches FDSW.
     */
    public boolean isFDSW() {
        return FDSW.equals(myReleaseVersionPrefix);
    }

    /**
     * Check if the BTS is an access point variant
     *
     * @return <code>true</code> if the SiteEM attribute "name" contains the keyword FLAP.
     */
    public boolean isFLAP() {
        return myBTSNetworkElementValue.contains(FLAP);
    }

    /**
     * Check if the BTS is a Tiny access point variant.
     *
     * @return <code>true</code> if the SiteEM attribute "name" contains the keyword TLAP.
     */
    public boolean isTLAP() {
        return myBTSNetworkElementValue.contains(TLAP);
    }

    /**
     * Check if the BTS is one of access point variants (FLexiZone or Baseband Only).
     *
     * @return <code>true</code> if the SiteEM attribute "name" contains FLAP, TLAP or TLSFNANT.
     */
    public boolean isFZAPOrSFN() {
        return isFLAP() || isTLAP() || isTLSFNANT();
    }

    /**
     * Check if the BTS is Baseband Only variant.
     *
     * @return <code>true</code> if the SiteEM attribute "name" contains TLSFNANT.
     */
    public boolean isTLSFNANT() {
        return myBTSNetworkElementValue.contains(TLSFNANT);
    }

    /**
     * Check if any of the product variants of LTE is available.
     *
     * @return <code>true</code> if the version prefix matches LN or LNT or FL or TL
     */
    public boolean isLTEMGR() {
        return (isFDLTE() || isTDLTE() || isFDLTE_FL() || isTDLTE_TL());
    }

    /**
     * Check if any of the product variants of LTE FlexiZone is available.
     *
     * @return <code>true</code> if the version prefix matches LNF or LNZ or LNFZ or FLF or TLF
     */
    public boolean isFLexiZoneMicroMGR() {
        return (isLNF() || isLNZ() || isLNFZ() || isFLF() || isTLF());
    }

    /**
     * Check is the releaseVersionValue is less than the base value or not.
     *
     * @param baseValue Comparison value of product release master.
     * @return <code>true</code> if releaseVersionValue is less than the base value.
     */
    public boolean isReleaseVersionValueLessThan(float baseValue) {
        return Float.compare(myReleaseVersionValue, baseValue) < 0;
    }

    /**
     * Check is the releaseVersionValue is greater than the base value or not.
     *
     * @param baseValue Comparison value of product release master.
     * @return <code>true</code> if releaseVersionValue is greater than the base value.
     */
    public boolean isReleaseVersionValueGreaterThan(float baseValue) {
        return Float.compare(myReleaseVersionValue, baseValue) > 0;
    }

    /**
     * Check is the releaseVersionValue is less than or equals the base value or not.
     *
     * @param baseValue Comparison value of product release master.
     * @return <code>true</code> if releaseVersionValue is less than or equals the base value.
     */
    public boolean isReleaseVersionValueLessThanOrEqualTo(float baseValue) {
        return Float.compare(myReleaseVersionValue, baseValue) <= 0;
    }

    /**
     * Check is the releaseVersionValue is greater than or equals the base value or not.
     *
     * @param baseValue Comparison value of product release master.
     * @return <code>true</code> if releaseVersionValue is greater than or equals the base value.
     */
    public boolean isReleaseVersionValueGreaterThanOrEqualTo(float baseValue) {
        return Float.compare(myReleaseVersionValue, baseValue) >= 0;
    }

    /**
     * Check is the releaseVersionValue is equals to the base value or not.
     *
     * @param baseValue Comparison value of product release master.
     * @return <code>true</code> if releaseVersionValue is equals to the base value.
     */
    public boolean isReleaseVersionValueEqualTo(float baseValue) {
        return Float.compare(myReleaseVersionValue, baseValue) == 0;
    }

    /**
     * Get the suffix part of the release version from SiteEM.
     *
     * @return the text following the release version value.
     */
    public String getReleaseVersionSuffix() {
        return myReleaseVersionSuffix;
    }

    /**
     * Check if the releaseVersionValue is the trunk value.
     *
     * @return <code>true</code> if trunk build.
     */
    public boolean isReleaseVersionTrunk() {
        return Float.compare(myReleaseVersionValue, DEFAULT_TRUNK_VERSION) == 0;
    }
}
