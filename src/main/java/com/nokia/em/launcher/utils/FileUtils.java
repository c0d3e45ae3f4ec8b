package com.nokia.em.launcher.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
  * Class for reading and handling data from files.
 */
public class FileUtils {

    /**
     * Instance for the Singleton
     */
    private static FileUtils myInstance;

    /**
     * Log4J logging
     */
    private Logger myLogger;

    /**
     * Constructor.
     */
    private FileUtils() {

        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Gives an instance to this Singleton.
     * 
     * @return instance to this Singleton.
     */
    public static FileUtils getInstance() {

        if (myInstance == null) {
            myInstance = new FileUtils();
        }
        return myInstance;
    }

    /**
     * Method for getting the XML document from the zip file with specified XML file name. 
     * <p>
     * Exceptions are logged in this method and result in a null return value.
     * 
     * @param zipFile The zip file which contains XML file.
     * @param xmlFileName The name of the XML file inside the zip file.
     * @param schemaName The name of the schema file according to which the XML file will be parsed.
     * 
     * @return The XML document that was coded inside zip file or null if the requested file can't be read.
     */
    public Document getDocumentFromZip(URL zipFile, String xmlFileName, String schemaName) {

        StringBuilder sb = new StringBuilder();

        ZipFile zf = null;
        InputStream is = null;
        BufferedReader br = null;

        try {

            zf = new ZipFile(new File(zipFile.toURI()));
            ZipEntry ze = zf.getEntry(xmlFileName);

            if (ze != null) {
                is = zf.getInputStream(ze);
                // Bytes are decoded with the platform default charset.
                br = new BufferedReader(new InputStreamReader(is));
                String currentLine = null;
                while ((currentLine = br.readLine()) != null) {
                    // Each line is trimmed and appended without a line break, so "  <a>\n
                    // text</a>" becomes "<a>text</a>". Spaces at line ends inside text content are
                    // lost as well.
                    sb.append(currentLine.trim());
                }
            } else {
                myLogger.error(xmlFileName + "not found inside the: " + zipFile.getPath());
            }
        } catch (Exception e) {
            myLogger.error(e);
            // Any failure discards everything read so far, so a partly read entry is never parsed
            // and the method returns null.
            sb.delete(0, sb.length());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
                if (zf != null) {
                    zf.close();
                }
            } catch (IOException e1) {
                myLogger.error(e1);
            }
        }

        // An empty buffer yields null without calling the parser. This happens for a missing
        // entry, an empty entry or a read failure.
        if (sb.length() > 0) {
            return XmlUtils.getInstance().parseDoc(sb.toString(), schemaName);
        }

        return null;
    }
}
