// Replacement of the manager application's ScfInformation (com.nokia.em.sitemgr.services.commission), written from its callers.
package com.nokia.em.sitemgr.services.commission;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the manager application's ScfInformation: the parts of a site configuration
 * file.
 */
public class ScfInformation
{
    private final List<ScfEntry> myEntries = new ArrayList<ScfEntry>();

    /**
     * @param entry a part
     */
    public void addEntry(ScfEntry entry)
    {
        myEntries.add(entry);
    }

    /**
     * @param type a part's name
     * @return the first part of that name, or null
     */
    public ScfEntry getEntry(String type)
    {
        for (ScfEntry entry : myEntries)
        {
            if (entry.getType().equals(type))
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * @return the parts, in the order added
     */
    public List<ScfEntry> getEntries()
    {
        return myEntries;
    }
}
