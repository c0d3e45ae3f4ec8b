/* Replacement of the base-station protocol library's TimeZoneChangeListener. */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;

import java.util.TimeZone;

/**
 * Told about the connection and the site's time offset and time zone.
 */
public interface TimeZoneChangeListener extends ConnectionInfoListener
{
    void timeOffsetResolved(long timeOffset);

    void timeOffsetResolveFailed();

    void timeZoneResolved(TimeZone timeZone);

    void timeZoneResolveFailed();
}
