// Replacement of the framework's IOUtils (com.nokia.em.poseidon.util.file), written from its callers.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IOUtils
{
    private IOUtils()
    {
    }

    /**
     * Closes the stream, ignoring null and errors.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                // ignored on purpose
            }
        }
    }
}
