// Replacement of the framework's Base64 (com.nokia.em.poseidon.util.security); hands on to java.util.Base64.
package com.nokia.em.poseidon.util.security;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text.
 */
public final class Base64
{
    private Base64()
    {
    }

    /**
     * Encodes the text; with lineBreaks the output is split into MIME lines of 76 characters.
     */
    public static String encodeToString(String text, boolean lineBreaks)
    {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return lineBreaks ? java.util.Base64.getMimeEncoder().encodeToString(bytes)
            : java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Decodes Base64 (line breaks allowed) into text.
     */
    public static String decodeToString(String encoded)
    {
        return new String(java.util.Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
