// Replacement of the framework's ObjectLoadException (com.nokia.em.poseidon.util.xml), written from its callers.
package com.nokia.em.poseidon.util.xml;

/**
 * Thrown when ObjectLoader cannot map an XML document onto beans.
 */
public class ObjectLoadException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public ObjectLoadException(String message)
    {
        super(message);
    }

    /**
     * Creates the exception with a message and its cause.
     */
    public ObjectLoadException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
