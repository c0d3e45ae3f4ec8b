/* Replacement of the base-station protocol library's BTSConfigurationManager. */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Builds the configuration (hardware) model of the site of a connection.
 */
public interface BTSConfigurationManager
{
    /**
     * Reads the site's configuration; the listener is told the outcome on another thread.
     */
    void buildHWModel(ModelListener listener);

    /**
     * Returns the model built, or null.
     */
    Site getSite();

    void destroy();
}
