/* Replacement of the base-station protocol library's CabinetTestListener. */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Told how site (cabinet) tests go.
 */
public interface CabinetTestListener
{
    void testStarted(long duration, List<CabinetTest> tests);

    void testReported(CabinetTest test);

    /**
     * All tests ran; 37 means the site could not test, 36 that the tests ran.
     */
    void testFinished(int success);

    void testStartFailed(int reason);

    void testStopped(int reason);
}
