// Replacement of the framework's RAMLValidationContext (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Replacement of the framework's RAML validation context: the results of one plan validation,
 * written and read as RAML. Each result is a managed object of class {@value #RESULT_CLASS}:
 * <pre>
 * &lt;raml version="2.0"&gt;&lt;cmData type="validation"&gt;
 *   &lt;header&gt;&lt;log dateTime=".." action="validation" appInfo="source"/&gt;&lt;/header&gt;
 *   &lt;managedObject class="VALIDATIONRESULT" distName=".." version=".."&gt;
 *     &lt;p name="state"&gt;ERROR&lt;/p&gt;&lt;p name="parameterName"&gt;..&lt;/p&gt;&lt;p name="text"&gt;..&lt;/p&gt;
 *     &lt;p name="details"&gt;..&lt;/p&gt;&lt;p name="last"&gt;true&lt;/p&gt;
 *   &lt;/managedObject&gt;
 * &lt;/cmData&gt;&lt;/raml&gt;
 * </pre>
 */
public class RAMLValidationContext
{
    /** The MO class of a result. */
    public static final String RESULT_CLASS = "VALIDATIONRESULT";

    private final String mySource;
    private final List<RAMLValidationResult> myResults = new ArrayList<RAMLValidationResult>();

    /**
     * An empty context.
     *
     * @param aSource who validates (written as the log's appInfo)
     */
    public RAMLValidationContext(String aSource)
    {
        mySource = aSource;
    }

    /**
     * A context holding the results of a written validation report.
     *
     * @param aSource who reads
     * @param aReport the report's text
     * @throws SAXException if the report is not well-formed XML
     * @throws IOException if it cannot be read
     */
    public RAMLValidationContext(String aSource, String aReport) throws SAXException, IOException
    {
        this(aSource);
        RAMLFile file = new RAMLFile(RAMLFile.parse(new InputSource(new StringReader(aReport))));
        for (RAMLCMData cmData : file.getCMData())
        {
            for (RAMLManagedObject mo : cmData.getMOsByClass(RESULT_CLASS))
            {
                RAMLValidationResult result = new RAMLValidationResult(
                        RAMLValidationResult.State.valueOf(value(mo, "state", "ERROR")));
                result.setDistName(mo.getDistName());
                result.setVersion(mo.getVersion());
                result.setParameterName(value(mo, "parameterName", ""));
                result.setText(value(mo, "text", ""));
                result.setDetails(value(mo, "details", ""));
                result.setLast(Boolean.parseBoolean(value(mo, "last", "false")));
                myResults.add(result);
            }
        }
    }

    /** @param aResult a result, appended after the others */
    public void addResult(RAMLValidationResult aResult)
    {
        myResults.add(aResult);
    }

    /** @return the results in order */
    public List<RAMLValidationResult> getResults()
    {
        return myResults;
    }

    /**
     * Writes all results as a RAML report file.
     *
     * @param aFile the file (replaced)
     * @throws IOException if it cannot be written
     */
    public void writeToFile(File aFile) throws IOException
    {
        try
        {
            RAMLFile.write(toDocument(), new StreamResult(aFile), true);
        }
        catch (TransformerException e)
        {
            throw new IOException(e);
        }
    }

    /**
     * Writes all results as a RAML report.
     *
     * @param aResult where to
     * @throws TransformerException if it cannot be written
     */
    public void writeToStream(StreamResult aResult) throws TransformerException
    {
        RAMLFile.write(toDocument(), aResult, true);
    }

    private Document toDocument()
    {
        Document doc = RAMLFile.newDocument();
        Element raml = (Element) doc.appendChild(doc.createElement("raml"));
        raml.setAttribute("version", "2.0");
        Element cmData = (Element) raml.appendChild(doc.createElement("cmData"));
        cmData.setAttribute("type", "validation");
        Element log = (Element) cmData.appendChild(doc.createElement("header")).appendChild(doc.createElement("log"));
        log.setAttribute("dateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        log.setAttribute("action", "validation");
        log.setAttribute("appInfo", mySource);
        for (RAMLValidationResult result : myResults)
        {
            Element mo = (Element) cmData.appendChild(doc.createElement("managedObject"));
            mo.setAttribute("class", RESULT_CLASS);
            mo.setAttribute("distName", nonNull(result.getDistName()));
            mo.setAttribute("version", nonNull(result.getVersion()));
            addParameter(mo, "state", result.getState().name());
            addParameter(mo, "parameterName", result.getParameterName());
            addParameter(mo, "text", result.getText());
            addParameter(mo, "details", result.getDetails());
            addParameter(mo, "last", String.valueOf(result.isLast()));
        }
        return doc;
    }

    private static void addParameter(Element aMO, String aName, String aValue)
    {
        Element p = (Element) aMO.appendChild(aMO.getOwnerDocument().createElement("p"));
        p.setAttribute("name", aName);
        p.setTextContent(nonNull(aValue));
    }

    private static String nonNull(String aText)
    {
        return aText == null ? "" : aText;
    }

    private static String value(RAMLManagedObject aMO, String aName, String aDefault)
    {
        RAMLParameter p = aMO.getParameter(aName);
        return p == null ? aDefault : p.getValue();
    }
}
