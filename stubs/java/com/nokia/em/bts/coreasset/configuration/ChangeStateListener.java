/* Replacement of the base-station protocol library's ChangeStateListener. */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Told how a state change (block, unblock) of a configuration object went.
 */
public interface ChangeStateListener
{
    void stateChangeCompleted();

    void stateChangeFailed(int nackReason);

    void stateChangeRequestAccepted();

    void stateChangeRequestDenied(int reason);
}
