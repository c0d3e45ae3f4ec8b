/*
 * Builds the launcher's tool model from tool XML files found beside manager XML files. For each
 * manager that ManagerRegistry reports as supporting "tool", it lists the tools folder next to
 * that manager's XML file and keeps the .xml files that validate against tools.xsd. Each kept file
 * is loaded into a Tool with ObjectLoader, its localisation is initialised, and the tools are
 * gathered in a sorted set handed to ToolModel. Unreadable, invalid or unloadable files are logged
 * and skipped.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.conf.tool.Tool;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ToolModel;
import com.nokia.em.poseidon.util.xml.ObjectLoadException;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class ToolParser {

    /**
     * Starts with the separator so it can be appended directly to a parent directory path, for
     * example /opt/app/NodeManagers/mgrA plus /tools.
     */
    private static final String TOOLS_FOLDER = System.getProperty("file.separator")+ "tools";

    private static final String XML_SUFFIX = ".xml";

    private static final String TOOL_XML_OBJECT_PACKAGE = "com.nokia.em.launcher.conf.tool";

    private static ToolParser myInstance;

    private Logger myLogger = Logger.getLogger(getClass());

    private ToolParser() {
    }

    /**
     * Lazily creates the single instance on the first call and returns it on every call after
     * that.
     */
    public static ToolParser getInstance() {
        if (myInstance == null) {
            myInstance = new ToolParser();
        }
        return myInstance;
    }

    public ToolModel createToolModel() {
        // A TreeSet keeps tools in their natural order and does not add a tool that compares equal
        // to one already present, although that tool still has initLocalisation called below.
        Set<Tool> tools = new TreeSet<Tool>();
        ObjectLoader loader = new ObjectLoader(TOOL_XML_OBJECT_PACKAGE);
        Iterator<URL> it = getToolFiles().iterator();

        while (it.hasNext()) {
            try {
                Tool tool = (Tool) loader.loadObject(it.next());
                tools.add(tool);
                tool.initLocalisation();
            } catch (ObjectLoadException e) {
                // A load failure is logged and the loop continues, so one bad file does not stop
                // the remaining tools from loading.
                myLogger.error("Cannot create object from xml file.", e);
            }

        }
        return new ToolModel(tools);
    }

    /**
     * Checks if File is a tool.xml file.
     * 
     * @param inFile tool file candidate
     * @return True if tools.xml is valid and should be parsed. 
     */
    private boolean checkFile(File inFile) {
        Document doc = null;
        byte[] bytes = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(inFile.getAbsolutePath());
            bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
            // Any read or parse problem leaves doc null, so the method answers false instead of
            // throwing.
            doc = XmlUtils.getInstance().parseDoc(new String(bytes), "tools.xsd");
        } catch (Exception e) {
            myLogger.warn("File " + inFile.getAbsolutePath() + " cannot be read, or it is not tool xml file.");
        }
        // True only when parseDoc returned a document, meaning schema validation reported no
        // warning, error or fatal error.
        return (doc != null);
    }

    /**
     * Collects all files from the tools folder next to each manager's cl xml file
     * that are tools.xml -files.
     * 
     * @return List of URL pointing to tools.xml
     */
    private List<URL> getToolFiles() {
        List<ManagerInfoProvider> managers = ManagerRegistry.getInstance().getManagersThatSupportFunc("tool");
        List<URL> result = new ArrayList<URL>();
        for (ManagerInfoProvider parsedManager : managers) {
            String urlAsString = parsedManager.getFileURLInExternalForm();
            URL fullFilePath=null;
            File managerXMLFile;
            try {
                fullFilePath = new URL(urlAsString);
                // The URL is turned back into a File so its parent directory can be found; a URL
                // that is not a file: URI throws here, and that manager is skipped.
                managerXMLFile = new File(fullFilePath.toURI());
             } catch (Exception e) {
                myLogger.error("Cannot form url from cl xml file " + urlAsString, e);
                continue;
            }
            // For a manager XML at file:/opt/app/NodeManagers/mgrA/cl.xml, this resolves to
            // /opt/app/NodeManagers/mgrA/tools.
            File toolDir = new File(managerXMLFile.getParent() + TOOLS_FOLDER);
            File[] toolFiles = toolDir.listFiles();
            // listFiles returns null when the folder is missing or is not a directory, so managers
            // without a tools folder add nothing.
            if (toolFiles!=null) {
                for (int i = 0; i < toolFiles.length; i++) {
                    File file = toolFiles[i];
                    // The name and isFile tests run first and short-circuit, so only candidate
                    // files are opened and schema-checked; the suffix test ignores case, so
                    // TOOL.XML also qualifies.
                    if (file.getName().toLowerCase().endsWith(XML_SUFFIX) && file.isFile() && checkFile(file)) {
                        try {
                            result.add(file.toURI().toURL());
                        } catch (MalformedURLException e) {
                            myLogger.warn("Cannot form url of file. ", e);
                        }
                    }
                }
            }
        }
        return result;
    }

}
