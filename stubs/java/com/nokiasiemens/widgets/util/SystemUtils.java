/*
 * Replacement of the widget library's SystemUtils (com.nokiasiemens.widgets.util): questions
 * about the running Java.
 */
package com.nokiasiemens.widgets.util;

/**
 * Java runtime helpers.
 */
public final class SystemUtils
{
    private SystemUtils()
    {
    }

    /**
     * Tells whether the running Java is newer than 1.5.
     * @return true from Java 6 on
     */
    public static boolean isAfterJava15()
    {
        String version = System.getProperty("java.specification.version", "1.5");
        if (version.startsWith("1."))
        {
            return Integer.parseInt(version.substring(2)) > 5;
        }
        return true;
    }
}
