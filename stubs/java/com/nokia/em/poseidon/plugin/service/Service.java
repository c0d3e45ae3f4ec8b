// Replacement of the framework's Service (com.nokia.em.poseidon.plugin.service), written from its callers.
package com.nokia.em.poseidon.plugin.service;

/**
 * Replacement of the framework's service contract: the starter creates each configured
 * service, registers it under its class and starts it; the services are stopped at close.
 */
public interface Service
{
    /** Starts the service. */
    void start();

    /** Stops the service. */
    void stop();
}
