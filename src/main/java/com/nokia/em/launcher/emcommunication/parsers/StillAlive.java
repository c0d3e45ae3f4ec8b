/*
 * Turns a still-alive message, which carries no data, into a call on the listener; parseMessage
 * has nothing to read.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;

import org.w3c.dom.Node;

public class StillAlive extends CLParser {

    @Override
    public void parseMessage(Node document) {}

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveStillAliveMessage();
    }

}
