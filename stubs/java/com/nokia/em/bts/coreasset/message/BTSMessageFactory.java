/* Replacement of the base-station protocol library's BTSMessageFactory (message decoding is not simulated). */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.connection.MessageFactory;

/**
 * Makes the library's messages out of what a site sends.
 */
public class BTSMessageFactory implements MessageFactory
{
}
