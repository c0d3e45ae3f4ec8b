package com.nokia.sb.frameworks.commissioning;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks a legacy commissioning file: XML whose managed objects hold BTS objects (a BTS file) or
 * only transmission objects (FTM, IPNO: a transmission file).
 */
public class LegacyXMLValidator
{
    private static final Logger LOGGER = Logger.getLogger(LegacyXMLValidator.class);

    private boolean myBTSFile;

    /**
     * @param file chosen file, may be null
     * @return one valid entry ("BTS" or "TRS"), an incorrect-format entry, or none for no file
     */
    public ScfInformation validateLegacyFile(File file)
    {
        ScfInformation info = new ScfInformation();
        myBTSFile = false;
        if (file == null || !file.isFile())
        {
            return info;
        }
        try
        {
            NodeList objects = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("managedObject");
            boolean isTRSFile = false;
            for (int i = 0; i < objects.getLength(); i++)
            {
                String moClass = ((Element) objects.item(i)).getAttribute("class").toUpperCase();
                myBTSFile |= moClass.startsWith("BTS") || moClass.endsWith("BTS");
                isTRSFile |= "FTM".equals(moClass) || "IPNO".equals(moClass);
            }
            if (!myBTSFile && !isTRSFile)
            {
                throw new IllegalArgumentException("No BTS or transmission objects in " + file);
            }
            Map<String, String> details = new LinkedHashMap<String, String>();
            details.put(I18n.getI18n().getBundle(getClass()).getString("SendSCFFileChooser.FileVersion"),
                    ((Element) objects.item(0)).getAttribute("version"));
            ScfEntry entry = new ScfEntry(myBTSFile ? "BTS" : "TRS", ScfValidity.VALID, details);
            entry.setFile(file);
            info.addEntry(entry);
        }
        catch (Exception e)
        {
            LOGGER.debug("Legacy commissioning file is not valid: " + file, e);
            ScfEntry entry = new ScfEntry("BTS", ScfValidity.INCORRECT_FORMAT, new HashMap<String, String>());
            entry.setOriginalFle(file);
            info.addEntry(entry);
        }
        return info;
    }

    /**
     * @return true when the last valid file holds BTS objects
     */
    public boolean isBTSFile()
    {
        return myBTSFile;
    }
}
