/*
 * Reads the cancelValue element of a message and passes it to the listener as a Boolean.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class Cancelable extends CLParser {

    private String myCancelValue;

    @Override
    public void parseMessage(Node document) {
        myCancelValue = XmlUtils.getInstance().getNodeValue(document, "cancelValue");
    }

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        // Boolean.valueOf gives true only for the text "true" in any letter case; a missing value
        // or any other text gives false.
        theListener.receiveCancelableMessage(Boolean.valueOf(myCancelValue));
    }

}
