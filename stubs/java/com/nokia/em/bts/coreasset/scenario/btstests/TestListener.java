/* Replacement of the base-station protocol library's TestListener (loop test). */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Told how a loop test goes.
 */
public interface TestListener
{
    void testStarted();

    void reportProgress(int testProgress);

    /**
     * The test ended; the argument is a local copy of its report.
     */
    void testCompleted(File reportFile);

    void testCompleted(String resultStatus);

    void testAborted(int successCode);

    void testAborted(int cellId, int testSuccessCode);

    void testFailed(int failureReason);

    void testExecuting(boolean executing);

    void testModelStarted(String reportName, int cellNumber, int testSuccessCode);
}
