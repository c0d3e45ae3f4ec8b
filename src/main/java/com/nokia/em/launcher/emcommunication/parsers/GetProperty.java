/*
 * Reads a key and value pair from a get-property message and passes both to the listener;
 * parseMessage must run first, as it alone sets the fields.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class GetProperty extends CLParser {

    private String myKey;
    private String myValue;

    @Override
    public void parseMessage(Node document) {
        myKey = XmlUtils.getInstance().getNodeValue(document, "key");
        myValue = XmlUtils.getInstance().getNodeValue(document, "value");
    }

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveGetPropertyMessage(myKey, myValue);
    }

}
