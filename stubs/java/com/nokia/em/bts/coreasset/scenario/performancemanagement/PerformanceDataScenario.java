/* Replacement of the base-station protocol library's PerformanceDataScenario: fetches PM files and saves them as a zip. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.sim.SimScenario;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * The PM data scenario; {@link #savePMFile(File)} writes the fetched files into one zip.
 */
public abstract class PerformanceDataScenario extends SimScenario
{
    private static final Logger LOGGER = Logger.getLogger(PerformanceDataScenario.class);

    /** The PM files fetched so far. */
    protected final List<File> myFiles = new CopyOnWriteArrayList<File>();

    protected PerformanceDataScenario(BTSConnection connection)
    {
        super(connection);
    }

    /**
     * Writes the fetched PM files into the given zip file.
     */
    public void savePMFile(File zipFile)
    {
        try
        {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
            try
            {
                for (File file : myFiles)
                {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    Files.copy(file.toPath(), zip);
                    zip.closeEntry();
                }
            }
            finally
            {
                zip.close();
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Cannot write " + zipFile, e);
        }
    }
}
