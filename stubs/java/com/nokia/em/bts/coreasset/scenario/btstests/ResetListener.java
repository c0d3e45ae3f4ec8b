/* Replacement of the base-station protocol library's ResetListener. */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Told how a site reset goes.
 */
public interface ResetListener
{
    void resetStarted();

    void resetFailed(int reason);

    /**
     * The site is up again, in the given operational state.
     */
    void initializingCompleted(int btsOperationalState);

    void initializingFailed(int reason);
}
