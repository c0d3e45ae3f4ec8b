/* Simulated base station: base of the scenarios of the base-station protocol library's replacement. */
package com.nokia.em.bts.sim;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;

import org.apache.log4j.Logger;

/**
 * A scenario run on the simulated site of a connection, on another thread, under a scenario sequence number of
 * the connection.
 */
public abstract class SimScenario implements Scenario
{
    private static final Logger LOGGER = Logger.getLogger(SimScenario.class);

    /** The connection the scenario runs on. */
    protected final BTSConnection myConnection;
    private volatile boolean myAborted;

    protected SimScenario(BTSConnection connection)
    {
        myConnection = connection;
    }

    public void execute()
    {
        final SimSite site = SimSite.of(myConnection);
        SimSite.later(site, new Runnable()
        {
            public void run()
            {
                if (myAborted && stopsAtOnce())
                {
                    return;
                }
                int seqNbr = myConnection.createScenario();
                try
                {
                    SimScenario.this.run(site);
                }
                catch (Exception e)
                {
                    LOGGER.error("Scenario failed on " + (site == null ? "no site" : site.getIp()), e);
                }
                finally
                {
                    myConnection.deleteScenario(seqNbr);
                }
            }
        });
    }

    public boolean abort()
    {
        myAborted = true;
        return stopsAtOnce();
    }

    /**
     * Tells whether an abort stops the scenario at once (true) or is reported later through its listener (false).
     */
    protected boolean stopsAtOnce()
    {
        return true;
    }

    protected boolean isAborted()
    {
        return myAborted;
    }

    /**
     * Tells whether the session may change the site.
     */
    protected boolean canWrite(SimSite site)
    {
        return site != null && myConnection.hasWriteAccess();
    }

    /**
     * Does the work and calls the listener; the site is null when the connection is gone.
     */
    protected abstract void run(SimSite site) throws Exception;
}
