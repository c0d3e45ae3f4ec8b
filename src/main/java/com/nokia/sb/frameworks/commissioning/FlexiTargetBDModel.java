package com.nokia.sb.frameworks.commissioning;

import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Target build description of a legacy commissioning: a "targetBD" document whose one
 * "buildElement" names the commissioning file, written with a copy of that file into a new
 * temporary folder that the site fetches.
 */
public class FlexiTargetBDModel
{
    private static final Logger LOGGER = Logger.getLogger(FlexiTargetBDModel.class);

    private final int myType;

    private final URL mySCF;

    private String mySCFName;

    private String myVersion;

    /**
     * @param commissioningType commissioning type (0 transmission only, 1 BTS only)
     * @param scf location of the commissioning file
     */
    public FlexiTargetBDModel(int commissioningType, URL scf)
    {
        myType = commissioningType;
        mySCF = scf;
    }

    /**
     * Reads the commissioning file.
     *
     * @throws Exception when it cannot be read or is not XML
     */
    public void create() throws Exception
    {
        Document scf;
        try (InputStream in = mySCF.openStream())
        {
            scf = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        Element firstObject = (Element) scf.getElementsByTagName("managedObject").item(0);
        myVersion = firstObject == null ? "" : firstObject.getAttribute("version");
        mySCFName = new File(mySCF.getPath()).getName();
    }

    /**
     * Writes the commissioning file and its description into a new temporary folder. The caller
     * deletes the folder.
     *
     * @return the description file, or null when it cannot be written
     */
    public File writeToXmlFile()
    {
        try
        {
            File folder = PFileUtils.createTempDir("targetBD");
            try (InputStream in = mySCF.openStream())
            {
                Files.copy(in, new File(folder, mySCFName).toPath());
            }
            Document targetBD = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = targetBD.createElement("targetBD");
            root.setAttribute("commissioningType", String.valueOf(myType));
            Element buildElement = targetBD.createElement("buildElement");
            buildElement.setAttribute("name", mySCFName);
            buildElement.setAttribute("version", myVersion);
            root.appendChild(buildElement);
            targetBD.appendChild(root);
            File file = new File(folder, "TargetBD.xml");
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(targetBD), new StreamResult(file));
            return file;
        }
        catch (Exception e)
        {
            LOGGER.error("Target build description could not be written.", e);
            return null;
        }
    }
}
