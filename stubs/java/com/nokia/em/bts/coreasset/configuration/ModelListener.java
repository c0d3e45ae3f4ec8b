/* Replacement of the base-station protocol library's ModelListener. */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Told whether the hardware model of a site could be built.
 */
public interface ModelListener
{
    void buildSucceeded();

    void buildFailed();
}
