package com.nokia.em.launcher.utils;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;

/**
 * Collects CLPV validation messages and writes them into the feedback file,
 * or to the console when no feedback file is set.
 *
 */
public class CLPVFeedbackFileHandler {
    /**
     * One context is shared by every handle method, so results added earlier stay in it, and each
     * writeResults call writes the whole context rather than only the latest result.
     */
    private final RAMLValidationContext myContext = new RAMLValidationContext(getClass().getName());
    private Logger myLogger = Logger.getLogger(getClass());

    private URL myFeedbackFileURL;

    private static CLPVFeedbackFileHandler theInstance;

    private static final String NOT_APPLICABLE = "";

    /**
     * Hidden constructor
     */
    private CLPVFeedbackFileHandler() {
    }

    /**
     * Get singleton instance
     * @return CLPVFeedbackFileHandler instance
     */
    public static CLPVFeedbackFileHandler getInstance() {
        // The instance is created on the first call and reused after that, so the feedback URL set
        // once applies to every later write.
        if(theInstance == null) {
            theInstance = new CLPVFeedbackFileHandler();
        }
        return theInstance;
    }

    /**
     * Set URL for the feedback file
     * @param theFile the feedback file URL
     */
    public void setFeedbackFileURL(URL theFile) {
        myFeedbackFileURL = theFile;
    }

    /**
     * Handle plan file parsing errors
     * @param planFileURL the plan file that could not be parsed
     * @param flush should the result file be written
     */
    public void handlePlanFileParsingError(URL planFileURL, boolean flush) {
        myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, "planfile",
                "Cannot parse plan file: " + planFileURL, "Incomplete Configuration", flush));
        writeResults();
    }

    /**
     * Handle unavailable compatible manager
     * @param flush should the result file be written
     */
    public void handleNoCompatibleManagerFound(boolean flush) {
        myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE,
                "Required manager version not available", "Incomplete Configuration", flush));
        writeResults();
    }

    /**
     * Handle compatible manager error for BTS site
     * @param msg the error message
     * @param flush should the result file be written
     */
    public void handleBTSSiteManagerError(String msg, boolean flush) {
        myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE,
                "Cannot solve compatible manager due to " + msg, "Incomplete Configuration", flush));
        writeResults();
    }

    /**
     * Handle unsupported plan file
     * @param flush should the result file be written
     * @param unsupportedObjects List of unsupported objects in the plan file
     */
    public void handleUnsupportedPlanfile(boolean flush, Set<String> unsupportedObjects) {
        // Joins the names as "a, b and c": {x, y, z} gives "x, y and z", a single name gives just
        // "x", and an empty set leaves the name part empty. The order follows the set's own
        // iteration order.
        Iterator<String> unsupportedIterator = unsupportedObjects.iterator();
        StringBuilder objects = new StringBuilder();
        while(unsupportedIterator.hasNext()) {
            String current = unsupportedIterator.next();

            if(objects.length() != 0) {
                if(unsupportedIterator.hasNext()) {
                    objects.append(", " + current);
                } else {
                    objects.append(" and " + current);
                }
            } else {
                //First one, simply add
                objects.append(current);
            }
        }
        
        RAMLValidationResult result = createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE,
                "Validation of " + objects.toString() + " object is not supported.",
                "Validation not supported for provided plan object.", flush);
        // createResult always builds an ERROR, so this result is lowered to WARNING before it is
        // added.
        result.setState(RAMLValidationResult.State.WARNING);
        myContext.addResult(result);
        writeResults();
    }

    /**
     * Handle missing plan file parameter
     * @param flush should the result file be written
     */
    public void handleMissingPlanFileParameter(boolean flush) {
        myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, "planfile",
                "Plan file is missing.", "Incomplete Configuration", flush));
        writeResults();
    }

    /**
     * Write validation result
     */
    public void writeResults() {
        File outFile = null;
        try {
            // With no feedback URL, the results go to standard output instead of a file.
            if(myFeedbackFileURL != null) {
                outFile = getFileByURLString(myFeedbackFileURL.toExternalForm());
                // If the URL cannot be turned into a file, nothing is written. The only trace is
                // the error already logged by getFileByURLString.
                if(outFile != null) {
                    myContext.writeToFile(outFile);
                }
            } else {
                //Log messages to the console
                myContext.writeToStream(new StreamResult(System.out));
            }
        } catch(Exception ex) {
            // outFile is still null here when the failure happened before the file was resolved.
            String message = (myFeedbackFileURL == null) ? "to console : " : "into report file _" + outFile + "_ : ";
            myLogger.error("Failed to write validation results " + message, ex);
        }
    }

    /**
     * Retrieves the File related to the Report file URL.
     * @param aUrl the report file URL string
     * @return the report file, or null if it cannot be resolved
     */
    private File getFileByURLString(String aUrl) {
        File outFile = null;
        URL url = null;
        try {
            url = new URL(aUrl);
        } catch (MalformedURLException ex) {
            // A malformed URL is logged and not rethrown, so the method returns null.
            myLogger.error("Defective file URL string: " + aUrl, ex);
        }

        if (url != null) {
            try {
                outFile = new File(url.toURI());
            } catch (URISyntaxException ex) {
                // A URL that is not a valid URI, such as a path with unescaped spaces, falls back
                // to its raw path part.
                outFile = new File(url.getFile());
            }
            catch (Exception ex) {
                myLogger.error("Failed to create file from URL parameter " + aUrl, ex);
            }
        }
       return outFile;
    }

    /**
     * Create CLPV message
     * @param version version of the message
     * @param distName distinguished name of the object
     * @param parameterName name of the related parameter
     * @param details detailed text of the message
     * @param text main text of the message
     * @param flush should these validation messages be written
     * @return the created error result
     */
    private RAMLValidationResult createResult(String version, String distName, String parameterName,
            String details, String text, boolean flush) {

        RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
        result.setVersion(version);
        result.setDistName(distName);
        result.setParameterName(parameterName);
        result.setDetails(details);
        result.setText(text);
        // The caller's flush flag is stored as the result's "last" flag.
        result.setLast(flush); //should the results be written into file

        return result;
    }
}
