/*
 * Prepares RAML site configuration files for commissioning and answers product-specific naming
 * questions. updateCMData loads a file and stamps attributes on its first cmData. It then strips
 * system-set MOs, lists and parameters through removeNotCommissionableObjects, which picks
 * metadata by release version from a path-keyed cache in metaDataCache. Next it adds a
 * BTSExtensions extension to the first qualifying MO and writes the file back in place. The other
 * static helpers choose MO class names from SiteVersion flags, find MOs by class, build file names
 * and extract the last id from a distName.
 */
package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLExtension;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.hw.SiteModel;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class ProductSpecificProperties {

	/**
	 * Metadata files keyed by resource path; only successful loads are stored, so a failed path is
	 * retried on the next call.
	 */
	private static final Map<String, RAMLMetaDataFile> metaDataCache = new ConcurrentHashMap<String, RAMLMetaDataFile>();
	
	private static final ResourceBundle theRB = I18n.getI18n().getBundle(
			ProductSpecificProperties.class);
	private static final Logger theLogger = Logger.getLogger(ProductSpecificProperties.class);	
	
	private static final String MRBTS_CLSSS_NAME = "MRBTS";
	private static final String BTSSC_CLSSS_NAME = "BTSSC";

    /**
     * Cabinet 19 (marked LTE in the code) gets the BTSA prefix and any other cabinet BTSC, e.g.
     * cabinetId 19 and btsId "5" give "CDNL_BTSA_5_3221225472.xml"; the "NO_Name" default is
     * overwritten in both branches.
     */
    public static String getSCFFileNameForSend(int cabinetId, String btsId) {
        String result = "NO_Name";
        if (cabinetId == 19) {// CABINET_LTE
            result = "CDNL_BTSA_" + btsId + "_3221225472.xml";
        } else {
            result = "CDNL_BTSC_" + btsId + "_3221225472.xml";
        }
        return result;
    }
    
    /**
     * Only the first cmData is edited, in this order: attributes, removal of system-set objects,
     * extension, then writing over the same path. Every exception is printed to stderr and
     * swallowed, so the caller cannot tell whether the file was rewritten.
     */
    public static void updateCMData(File file){
    	try{
            
    		RAMLFile ramlFile = new RAMLFile(file);
    		//Update cmData attributes
    		RAMLCMData cmData = ramlFile.getCMData().get(0);
    	    cmData.setAttribute("type", "plan");
    	    cmData.setAttribute("id", "3221225472");
    	    cmData.setAttribute("scope", "all");
    		//remove not commissionable objects
    		removeNotCommissionableObjects(cmData);

    		addBTSRAMLExtension(cmData);
    		ramlFile.writeTo(file.getAbsolutePath());
    		
    	} catch (SAXException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Scans MOs in list order and extends only the first match, then returns. A WN release below 7
     * matches its BTSSC object, and any non-WN version matches MRBTS. A WN version without a '.'
     * makes the parse throw, and the exception reaches updateCMData's catch.
     */
    private static void addBTSRAMLExtension(RAMLCMData cmData){
    	
    	List<RAMLManagedObject> Mos = cmData.getMOs();
    	if (Mos == null || Mos.size() == 0){
    		return;
    	}
    	
    	for(int i = 0; i < Mos.size(); i++) {
    		RAMLManagedObject originalObject = Mos.get(i);
    		if(originalObject != null){
    			
    			String version = originalObject.getVersion();
    			boolean isWNVersion = version.contains("WN");
    			String MOClass = originalObject.getMOClass();
    			
    			if(isWNVersion){
    				// The digits between 'N' and the first '.', e.g. "WN6.0" gives "6", so 6 < 7
    				// and a BTSSC object is extended.
    				int versionNum = Integer.parseInt(version.substring(version.indexOf("N")+1,version.indexOf(".")));
    				if (versionNum < 7 && MOClass.equals("BTSSC")) { // for WN releases below WN7, BTSSC object
    					addBTSRAMLExtension(originalObject);
    					return;
    				}
    			} else if (MOClass.equals(MRBTS_CLSSS_NAME)) { // For LTE, MRBTS object 
    				addBTSRAMLExtension(originalObject);
    				return;
    			}
    		}
    	}
    }

	/**
	 * Attaches a BTSExtensions extension carrying scope=full to the given MO.
	 */
	private static void addBTSRAMLExtension(RAMLManagedObject originalObject) {
		RAMLExtension ramlExt = new RAMLExtension();
		ramlExt.setName("BTSExtensions");
		ramlExt.setParameter(new RAMLParameter("scope", "full"));
		originalObject.addExtension(ramlExt);
		
		theLogger.debug("Add BTSExtension to commissioning file: " + ramlExt);
	}
	
    public static String getRnDFileNameForSend() {
        // The yyyyMMdd stamp comes from the default-time-zone Calendar, so two calls on the same
        // local day return the same name.
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        String time = timeformat.format(cal.getTime());
        return "RnDParameters_" + time + ".xml";
    }
    
    public static String getCellMOClassName(SiteVersion siteVersion) {
        // LCELW only when none of the five site flags is set; any one of them gives LCELL.
        String cellMOClassName = !siteVersion.isLTEMGR() && !siteVersion.isFLexiZoneMicroMGR()
                && !siteVersion.isSmallCell() && !siteVersion.isFZC() && !siteVersion.isFZAPOrSFN()
                ? "LCELW" : "LCELL";
        return cellMOClassName;
    }

    public static String getBTSMOClassName(SiteVersion siteVersion) {
        // Same five-flag test as getCellMOClassName: no flag set gives WBTS, any flag gives LNBTS.
        String btsMOClassName = !siteVersion.isLTEMGR() && !siteVersion.isFLexiZoneMicroMGR()
                && !siteVersion.isSmallCell() && !siteVersion.isFZC() && !siteVersion.isFZAPOrSFN()
                ? "WBTS" : "LNBTS";
        return btsMOClassName;
    }

    /**
     * Collects MOs from every cmData in document order, comparing class names case-insensitively;
     * returns an empty list when nothing matches.
     */
    public static List<RAMLManagedObject> getMOByClassName(RAMLFile ramlFile,
            String className) {
        List<RAMLManagedObject> moList = new ArrayList<RAMLManagedObject>();
        List<RAMLCMData> cmDatas = ramlFile.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                if (mo.getMOClass().equalsIgnoreCase(className)) {
                    moList.add(mo);
                }
            }
        }
        return moList;
    }

    public static String parseBTSSCMOFromRAML(RAMLFile ramlFile, SiteVersion siteVersion)
            throws ProductSpecificProperties.InvalidRAMLFileException {
        String result;
        // With none of the five flags set the WCDMA search runs. Otherwise a release of 17.0 or
        // above, or exactly 0.0, expects MRBTS, and any other release expects BTSSCL or BTSSC.
        if (!siteVersion.isLTEMGR() && !siteVersion.isFLexiZoneMicroMGR() && !siteVersion.isSmallCell()
                && !siteVersion.isFZC() && !siteVersion.isFZAPOrSFN()) {
            result = parseBTSSCMOFromRAMLWCDMA(ramlFile);
        } else if (siteVersion.isReleaseVersionValueGreaterThanOrEqualTo(17.0F) || siteVersion
                .isReleaseVersionValueEqualTo(0.0F)) {
            result = parseBTSSCMOFromRAMLForNewLTE(ramlFile);
        } else {
            result = parseBTSSCMOFromRAMLForOldLTE(ramlFile);
        }
        return result;
    }

    /**
     * Returns the class name as written in the file, so the caller may get "btsscw" rather than
     * "BTSSCW"; the first match across all cmData wins.
     */
    private static String parseBTSSCMOFromRAMLWCDMA(RAMLFile ramlFile)
            throws ProductSpecificProperties.InvalidRAMLFileException {
        List<RAMLCMData> cmDatas = ramlFile.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                String moClass = mo.getMOClass();
                if ("BTSSCW".equalsIgnoreCase(moClass)
                        || "BTSSCU".equalsIgnoreCase(moClass)) {
                    return moClass;
                }
            }
        }
        // Reached only when no cmData holds a BTSSCW or BTSSCU MO, including a file with no
        // cmData.
        throw new InvalidRAMLFileException("Valid WCDMA BTSSCx MO not found.");
    }

    private static String parseBTSSCMOFromRAMLForOldLTE(RAMLFile ramlFile)
            throws ProductSpecificProperties.InvalidRAMLFileException {
        List<RAMLCMData> cmDatas = ramlFile.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                String moClass = mo.getMOClass();
                if ("BTSSCL".equalsIgnoreCase(moClass)
                        || "BTSSC".equalsIgnoreCase(moClass)) {
                    return moClass;
                }
            }
        }
        throw new InvalidRAMLFileException("Valid LTE BTSSCx MO not found.");
    }

    private static String parseBTSSCMOFromRAMLForNewLTE(RAMLFile ramlFile)
            throws ProductSpecificProperties.InvalidRAMLFileException {
        List<RAMLCMData> cmDatas = ramlFile.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                String moClass = mo.getMOClass();
                if ("MRBTS".equalsIgnoreCase(moClass)) {
                    return moClass;
                }
            }
        }
        throw new InvalidRAMLFileException("MRBTS MO not found.");
    }

    /**
     * A null site gives 96, any non-null site 97; nothing else about the site is read.
     */
    public static int getFileTypeId(SiteModel site)
    {
        if(site == null)
            return 96;
        else
            return 97;
    }

    public static RAMLMetaDataFile getMetadataFileBySieModel(SiteModel site)
    {
        // Cabinets 17 and 19 map to their own bundle keys; every other id falls back to the Ultra
        // path. May return null when loading fails.
        int cabinetId = site.getCabinetId();
        switch (cabinetId)
        {
        case 17:
            return getRAMLMetaDataFileByPath(theRB.getString("FlexiSCFMetaDataPath"));
        case 19:
            return getRAMLMetaDataFileByPath(theRB.getString("LTESCFMetaDataPath"));
        default:
        	return getRAMLMetaDataFileByPath(theRB.getString("UltraSCFMetaDataPath"));
        }
    }

	private static RAMLMetaDataFile getMetadataFileBySCFVersion(String version) {
		// Dots are removed and the result lowercased, e.g. "LN7.0" becomes "ln70", which fills {0}
		// of the SCFMetaDataPath pattern.
		String versionPackage = version.replaceAll("\\.", "").toLowerCase();
		String path = MessageFormat.format(theRB.getString("SCFMetaDataPath"), versionPackage);
		return getRAMLMetaDataFileByPath(path);
	}

    /**
     * The path is resolved on the class loader's classpath. On any failure the error is logged at
     * fatal level and null is returned, with no cache entry.
     */
    public static final RAMLMetaDataFile getRAMLMetaDataFileByPath(String path)
    {
    	RAMLMetaDataFile mdFile = metaDataCache.get(path);
    	if (mdFile == null) {
            try
            {
                mdFile = new RAMLMetaDataFile(ProductSpecificProperties.class.getClassLoader().getResourceAsStream(path));
                metaDataCache.put(path, mdFile);
            }
            catch(Exception e)
            {
                Logger.getLogger(com.nokia.sb.frameworks.operation.commissioning.ProductSpecificProperties.class).fatal("Failed to create metadata file.", e);            	
            }
    	}
    	
        return mdFile;
    }

    /**
     * RAML MO idPath format: <ROOT>/ERIBS-<idx>/EQM-<idx>/FTM-<idx>/LCELW-<idx>
     * Only the id of the last MO is returned.
     */
    public static String createId(String distName, String className)
    {
    	// without MO hierarchy there's no '/' in the distName
    	if(distName.indexOf("/") == -1) {
    		// No hierarchy: "LCELW-3" with className "LCELW" yields "3". className is used as a
    		// regular expression.
    		return distName.replaceFirst(className + "-", "");
    	} else { // MO hierarchy present: take the last section
    		// lastIndexOf keeps the leading '/', e.g. ".../FTM-1/LCELW-3" gives "/LCELW-3", hence
    		// the "/" in the pattern below.
    		String idSection = distName.substring(distName.lastIndexOf("/"));
    		return idSection.replaceFirst("/" + className + "-", "");
    	}
    }
    
	/**
	 * Since in the SCF file there are many settings that are done by system. For some case, if these settings send to BTS and BTS
	 * reallocate the settings to BTS environment, it may cause conflicts and lead the commissioning failure.
	 */
	public static void removeNotCommissionableObjects(RAMLCMData cmData) {
		try {
			//Get bts object version from input raml file
			RAMLCMData cmdData = (RAMLCMData) cmData.getRAMLFile().getCMData().get(0);
			// The version comes from the first MO of the first cmData of the owning file, not
			// necessarily the cmData passed in.
			String version = String.valueOf(cmdData.getMOs().get(0).getVersion()).toUpperCase();
			if (version.startsWith("WN")
					|| version.startsWith("WBTS")) {
			    return;
	        }
			
			//Get bts metadata file
			if (version.toUpperCase().startsWith("LL")){
			    // Maps LL versions onto LN metadata, e.g. "LL17A" becomes "LN17A"; replace changes
			    // every "LL" in the string.
			    version = version.replace("LL", "LN");
			}
			RAMLMetaDataFile origianlMeta = getMetadataFileBySCFVersion(version);
			// Without metadata nothing is filtered and the data is left as is.
			if (origianlMeta == null) {
				return;
			}
			
			//Now filter all MOs and Lists
			List<RAMLManagedObject> Mos = cmData.getMOs();
			int MoSize = Mos.size();
			// Walking from the end keeps the indices of unvisited MOs valid if removeMO shrinks
			// this list.
			for(int i = MoSize - 1; 0 <= i; i--) {
				RAMLManagedObject originalObject = Mos.get(i);
			
			// Any distName containing "FTM" anywhere in its path is left untouched.
			if(!originalObject.getDistName().contains("FTM")) { // objects under FTM are kept
				RAMLMetaManagedObject metaObj = origianlMeta.getMetaManagedObject(originalObject.getMOClass());
				
				//if MO is set by system, remove it.
				if (isRAMLObjectSetBySystem(originalObject, metaObj)) {
					cmData.removeMO(originalObject);	
				}else{
					//If it is not set by system itself, then check its System Lists
					for (Object obj : new ArrayList<Object>(originalObject.getLists())) {
						RAMLList list = (RAMLList) obj;
						if (isRAMLObjectSetBySystem(list, metaObj)) {
							originalObject.removeList(list.getName());
						}
					}
					//Check its System Parameters
					for (Object obj : new ArrayList<Object>(originalObject.getParameters())) {
						RAMLParameter parameter  =(RAMLParameter) obj;
						if (isRAMLObjectSetBySystem(parameter, metaObj)) {
							originalObject.removeParameter(parameter.getName());
						}
					}
					
					//If there is no lists, parameters and childMOs after filtering, then this MO should be filtered too
					List<RAMLManagedObject> childMO = originalObject.getChildMOs();
					// Only leaf MOs with operation "update" that end up with no parameters and no
					// lists are dropped; other operations keep empty MOs.
					if (childMO.isEmpty() && "update".equals(originalObject.getOperation())) {
					    if ((originalObject.getParameters()).size() == 0 && (originalObject.getLists()).size() == 0) {
					    	cmData.removeMO(originalObject);
					    }
					}
				}
			}
		}
		}
		catch (Exception e) {
			// The exception is logged, and removals made before the failure stay in
			// place.
			theLogger.error("Error happened in removeNotCommissionableObjects()!", e);
		}
	}

	/**
	 * An MO is judged by its metadata instance parameter, and lists and parameters by the metadata
	 * parameter of the same name. Any exception, such as a null metaManagedObject or an unknown
	 * name, yields false, so the item is kept.
	 */
	private static boolean isRAMLObjectSetBySystem(Object ramlObj,RAMLMetaManagedObject metaManagedObject) {
		boolean isSetBySystem = false;
		try{		    
		    if (ramlObj instanceof RAMLManagedObject) {
                isSetBySystem = metaManagedObject.getInstanceParameter().isSetByTheSystem();
		    }
		    if (ramlObj instanceof RAMLList) {
			    RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLList) ramlObj).getName());
		    	isSetBySystem = p.isSetByTheSystem();
			} else if (ramlObj instanceof RAMLParameter) {
			    RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLParameter) ramlObj).getName());
				isSetBySystem = p.isSetByTheSystem();
			}
		}catch(Exception ex){
			//If got exception, then return false.
			isSetBySystem = false;
		}
		
		return isSetBySystem;
	}
		 	
	/**
	 * Checked exception thrown when the expected BTSSCx or MRBTS MO is absent.
	 */
	public static class InvalidRAMLFileException extends Exception {
        public InvalidRAMLFileException(String description) {
            super(description);
        }
    }
	
}
