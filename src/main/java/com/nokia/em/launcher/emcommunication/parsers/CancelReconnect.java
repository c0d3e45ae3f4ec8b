/*
 * Turns a cancel-reconnect message into a call on the listener; the message carries no fields, so
 * parsing stores nothing.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;

import org.w3c.dom.Node;

public class CancelReconnect extends CLParser {

    @Override
    public void parseMessage(Node document) {}

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveCancelReconnectMessage();
    }

}
