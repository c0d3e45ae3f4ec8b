package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Base of every message parser: the message is parsed once, then each listener is notified with
 * the parsed values.
 */
public abstract class CLParser implements MsgParser {
    /**
     * Parses the message, then notifies the listeners in list order.
     *
     * @param aMessageNode the first element inside messageData
     * @param aListeners the EMCommunicationListeners to notify
     */
    public void parseAndNotify(Node aMessageNode, List aListeners) {
        parseMessage(aMessageNode);
        for (Object listener : aListeners) {
            notifyListeners((EMCommunicationListener) listener);
        }
    }

    /**
     * Reads the values of the message into fields of the parser.
     *
     * @param aMessageNode the message element
     */
    public abstract void parseMessage(Node aMessageNode);

    /**
     * Passes the parsed values to one listener.
     *
     * @param aListener the listener to notify
     */
    public abstract void notifyListeners(EMCommunicationListener aListener);
}
