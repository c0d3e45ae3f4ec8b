/* Replacement of the base-station protocol library's CabinetTestScenario. */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.sim.SimScenario;

/**
 * The site test scenario.
 */
public abstract class CabinetTestScenario extends SimScenario
{
    protected CabinetTestScenario(BTSConnection connection)
    {
        super(connection);
    }
}
