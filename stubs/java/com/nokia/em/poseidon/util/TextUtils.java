// Replacement of the framework's TextUtils (com.nokia.em.poseidon.util), written from its callers.
package com.nokia.em.poseidon.util;

import java.text.MessageFormat;

/**
 * Text helpers: wrapping, message formatting and number checks.
 */
public final class TextUtils
{
    private TextUtils()
    {
    }

    /**
     * Wraps the text into lines of at most the width, joined by "\n".
     */
    public static String textWrap(String text, int width)
    {
        return textWrap(text, "\n", width);
    }

    /**
     * Wraps the text into lines of at most the width (breaking at spaces where it can), joined by
     * the separator; existing line breaks are kept.
     */
    public static String textWrap(String text, String separator, int width)
    {
        if (text == null || width <= 0)
        {
            return text;
        }
        StringBuilder result = new StringBuilder();
        String[] lines = text.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++)
        {
            if (i > 0)
            {
                result.append(separator);
            }
            String rest = lines[i];
            while (rest.length() > width)
            {
                int cut = rest.lastIndexOf(' ', width);
                if (cut <= 0)
                {
                    cut = width;
                }
                result.append(rest.substring(0, cut)).append(separator);
                rest = rest.substring(cut).trim();
            }
            result.append(rest);
        }
        return result.toString();
    }

    /**
     * Formats like java.text.MessageFormat ("{0}" placeholders).
     */
    public static String format(String pattern, Object... arguments)
    {
        return MessageFormat.format(pattern, arguments);
    }

    /**
     * Tells whether the text is a decimal number such as "7" or "7.5".
     */
    public static boolean isNumeric(String text)
    {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /**
     * Tells whether the text is an int.
     */
    public static boolean isInteger(String text)
    {
        try
        {
            Integer.parseInt(text == null ? "" : text.trim());
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Tells whether the text is null or empty.
     */
    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.isEmpty();
    }
}
