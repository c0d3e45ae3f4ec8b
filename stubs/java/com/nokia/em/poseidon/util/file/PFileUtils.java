// Replacement of the framework's PFileUtils (com.nokia.em.poseidon.util.file), written from its callers.
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * File helpers.
 */
public final class PFileUtils
{
    private static final Logger LOGGER = Logger.getLogger(PFileUtils.class);

    /** Whether a file may be written. */
    public enum FileState
    {
        /** The file exists already (and can be overwritten). */
        EXISTS,
        /** The file does not exist and can be created. */
        WRITABLE,
        /** The file cannot be written. */
        NOT_WRITABLE
    }

    private PFileUtils()
    {
    }

    /**
     * Copies the source file over the destination file.
     */
    public static void copyFile(File destination, File source) throws IOException
    {
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Creates a new empty folder, named after the prefix, in the system temporary folder.
     */
    public static File createTempDir(String prefix)
    {
        try
        {
            return Files.createTempDirectory(prefix).toFile();
        }
        catch (IOException e)
        {
            LOGGER.error("Cannot create a temporary folder " + prefix, e);
            return new File(System.getProperty("java.io.tmpdir"), prefix);
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file)
    {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            delete(children[i]);
        }
        return file.delete();
    }

    /**
     * Tells whether the file exists, can be created, or cannot be written.
     */
    public static FileState canWriteTo(File file)
    {
        if (file.exists())
        {
            return file.canWrite() ? FileState.EXISTS : FileState.NOT_WRITABLE;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null && parent.isDirectory() && parent.canWrite() ? FileState.WRITABLE : FileState.NOT_WRITABLE;
    }

    /**
     * Removes the characters a file name may not hold (\ / : * ? " &lt; &gt; | and control characters).
     */
    public static String removeInvalidCharacters(String fileName)
    {
        return fileName == null ? null : fileName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "");
    }

    /**
     * Gives the URL of a location: a URL as such, else a classpath resource ("/x/y.xml"), else a file path.
     */
    public static URL parseToURL(String location)
    {
        try
        {
            return new URL(location);
        }
        catch (MalformedURLException e)
        {
            URL resource = PFileUtils.class.getResource(location.startsWith("/") ? location : "/" + location);
            if (resource != null)
            {
                return resource;
            }
            try
            {
                return new File(location).toURI().toURL();
            }
            catch (MalformedURLException e2)
            {
                LOGGER.error("Not a location: " + location, e2);
                return null;
            }
        }
    }
}
