package com.nokia.sb.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time stamps shown to the user, such as a site's last scan time.
 */
public final class TimeInfo
{
    private static final String DATE_AND_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME_ONLY = "HH:mm:ss";

    private TimeInfo()
    {
    }

    /**
     * Returns the current local time as text.
     *
     * @param withDate true for "yyyy-MM-dd HH:mm:ss", false for "HH:mm:ss"
     * @return the formatted time
     */
    public static String getTimeStamp(boolean withDate)
    {
        return new SimpleDateFormat(withDate ? DATE_AND_TIME : TIME_ONLY).format(new Date());
    }
}
