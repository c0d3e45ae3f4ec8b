// Replacement of the manager application's ScfEntry (com.nokia.em.sitemgr.services.commission), written from its callers.
package com.nokia.em.sitemgr.services.commission;

import java.io.File;
import java.util.Map;

/**
 * Replacement of the manager application's ScfEntry: one part (such as "BTS" or "TRS") of a site
 * configuration file, with its validity and the details shown to the user.
 */
public class ScfEntry
{
    private final String myType;

    private final ScfValidity myValidity;

    private final Map<String, String> myDetails;

    private File myFile;

    private File myOriginalFile;

    /**
     * @param type the part's name
     * @param validity whether it can be used
     * @param details label to value, in display order
     */
    public ScfEntry(String type, ScfValidity validity, Map<String, String> details)
    {
        myType = type;
        myValidity = validity;
        myDetails = details;
    }

    /**
     * @return the part's name
     */
    public String getType()
    {
        return myType;
    }

    /**
     * @return whether it can be used
     */
    public ScfValidity getValidity()
    {
        return myValidity;
    }

    /**
     * @return label to value, in display order
     */
    public Map<String, String> getDetails()
    {
        return myDetails;
    }

    /**
     * @param file the file the part was read from
     */
    public void setFile(File file)
    {
        myFile = file;
    }

    /**
     * @param file the file the user chose, when it could not be read
     */
    public void setOriginalFle(File file)
    {
        myOriginalFile = file;
    }
}
