/* Replacement of the base-station protocol library's CabinetTest: one site test and its verdict. */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * One site test: its name and verdict (0 not run, 1 passed, 2 failed).
 */
public class CabinetTest
{
    private final String myTestName;
    private volatile int myVerdict;

    public CabinetTest(String testName, int verdict)
    {
        myTestName = testName;
        myVerdict = verdict;
    }

    public int getTestVerdict()
    {
        return myVerdict;
    }

    @Override
    public String toString()
    {
        return myTestName;
    }
}
