// Replacement of the framework's PAlarmDetailsController (com.nokia.em.poseidon.services.alarmsview), written from its callers.
package com.nokia.em.poseidon.services.alarmsview;

/**
 * Replacement of the framework's PAlarmDetailsController: the controller type an alarm details
 * view is built with. In this replacement the alarm view drives its details views directly, so
 * the class carries nothing.
 */
public class PAlarmDetailsController
{
}
