// Replacement of the manager application's ScfValidity (com.nokia.em.sitemgr.services.commission), written from its callers.
package com.nokia.em.sitemgr.services.commission;

/**
 * Replacement of the manager application's ScfValidity: whether a part of a site configuration
 * file can be used.
 */
public enum ScfValidity
{
    /** The part can be used. */
    VALID,
    /** The file could not be read as a configuration file. */
    INCORRECT_FORMAT
}
