// Replacement of the framework's Application (com.nokia.em.poseidon.plugin.application), written from its callers.
package com.nokia.em.poseidon.plugin.application;

/**
 * Replacement of the framework's application plug-in contract. The starter calls
 * <code>initialize</code>, <code>startUp</code> and <code>ready</code>; a close request
 * calls <code>exit</code> and <code>shutDown</code>.
 */
public interface Application
{
    /** @return the application's description */
    AppDescription getDescription();

    /** First step of the start. */
    void initialize();

    /** Second step of the start. */
    void startUp();

    /** Called when the start has ended. */
    void ready();

    /** Called when the close was accepted. */
    void exit();

    /** Called last, before the process ends. */
    void shutDown();
}
