/* Replacement of the base-station protocol library's Tools: file helpers. */
package com.nokia.em.bts.rp.master.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

/**
 * File helpers.
 */
public final class Tools
{
    private Tools()
    {
    }

    /**
     * Unpacks a gzip file to a new temporary file and returns it.
     */
    public static File gunZip(File file) throws IOException
    {
        File target = File.createTempFile("gunzip", ".xml");
        target.deleteOnExit();
        InputStream in = new GZIPInputStream(new FileInputStream(file));
        try
        {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        finally
        {
            in.close();
        }
        return target;
    }
}
