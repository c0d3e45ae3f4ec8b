// Replacement of the framework's ManagerVersion (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;managerVersion&gt; of a manager (notation 1.0).
 */
public class ManagerVersion extends VersionNumbers
{
}
