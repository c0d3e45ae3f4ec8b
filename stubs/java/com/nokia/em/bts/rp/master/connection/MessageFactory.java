/* Replacement of the base-station protocol library's MessageFactory (message decoding is not simulated). */
package com.nokia.em.bts.rp.master.connection;

/**
 * Makes messages out of what a site sends.
 */
public interface MessageFactory
{
}
