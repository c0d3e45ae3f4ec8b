// Replacement of the framework's PSettings (com.nokia.em.poseidon.util), written from its callers.
package com.nokia.em.poseidon.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A named set of settings kept in the file &lt;dir&gt;/&lt;name&gt;.properties, where dir is the
 * System property "poseidon.settings.dir" (default &lt;user.home&gt;/.poseidon). The file is read
 * on first use and written by save(). A sequence is kept as the keys key.0, key.1, ...
 */
public final class PSettings
{
    private static final Logger LOGGER = Logger.getLogger(PSettings.class);

    private static final Map<String, PSettings> INSTANCES = new HashMap<String, PSettings>();

    private final File myFile;
    private final Properties myValues = new Properties();

    private PSettings(String name)
    {
        String dir = System.getProperty("poseidon.settings.dir",
            System.getProperty("user.home") + File.separator + ".poseidon");
        myFile = new File(dir, name + ".properties");
        if (myFile.isFile())
        {
            try
            {
                InputStream in = new FileInputStream(myFile);
                try
                {
                    myValues.load(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                LOGGER.error("Cannot read settings " + myFile, e);
            }
        }
    }

    /**
     * Gives the settings set of the name, reading its file on first use.
     */
    public static synchronized PSettings getInstance(String name)
    {
        PSettings settings = INSTANCES.get(name);
        if (settings == null)
        {
            settings = new PSettings(name);
            INSTANCES.put(name, settings);
        }
        return settings;
    }

    /**
     * Gives the value of the key, or the default.
     */
    public synchronized String get(String key, String defaultValue)
    {
        return myValues.getProperty(key, defaultValue);
    }

    /**
     * Gives the integer value of the key, or the default when missing or not an integer.
     */
    public synchronized int get(String key, int defaultValue)
    {
        try
        {
            return Integer.parseInt(myValues.getProperty(key, "").trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * Sets the value of the key (null removes it).
     */
    public synchronized void set(String key, String value)
    {
        if (value == null)
        {
            myValues.remove(key);
        }
        else
        {
            myValues.setProperty(key, value);
        }
    }

    /**
     * Sets the integer value of the key.
     */
    public synchronized void set(String key, int value)
    {
        myValues.setProperty(key, Integer.toString(value));
    }

    /**
     * Gives the sequence stored under the key, or the default when there is none.
     */
    public synchronized String[] getSequence(String key, String[] defaultValues)
    {
        int count = 0;
        while (myValues.containsKey(key + "." + count))
        {
            count++;
        }
        if (count == 0)
        {
            return defaultValues;
        }
        String[] values = new String[count];
        for (int i = 0; i < count; i++)
        {
            values[i] = myValues.getProperty(key + "." + i);
        }
        return values;
    }

    /**
     * Replaces the sequence stored under the key.
     */
    public synchronized void setSequence(String key, String[] values)
    {
        for (int i = 0; myValues.remove(key + "." + i) != null; i++)
        {
            // removes the old entries
        }
        for (int i = 0; values != null && i < values.length; i++)
        {
            myValues.setProperty(key + "." + i, values[i] == null ? "" : values[i]);
        }
    }

    /**
     * Writes the settings to their file; a failure is logged.
     */
    public synchronized void save()
    {
        try
        {
            File dir = myFile.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs())
            {
                throw new IOException("Cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(myFile);
            try
            {
                myValues.store(out, null);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Cannot write settings " + myFile, e);
        }
    }
}
