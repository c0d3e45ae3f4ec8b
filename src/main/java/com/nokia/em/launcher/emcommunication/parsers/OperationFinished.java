/*
 * Reads the failure text, troubleshoot function and failure type of an operation-finished message
 * and passes all three, as text, to the listener. The fields are set only by parseMessage, so it
 * has to be called before notifyListeners.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class OperationFinished extends CLParser {

    private String myFailureText;
    private String myTroubleshootFunction;
    private String myFailureType;

    @Override
    public void parseMessage(Node document) {
        myFailureText = XmlUtils.getInstance().getNodeValue(document, "failureText");
        myTroubleshootFunction = XmlUtils.getInstance().getNodeValue(document, "troubleshootFunction");
        myFailureType = XmlUtils.getInstance().getNodeValue(document, "failureType");
    }

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveOperationFinishedMessage(myFailureText, myTroubleshootFunction, myFailureType);
    }

}
