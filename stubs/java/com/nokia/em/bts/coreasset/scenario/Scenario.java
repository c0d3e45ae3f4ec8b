/* Replacement of the base-station protocol library's Scenario. */
package com.nokia.em.bts.coreasset.scenario;

/**
 * A task run on a site; results come to the listener given when it was made.
 */
public interface Scenario
{
    /**
     * Starts the task; it runs on another thread.
     */
    void execute();

    /**
     * Asks the task to stop; returns true when it stopped at once.
     */
    boolean abort();
}
