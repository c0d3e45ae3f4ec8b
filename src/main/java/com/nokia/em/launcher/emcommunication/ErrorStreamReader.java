/*
 * Reads a process error stream on its own thread and splits it into lines at the first character
 * of the platform line separator. Each line that is not blank is logged as an error. run polls
 * every 100 ms, and close stops that loop and logs any partial line still buffered; both share
 * myBuffer under its lock.
 */
package com.nokia.em.launcher.emcommunication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Listens to error stream of EM and logs each received line as an error.
 * 
 *
 */

public class ErrorStreamReader implements Runnable
{
	private Logger myLogger = null;
	private final StringBuilder myBuffer = new StringBuilder();
	private final InputStream myInputStream;
	private volatile boolean myRunning = true;
	private static char LINEFEED;

	/**
	 * Constructor
	 * 
	 * @param anInputStream
	 *            error stream of EM
	 */
	public ErrorStreamReader(InputStream anInputStream)
	{
		myLogger = Logger.getLogger(this.getClass());
		myInputStream = new BufferedInputStream(anInputStream);
		
		// With a "\r\n" separator only '\r' ends a line, so the '\n' starts the next buffered
		// text; this is why the empty-line checks treat a lone '\n' as empty.
		LINEFEED = System.getProperty("line.separator").charAt(0);
	}

	/** release resources */
	public void close()
	{
		// The lock keeps this final flush from interleaving with run appending to the buffer.
		myRunning = false;
		synchronized (myBuffer)
		{
			if (myBuffer.length() > 1 || (myBuffer.length() == 1 && myBuffer.charAt(0) != '\n'))
			{
				myLogger.error(myBuffer.toString());
				myBuffer.delete(0, myBuffer.length());
			}
		}
	}

	/** read from myInputStream and log each line */
	public void run()
	{
		int aReadChar = 0;
		StringBuilder aMsgBuffer = new StringBuilder();
		try
		{
			 
			InputStreamReader isr = new InputStreamReader(myInputStream);
			BufferedReader br = new BufferedReader(isr);
			while (myRunning)
			{
				synchronized (myBuffer)
				{
					// Reading only while ready() avoids blocking, so myRunning is rechecked at
					// least every 100 ms.
					while (br.ready())
					{
						aReadChar = br.read();
						if (aReadChar == LINEFEED)
						{
							
							// don't log empty lines
							if (myBuffer.length() > 1 || (myBuffer.length() == 1 && myBuffer.charAt(0) != '\n'))
							{
								aMsgBuffer.delete(0, aMsgBuffer.length());
								aMsgBuffer.append(myBuffer.toString());
								myBuffer.delete(0, myBuffer.length());
								myLogger.error(aMsgBuffer.toString());
							}
						}
						else
						{
							myBuffer.append((char) aReadChar);
						}
					}
				}
				Thread.sleep(100);
			}
		}
		catch (Exception e)
		{
			// Any read failure or interrupt ends this thread after logging.
			myLogger.error(e);
		}
	}
}
