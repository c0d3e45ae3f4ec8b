package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses confirmationResponse type=...{parameter{key,value}*}, the form that
 * MessageFactory.createConfirmationResponseMessage writes.
 */
public class ConfirmationResponse extends CLParser {
    private String myType;
    private Map<String, String> myParameters;

    @Override
    public void parseMessage(Node aMessageNode) {
        myType = XmlUtils.getInstance().getAttributeValue(aMessageNode, "type");
        myParameters = new HashMap<String, String>();
        NodeList children = aMessageNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if ("parameter".equals(child.getNodeName())) {
                myParameters.put(XmlUtils.getInstance().getNodeValue(child, "key"),
                        XmlUtils.getInstance().getNodeValue(child, "value"));
            }
        }
    }

    @Override
    public void notifyListeners(EMCommunicationListener aListener) {
        aListener.receiveConfirmationResponseMessage(myType, myParameters);
    }
}
