/*
 * Reads the ip, userName and passWord elements of a reconnect message and passes all three, as
 * text, to the listener. parseMessage stores them and must run before notifyListeners.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class Reconnect extends CLParser {

    private String myIp;
    private String myUserName;
    private String myPassWord;

    @Override
    public void parseMessage(Node document) {
        myIp = XmlUtils.getInstance().getNodeValue(document, "ip");
        myUserName = XmlUtils.getInstance().getNodeValue(document, "userName");
        myPassWord = XmlUtils.getInstance().getNodeValue(document, "passWord");
    }

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveReconnectMessage(myIp, myUserName, myPassWord);
    }

}
