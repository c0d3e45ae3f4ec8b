package com.nokia.em.launcher.conf.tool;

/**
 * Lowest level of a tool version: Major holds Minor, Minor holds Build.
 */
public class Build extends GenericVersion
{
}
