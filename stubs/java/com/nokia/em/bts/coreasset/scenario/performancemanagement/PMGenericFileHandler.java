/* Replacement of the base-station protocol library's PMGenericFileHandler. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Handles PM files in the generic (LTE family) form; the simulated sites keep their PM files as they are.
 */
public class PMGenericFileHandler
{
}
