/* Replacement of the base-station protocol library's BTSNotificationListener (only passed through by the site browser). */
package com.nokia.em.bts.rp.master.connection;

/**
 * Receives notifications from a site.
 */
public interface BTSNotificationListener
{
}
