// Replacement of the framework's PFileFilter (com.nokia.em.poseidon.util.file), written from its callers.
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and files with one of the given extensions
 * (given with or without the dot, compared ignoring case).
 */
public class PFileFilter extends FileFilter
{
    private final String[] myExtensions;
    private final String myDescription;

    /**
     * Creates a filter for several extensions.
     */
    public PFileFilter(String[] extensions, String description)
    {
        myExtensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++)
        {
            String extension = extensions[i].trim().toLowerCase(Locale.ROOT);
            myExtensions[i] = extension.startsWith(".") ? extension : "." + extension;
        }
        myDescription = description;
    }

    /**
     * Creates a filter for one extension.
     */
    public PFileFilter(String extension, String description)
    {
        this(new String[] {extension}, description);
    }

    @Override
    public boolean accept(File file)
    {
        if (file.isDirectory())
        {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : myExtensions)
        {
            if (name.endsWith(extension))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription()
    {
        return myDescription;
    }
}
