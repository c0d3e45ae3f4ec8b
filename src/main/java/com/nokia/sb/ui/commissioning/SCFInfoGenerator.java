/*
 * Parses a RAML commissioning file into ScfInformation for display. createScfInfo adds a "BTS"
 * entry whose details map, built by parseFileInfo, holds version, site location, unit types, site
 * name, optional configuration and local cell ids in that order. It then adds a "TRS" entry when
 * the first FTM or IPNO object yields any value. Row labels come from the resource bundle passed
 * in. An exception adds a "BTS" entry marked INCORRECT_FORMAT with no details, and as a side
 * effect parseFileInfo records the root object's btsId, which callers read through getMyBtsId
 * after calling createScfInfo.
 */
package com.nokia.sb.ui.commissioning;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.operation.commissioning.ProductSpecificProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SCFInfoGenerator {

   private Logger myLogger;
   private ResourceBundle myBundle;
   /**
    * Set by parseFileInfo only after a root object is found; if a later file fails before that
    * point, the value from the previous file remains.
    */
   private String myBtsId;
   private SiteVersion mySiteVersion;

   public SCFInfoGenerator(SiteVersion siteVersion, ResourceBundle bundle) {
      mySiteVersion = siteVersion;
      myBundle = bundle;
      myLogger = Logger.getLogger(getClass());
   }

   public ScfInformation createScfInfo(File file) {
      ScfInformation scfInfo = new ScfInformation();

      // A null file yields an ScfInformation with no entries.
      if (file != null) {
         try {
            RAMLFile ramlFile = new RAMLFile(file);

            Map<String, String> scfDetails = parseFileInfo(ramlFile);
            // The entry is marked VALID as soon as the details map was built without an exception.
            ScfEntry btsEntry = new ScfEntry("BTS", ScfValidity.VALID, scfDetails);
            btsEntry.setFile(file);

            scfInfo.addEntry(btsEntry);

            ScfEntry trsEntry = parseTRSInfo(ramlFile);
            if (trsEntry != null) {
               trsEntry.setFile(file);
               scfInfo.addEntry(trsEntry);
            }
         } catch (Exception e) {
            // If the failure comes from parseTRSInfo, the valid BTS entry added earlier stays and
            // this error entry follows it.
            ScfEntry errorEntry = new ScfEntry("BTS", ScfValidity.INCORRECT_FORMAT, new HashMap<String, String>());
            errorEntry.setOriginalFle(file);
            scfInfo.addEntry(errorEntry);
            myLogger.debug("RAML File validation failed", e);
         }
      }

      return scfInfo;
   }

   /**
    * The root class name depends on the site version, and the first object of that class is taken
    * as the root. An empty list raises InvalidRAMLFileException, which createScfInfo turns into an
    * INCORRECT_FORMAT entry.
    */
   private Map parseFileInfo(RAMLFile file) throws ProductSpecificProperties.InvalidRAMLFileException {
      String parsedRamlBTSSCMOFromSCF = ProductSpecificProperties.parseBTSSCMOFromRAML(file, mySiteVersion);
      List<RAMLManagedObject> rootObjectList = ProductSpecificProperties.getMOByClassName(file, parsedRamlBTSSCMOFromSCF);

      if (rootObjectList.isEmpty()) {
         throw new ProductSpecificProperties.InvalidRAMLFileException("Empty Root Object List");
      }

      // We get the BTSxxx Object
      RAMLManagedObject btsRootObject = rootObjectList.get(0);

      // We get the BTS ID
      RAMLParameter btsIdParam =btsRootObject.getParameter("btsId");

      // A missing btsId parameter records an empty id rather than keeping the previous one.
      myBtsId = btsIdParam != null ? btsIdParam.getValue() :"";

      // Create SCF information map
      Map<String, String> scfDetails = new LinkedHashMap<String, String>();
      // The map keeps insertion order, so these calls fix the row order; if two labels resolve to
      // the same text, the later value replaces the earlier one in the first position.
      addVersionToSCFDetails(scfDetails, btsRootObject);
      addSiteLocationToSCFDetails(scfDetails, file, btsRootObject, parsedRamlBTSSCMOFromSCF);
      addUnitTypesToSCFDetails(scfDetails, btsRootObject, parsedRamlBTSSCMOFromSCF);
      addSiteNameToSCFDetails(scfDetails, btsRootObject);
      addBTSConfigToSCFDetails(scfDetails, btsRootObject);
      addLocalCellsToSCFDetails(scfDetails, file);

      return scfDetails;
   }

   private void addVersionToSCFDetails(Map<String, String> infoMap, RAMLManagedObject btsRootObject) {
      infoMap.put(getString("SendSCFFileChooser.FileVersion"), getVersion(btsRootObject));
   }

   private void addSiteLocationToSCFDetails(Map<String, String> infoMap, RAMLFile file, RAMLManagedObject btsRootObject, String ramlBTSSCMO) {
      String masterSysModLoc = "";

      // For a BTSSCL root the location is the moduleLocation of the first SMOD object, or "" if it
      // is absent, and an empty SMOD list throws and makes the whole file INCORRECT_FORMAT. Other
      // roots use the first moduleList item whose mod starts with "FSM", or "-".
      if ("BTSSCL".equals(ramlBTSSCMO)) {
         // We get the SMOD Object list
         List<RAMLManagedObject> smodMOList = ProductSpecificProperties.getMOByClassName(file, "SMOD");
         masterSysModLoc = getMasterSystemModuleLocation(smodMOList.get(0));
      } else {
         masterSysModLoc = getMasterSystemModuleLocation(btsRootObject, "FSM");
      }

      infoMap.put(getString("SendSCFFileChooser.SiteLocation"), masterSysModLoc);
   }

   private void addUnitTypesToSCFDetails(Map<String, String> infoMap, RAMLManagedObject btsRootObject, String ramlBTSSCMO) {
      String[] unitTypes = null;

      if ("BTSSCL".equals(ramlBTSSCMO)) {
         // For a BTSSCL root the unitList is read from its parent object instead of from the root
         // itself.
         unitTypes = getUnitTypes(btsRootObject.getParentMO());
      } else {
         unitTypes = getUnitTypes(btsRootObject);
      }

      // When no unit names are found, getUnitTypes returns null, which parseInfoString turns into
      // an empty row value.
      infoMap.put(getString("SendSCFFileChooser.BTSUnitTypes"), parseInfoString(unitTypes));
   }

   private void addSiteNameToSCFDetails(Map<String, String> infoMap, RAMLManagedObject btsRootObject) {
      infoMap.put(getString("SendSCFFileChooser.SiteName"), getSiteName(btsRootObject));
   }

   private void addBTSConfigToSCFDetails(Map<String, String> infoMap, RAMLManagedObject btsRootObject) {
      String conf = getBTSConfigurationIdentifier(btsRootObject);
      // "_" is what getBTSConfigurationIdentifier returns for a missing value, so in that case the
      // row is left out.
      if (conf != null && !conf.equalsIgnoreCase("_")) {
         infoMap.put(getString("SendSCFFileChooser.BTSConfiguration"), conf);
      }
   }

   private void addLocalCellsToSCFDetails(Map<String, String> infoMap, RAMLFile file) {
      // Every object of the version's cell class contributes one id, and the ids are joined with
      // commas; no cells gives an empty value.
      infoMap.put(getString("SendSCFFileChooser.LocalCellIds"),
            parseInfoString(getCellIds(ProductSpecificProperties.getMOByClassName(file, ProductSpecificProperties.getCellMOClassName(mySiteVersion)))));
   }

   /**
    * Returns null when none of the six FTM and IPNO values is present, so a modification time
    * alone does not create a TRS entry. Otherwise only the present values are added: an FTM with
    * only systemTitle and no IPNO gives a TRS entry with the site name plus the modified row.
    */
   private ScfEntry parseTRSInfo(RAMLFile file) {
      Map<String, String> info = new LinkedHashMap<String, String>();
      // We get the first FTM and here we will lookup the System Title (Site Name) and Location
      RAMLManagedObject trsRootObject = ProductSpecificProperties.getMOByClassName(file, "FTM").stream().findFirst()
            .orElse(null);

      // We extract the System Title (Site Name)
      String siteName = getTRSSiteName(trsRootObject);
      // We extract the Site Location
      String location = getTRSSiteLocation(trsRootObject);

      // We get the first IPNO and here we will analyze the BTS ID, BTS IP, RNC IP and TRS IP
      RAMLManagedObject ipnoObject = ProductSpecificProperties.getMOByClassName(file, "IPNO").stream().findFirst()
            .orElse(null);

      // We extract the BTS ID
      String btsIdFromTRS = getBTSIdFromTRS(ipnoObject);
      // We extract the BTS IP
      String btsIp = getBTSIp(ipnoObject);
      // We extract the RNC IP
      String rncIp = getRNCIp(ipnoObject);
      // We extract the TRS IP
      String trsIp = getTRSIp(ipnoObject);

      // We extract the Modified Date &Time
      if (!file.getCMData().isEmpty()) {
         RAMLCMData cmData = (RAMLCMData)file.getCMData().get(0);
         // Reads the first log entry only when a CM data block and a log entry are present.
         RAMLHeader header = cmData.getHeader();
         if (!header.getLogs().isEmpty()) {
            // We read the first log entry time stamp
            RAMLLogEntry log = (RAMLLogEntry)header.getLogs().get(0);
            log.getDateTime();
         }
      }
      // Unlike the read above, the displayed time comes from the last log entry.
      String modified = getTRSLastModified(file);

      if (siteName == null && location == null && btsIdFromTRS == null && btsIp == null && rncIp == null && trsIp == null) {
         return null;
      } else {
         if (siteName != null) {
            info.put(getString("SendSCFFileChooser.SiteName"), siteName);
         }

         if (location != null) {
            info.put(getString("SendSCFFileChooser.SiteLocation"), location);
         }

         if (btsIdFromTRS != null) {
            info.put(getString("SendSCFFileChooser.BTSID"), btsIdFromTRS);
         }

         if (btsIp != null) {
            info.put(getString("SendSCFFileChooser.BTS_Ip"), btsIp);
         }

         if (rncIp != null) {
            info.put(getString("SendSCFFileChooser.RNC_Ip"), rncIp);
         }

         if (trsIp != null) {
            info.put(getString("SendSCFFileChooser.TRS_Ip"), trsIp);
         }

         if (modified != null) {
            info.put(getString("SendSCFFileChooser.Modified"), modified);
         }

         return new ScfEntry("TRS", ScfValidity.VALID, info);
      }
   }

   /**
    * Get the Site location String value according to a specific module.
    * 
    * @param btsRootObject
    * @param masterModuleName
    *           prefix of the master module name
    * @return the module location, or "-" if none is found
    */
   public String getMasterSystemModuleLocation(RAMLManagedObject btsRootObject, String masterModuleName) {
      // Only item lists are searched. Items are checked in order, and the first one whose mod
      // starts with the prefix and that has a modLocation wins; with prefix "FSM", for example, an
      // item whose mod is "FSMF" matches.
      RAMLList list = btsRootObject.getList("moduleList");

      if (list != null && list instanceof RAMLItemList) {
         RAMLItemList itemList = (RAMLItemList)list;
         List items = itemList.getItems();
         for (int i = 0; i < items.size(); i++) {
            RAMLItem item = (RAMLItem)items.get(i);
            RAMLParameter mod = item.getParameter("mod");
            RAMLParameter modLocation = item.getParameter("modLocation");
            if (mod != null && mod.getValue().startsWith(masterModuleName) && modLocation != null) {
               return modLocation.getValue();
            }
         }
      }

      return "-";
   }

   // Get the Site location String value of a SMOD module.
   public String getMasterSystemModuleLocation(RAMLManagedObject btsRootObject) {
      RAMLParameter p = btsRootObject.getParameter("moduleLocation");

      // Unlike the moduleList overload, a missing parameter gives "" rather than "-".
      return p != null ? p.getValue() : "";
   }

   /**
    * Items without unitName are skipped, and null rather than an empty array is returned when
    * nothing was found.
    */
   private String[] getUnitTypes(RAMLManagedObject btsRootObject) {
      List<String> types = new ArrayList<String>();
      RAMLParameter type;
      RAMLList list = btsRootObject.getList("unitList");

      if (list != null && list instanceof RAMLItemList) {
         RAMLItemList itemList = (RAMLItemList)list;
         List items = itemList.getItems();
         for (int i = 0; i < items.size(); i++) {
            RAMLItem item = (RAMLItem)items.get(i);
            type = item.getParameter("unitName");
            if (type != null) {
               types.add(type.getValue());
            }
         }
      }
      return types.size() == 0 ? null : types.toArray(new String[0]);
   }

   private String[] getCellIds(List<RAMLManagedObject> list) {
      List<String> cellIds = new ArrayList<String>();
      for (RAMLManagedObject managedObject : list) {
         // Each id is built by ProductSpecificProperties.createId from the object's getDistName()
         // value and its class.
         cellIds.add(ProductSpecificProperties.createId(managedObject.getDistName(), managedObject.getMOClass()));
      }

      return cellIds.toArray(new String[cellIds.size()]);
   }

   /**
    * A null root and a missing btsConfiguration both give "_", the value that
    * addBTSConfigToSCFDetails filters out.
    */
   private String getBTSConfigurationIdentifier(RAMLManagedObject btsRootObject) {
      if (btsRootObject == null) {
         return "_";
      }

      return (btsRootObject.getParameter("btsConfiguration") != null ? btsRootObject.getParameter("btsConfiguration").getValue()
            : "_");
   }

   private String getVersion(RAMLManagedObject btsRootObject) {
      String s = "-";
      // Only a null root falls back to "-"; otherwise the object's own version value is shown.
      if (btsRootObject != null) {
         s = btsRootObject.getVersion();
      }
      return s;
   }

   /**
    * Return Site Name
    * 
    * @param btsRootObject
    * @return String
    */
   private String getSiteName(RAMLManagedObject btsRootObject) {
      String s = "-";
      if (btsRootObject != null) {
         // A null root and a missing btsName both show "-".
         s = btsRootObject.getNullableParameter("btsName")
               .map(p -> p.getValue())
               .orElse("-");
      }
      return s;
   }

   /**
    * Joins with ", " and no trailing separator: {"A", "B", "C"} gives "A, B, C", while null or an
    * empty array gives "".
    */
   private String parseInfoString(String[] s) {
      StringBuilder parsedString = new StringBuilder("");
      if (s != null) {
         for (int i = 0; i < s.length; i++) {
            parsedString.append(s[i]);

            if (i < s.length - 1) {
               parsedString.append(", ");
            }
         }
      }

      return parsedString.toString();
   }

   /**
    * Return TRS Site Name
    * 
    * @param trsRootObject
    * @return String
    */
   private String getTRSSiteName(RAMLManagedObject trsRootObject) {
      // This and the following TRS getters return null when the object or parameter is missing,
      // and parseTRSInfo uses that null to decide whether a row, and the TRS entry at all, is
      // added.
      String s = null;
      if (trsRootObject != null) {
         RAMLParameter p = trsRootObject.getParameter("systemTitle");
         s = p == null ? null : p.getValue();
      }
      return s;
   }

   /**
    * Return Site Location
    * 
    * @param trsRootObject
    * @return String
    */
   private String getTRSSiteLocation(RAMLManagedObject trsRootObject) {
      String s = null;
      if (trsRootObject != null) {
         RAMLParameter p = trsRootObject.getParameter("locationName");
         s = p == null ? null : p.getValue();
      }
      return s;
   }

   /**
    * Return btsId in IPNO structure of TRS RAML file
    * 
    * @param ipnoRootObject
    * @return String
    */
   private String getBTSIdFromTRS(RAMLManagedObject ipnoRootObject) {
      String s = null;
      if (ipnoRootObject != null) {
         RAMLParameter p = ipnoRootObject.getParameter("btsId");
         s = p == null ? null : p.getValue();
      }
      return s;
   }

   /**
    * Return the BTS ip in IPNO structure of TRS RAML file
    * 
    * @param ipnoRootObject
    * @return String
    */
   private String getBTSIp(RAMLManagedObject ipnoRootObject) {
      String s = null;
      if (ipnoRootObject != null) {
         RAMLParameter p = ipnoRootObject.getParameter("btsIpAddr");
         s = p == null ? null : p.getValue();
      }
      return s;
   }

   /**
    * Return the TRS ip in IPNO structure of TRS RAML file
    * 
    * @param ipnoRootObject
    * @return String
    */
   private String getTRSIp(RAMLManagedObject ipnoRootObject) {
      String s = null;
      if (ipnoRootObject != null) {
         RAMLParameter p = ipnoRootObject.getParameter("ftmIpAddr");
         s = p == null ? null : p.getValue();
      }
      return s;
   }

   /**
    * Return the RNC ip in IPNO structure of TRS RAML file
    * 
    * @param ipnoRootObject
    * @return String
    */
   private String getRNCIp(RAMLManagedObject ipnoRootObject) {
      String s = null;
      if (ipnoRootObject != null) {
         RAMLParameter p = ipnoRootObject.getParameter("rncIpAddr");
         s = p == null ? null : p.getValue();
      }
      return s;
   }

   /**
    * Read the Modified time stamp
    * 
    * @param file
    * @return the date and time of the last log entry, or "" if there is none
    */
   private String getTRSLastModified(RAMLFile file) {

      // Reads only the first CM data block and takes its last log entry. Without CM data or logs
      // the result is "", which parseTRSInfo still adds as the modified row.
      String res = "";
      if (!file.getCMData().isEmpty()) {

         RAMLCMData cmData = (RAMLCMData)file.getCMData().get(0);
         RAMLHeader header = cmData.getHeader();
         if (!header.getLogs().isEmpty()) {
            RAMLLogEntry log = (RAMLLogEntry)header.getLogs().get(header.getLogs().size() - 1);
            res = log.getDateTime();
         }
      }
      return res;
   }

   private String getString(String key) {
      return myBundle.getString(key);
   }

   /**
    * Returns the id recorded by the last parseFileInfo run that reached a root object: "" when
    * that root had no btsId, or null before any such run.
    */
   public String getMyBtsId() {
       return myBtsId;
   }
   
}
