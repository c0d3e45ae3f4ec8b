/*
 * Copies four text elements of a manager-disconnected message, viewInCL, failureText,
 * troubleshootFunction and failureType, into fields, then passes them unchanged and in that order
 * to the listener; parseMessage must run before notifyListeners.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class ManagerDisconnected extends CLParser {

    private String viewInCL;
    private String myFailureText;
    private String myTroubleshootFunction;
    private String myFailureType;

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveManagerDisconnectedMessage(viewInCL, myFailureText, myTroubleshootFunction, myFailureType);
    }

    @Override
    public void parseMessage(Node document) {
        // viewInCL is passed on as raw text, not converted to a Boolean the way closeCL is in the
        // manager-closed parser.
        viewInCL = XmlUtils.getInstance().getNodeValue(document, "viewInCL");
        myFailureText = XmlUtils.getInstance().getNodeValue(document, "failureText");
        myTroubleshootFunction = XmlUtils.getInstance().getNodeValue(document, "troubleshootFunction");
        myFailureType = XmlUtils.getInstance().getNodeValue(document, "failureType");
    }

}
