/*
 * Reads the failureReason and desiredAction elements of a response message and passes both to the
 * listener as text; the two fields hold the values from the last parseMessage call, which must
 * precede notifyListeners.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class Response extends CLParser {

    private String myFailureReason;
    private String myDesiredAction;

    @Override
    public void parseMessage(Node document) {
        myFailureReason = XmlUtils.getInstance().getNodeValue(document, "failureReason");
        myDesiredAction = XmlUtils.getInstance().getNodeValue(document, "desiredAction");
    }

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveResponseMessage(myFailureReason, myDesiredAction);

    }

}
