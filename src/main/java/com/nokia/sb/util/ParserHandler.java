package com.nokia.sb.util;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Collects the outcome of one validating parse. The status starts at {@link #VALID} and drops to
 * the worst problem reported.
 */
public class ParserHandler implements ErrorHandler
{
    /** A fatal (well-formedness) error was reported. */
    public static final int FATAL_ERROR = 0;
    /** A validation error was reported. */
    public static final int ERROR = 1;
    /** A warning was reported. */
    public static final int WARNING = 2;
    /** The document parsed and validated without any report. */
    public static final int VALID = 3;

    private static final Logger LOGGER = Logger.getLogger(ParserHandler.class);

    private int myStatus = VALID;

    /**
     * @return one of FATAL_ERROR, ERROR, WARNING or VALID
     */
    public int getStatus()
    {
        return myStatus;
    }

    @Override
    public void warning(SAXParseException exception)
    {
        report(WARNING, exception);
    }

    @Override
    public void error(SAXParseException exception)
    {
        report(ERROR, exception);
    }

    @Override
    public void fatalError(SAXParseException exception)
    {
        report(FATAL_ERROR, exception);
    }

    private void report(int status, SAXParseException exception)
    {
        LOGGER.debug("Line " + exception.getLineNumber() + ": " + exception.getMessage());
        myStatus = Math.min(myStatus, status);
    }
}
