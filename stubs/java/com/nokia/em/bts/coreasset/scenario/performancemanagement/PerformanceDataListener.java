/* Replacement of the base-station protocol library's PerformanceDataListener. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Told how fetching PM data goes.
 */
public interface PerformanceDataListener
{
    void perfomanceDataInitialized();

    void performanceDataAvailable();

    void performanceDataFileAmountToFetch(int amount);

    void performanceDataUpdating();

    void performanceDataReceived(PMResult[] results);

    /**
     * Fetching failed; 1 means the site has no PM data.
     */
    void performanceDataFailed(int reason);

    boolean isPMDataRecieved();
}
