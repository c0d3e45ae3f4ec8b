// Replacement of the framework's RAMLHeader (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Replacement of the framework's RAML header: the <code>&lt;log&gt;</code> entries of a cmData
 * header.
 */
public class RAMLHeader
{
    private final List<RAMLLogEntry> myLogs = new ArrayList<RAMLLogEntry>();

    RAMLHeader(Element aHeader)
    {
        if (aHeader != null)
        {
            for (Element log : RAMLManagedObject.children(aHeader, "log"))
            {
                myLogs.add(new RAMLLogEntry(log.getAttribute("dateTime")));
            }
        }
    }

    /** @return the log entries in file order */
    public List<RAMLLogEntry> getLogs()
    {
        return myLogs;
    }
}
