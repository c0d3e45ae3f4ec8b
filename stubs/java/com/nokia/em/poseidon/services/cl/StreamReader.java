// Replacement of the framework's StreamReader (com.nokia.em.poseidon.services.cl), written from its callers.
package com.nokia.em.poseidon.services.cl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Replacement of the framework's manager stream reader: reads the manager's standard output and
 * tells its observers of each message, as a String. Messages are framed by the byte 0x04 (before
 * and after each); empty or blank frames are skipped. The text is decoded with the encoding its
 * XML declaration names, else ISO-8859-15 (the launcher's own sending encoding).
 */
public class StreamReader extends Observable implements Runnable
{
    private static final Logger LOGGER = Logger.getLogger(StreamReader.class);
    private static final int END_OF_TRANSMISSION = 0x04;
    private static final String DEFAULT_ENCODING = "ISO-8859-15";
    private static final Pattern ENCODING = Pattern.compile("^\\s*<\\?xml[^>]*encoding=[\"']([^\"']+)[\"']");

    private final InputStream myInput;
    private volatile boolean myRunning = true;

    /**
     * @param anInput the manager's standard output
     */
    public StreamReader(InputStream anInput)
    {
        myInput = anInput;
    }

    /** Stops reading and closes the stream. */
    public void close()
    {
        myRunning = false;
        try
        {
            myInput.close();
        }
        catch (IOException e)
        {
            LOGGER.debug("closing the manager stream failed", e);
        }
    }

    /** Reads until the stream ends or is closed, handing on each message. */
    public void run()
    {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        try
        {
            int b;
            while (myRunning && (b = myInput.read()) != -1)
            {
                if (b == END_OF_TRANSMISSION)
                {
                    handOn(frame.toByteArray());
                    frame.reset();
                }
                else
                {
                    frame.write(b);
                }
            }
            handOn(frame.toByteArray());
        }
        catch (IOException e)
        {
            if (myRunning)
            {
                LOGGER.error("reading the manager stream failed", e);
            }
        }
    }

    private void handOn(byte[] aFrame) throws UnsupportedEncodingException
    {
        String text = new String(aFrame, "ISO-8859-1");
        if (text.trim().isEmpty())
        {
            return;
        }
        Matcher m = ENCODING.matcher(text);
        String message;
        try
        {
            message = new String(aFrame, m.find() ? m.group(1) : DEFAULT_ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            message = new String(aFrame, DEFAULT_ENCODING);
        }
        setChanged();
        notifyObservers(message.trim());
    }
}
