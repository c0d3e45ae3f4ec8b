// Replacement of the framework's Definitions (com.nokia.em.poseidon.services.cl), written from its callers.
package com.nokia.em.poseidon.services.cl;

/**
 * Replacement of the framework's launcher definitions: the superinterface of the launcher's own
 * {@code Definitions}, which declares every constant the launcher reads.
 */
public interface Definitions
{
}
