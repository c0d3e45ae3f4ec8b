/* Replacement of the base-station protocol library's PMResult: one fetched PM file. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * One PM file fetched from a site.
 */
public class PMResult
{
    private final File myFile;

    public PMResult(File file)
    {
        myFile = file;
    }

    public File getFile()
    {
        return myFile;
    }
}
