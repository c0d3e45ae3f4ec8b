// Replacement of the manager application's ExitState (com.nokia.em.sitemgr.services.state), written from its callers.
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PState;

/**
 * Replacement of the manager application's ExitState: the state of an application that is
 * closing.
 */
public class ExitState extends PState
{
}
