/* Replacement of the base-station protocol library's BTSConfigurationManagerImpl: the model of a simulated site. */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.bts.sim.SimSite;

/**
 * Builds the model of the connected simulated site; the model reads the site's current state.
 */
public class BTSConfigurationManagerImpl implements BTSConfigurationManager
{
    private final BTSConnection myConnection;
    private volatile Site mySite;

    public BTSConfigurationManagerImpl(BTSConnection connection, TimeZoneChangeListener timeZoneListener)
    {
        myConnection = connection;
    }

    public void buildHWModel(final ModelListener listener)
    {
        final SimSite site = SimSite.of(myConnection);
        SimSite.later(site, new Runnable()
        {
            public void run()
            {
                if (site == null)
                {
                    listener.buildFailed();
                    return;
                }
                mySite = new Site(myConnection, site);
                listener.buildSucceeded();
            }
        });
    }

    public Site getSite()
    {
        return mySite;
    }

    public void destroy()
    {
    }
}
