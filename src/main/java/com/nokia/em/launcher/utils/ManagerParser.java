/*
 * Scans the NodeManagers directory, resolved against the working directory, for manager XML files
 * one folder level down. Each file is validated against the cl4, cl3 and cl schemas in turn,
 * loaded into a Manager through ObjectLoader, and wrapped in a ManagerInfoProvider together with
 * the file's URL. Files that cannot be read, validated or loaded are logged and skipped, and
 * providers reporting a VALIDATION error code after validate() are dropped from the result.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

//this class finds cl xmls from project, and create manager objects from them.
// it is singleton.
public class ManagerParser {
	private static final String THECONF = "com.nokia.em.poseidon.services.cl.conf.application";
	private static final String THEMANAGERSDIR = "NodeManagers";
	private static final String CL_XML_SUFFIX = ".xml";
	private static ManagerParser theInstance;
	private final Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Lazily creates the single instance on the first call; every later call returns that same
	 * object.
	 */
	public static ManagerParser getInstance() {
		if(theInstance != null) {
			return theInstance;
		}
		return theInstance = new ManagerParser();
	}

	private ManagerParser() {
	}

	//returns list of valid managers parsed from the folders under NodeManagers
	public List<ManagerInfoProvider> parseManagersFromFileSystem() {
		// One loader is created per scan and shared by every file parsed in it.
		ObjectLoader objectLoader = new ObjectLoader(THECONF);
		List<ManagerInfoProvider> result = new ArrayList<ManagerInfoProvider>();
		File managersDir = new File(THEMANAGERSDIR);
		if (managersDir.isDirectory()) {
			// each manager is in own folder under NodeManagers
			for (File currentFolder : managersDir.listFiles()) {
				// Plain files lying directly in NodeManagers are ignored; only files inside its
				// subfolders are tried, and the unspecified listFiles order sets the order of the
				// result.
				if (currentFolder.isDirectory()) {
					for (File currentFile : currentFolder.listFiles()) {
						// parseFile returns null for non-.xml entries and for failed files, so
						// those are skipped here without further logging.
						ManagerInfoProvider parsedManager = parseFile(currentFile,objectLoader);
						if(parsedManager != null) {
							parsedManager.validate();
							if (ManagerInfoProvider.ErrorCode.VALIDATION.equals(parsedManager.getErrorCode())) {
								myLogger.debug("Manager with build: " + parsedManager.getManagerBuild() + " was not valid");								
							}else {
								result.add(parsedManager);
								myLogger.debug("Manager with build: " + parsedManager.getManagerBuild() + " was parsed");
							}
						}					
					}
				}
			}
		}
		return result;
	}

	//parse manager from single file
	private ManagerInfoProvider parseFile(File file, ObjectLoader loader) {
		Manager manager = null;
		ManagerInfoProvider managerInfoProvider = null;
		FileInputStream fis = null;
		byte[] b = null;
		// Only regular files whose names end in lower-case .xml are read; anything else returns
		// null.
		if(file.isFile() && file.getName().endsWith(CL_XML_SUFFIX)) {
			myLogger.debug("Parsing file: " + file);
			try {
				fis = new FileInputStream(file.getAbsolutePath());
				b = new byte[fis.available()];
				fis.read(b);
				fis.close();
			} catch (IOException e) {
				myLogger.error(e); } //parse file into a string		
			
			try {
				// Schemas are tried newest first (cl4.xsd, then cl3.xsd, then cl.xsd), and
				// parseDoc returns null on any validation problem, which moves on to the next
				// schema.
				Document doc = XmlUtils.getInstance().parseDoc(new String(b),"cl4.xsd");
				if (doc==null){
					doc = XmlUtils.getInstance().parseDoc(new String(b),"cl3.xsd");
				}
				if(doc == null) {
					doc = XmlUtils.getInstance().parseDoc(new String(b),"cl.xsd");
				}
				// If all three schemas rejected the text, doc is still null here; the resulting
				// exception is caught below, so the file yields null.
				manager = (Manager) loader.loadFromElement(doc.getDocumentElement());
				//create manager info provider for this manager
				try {
					managerInfoProvider = new ManagerInfoProvider(manager,file.toURI().toURL());	
				} catch (MalformedURLException e) {
					// A URL conversion failure leaves the provider null, so the manager is skipped
					// even though it loaded.
					myLogger.error("Problem converting the cl xml file to url", e);
				}
				
			} catch (Exception e) {
				myLogger.error("Unable to parse a cl xml file.");
			}
		}
		// Non-null only when reading, validation, loading and URL conversion all succeeded.
		return managerInfoProvider;
	}

}
