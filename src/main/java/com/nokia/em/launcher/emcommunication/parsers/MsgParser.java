package com.nokia.em.launcher.emcommunication.parsers;

import java.util.List;

import org.w3c.dom.Node;

/**
 * A parser of one message from the manager. MessageFactory finds the implementing class by the
 * name of the first element inside messageData ("stillAlive" gives StillAlive in this package), so
 * every implementation needs a public no-argument constructor.
 */
public interface MsgParser {
    /**
     * Reads the message and passes its content to every listener.
     *
     * @param aMessageNode the first element inside messageData
     * @param aListeners the EMCommunicationListeners to notify
     */
    void parseAndNotify(Node aMessageNode, List aListeners);
}
