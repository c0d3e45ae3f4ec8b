/*
 * Reads a manager-closed message, made of a closeCL flag, a desired action and an optional set of
 * changed properties, and passes them to the listener. parseMessage fills the fields that
 * notifyListeners reads, so it must be called first.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ManagerClosed extends CLParser {

    private String myCloseCL;
    private Map<String, String> myChangedProperties;
    private String myDesiredAction;

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        // closeCL becomes true only when its text is "true", ignoring case.
        theListener.receiveManagerClosedMessage(Boolean.valueOf(myCloseCL), myChangedProperties, myDesiredAction);
    }

    @Override
    public void parseMessage(Node document) {
        myCloseCL = XmlUtils.getInstance().getNodeValue(document, "closeCL");
        myDesiredAction = XmlUtils.getInstance().getNodeValue(document, "desiredAction");

        Node node = XmlUtils.getInstance().getNode(document, "changedProperties");
        // Without a changedProperties node the map is not replaced, so a new instance passes null
        // rather than an empty map.
        if (node != null) {
            myChangedProperties = new HashMap<>();
            NodeList nodeList = node.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; ++i) {
                Node documentNode = nodeList.item(i);
                // Only children named property count; for a duplicate key the later value wins.
                if (documentNode.getNodeName().equals("property")) {
                    String key = XmlUtils.getInstance().getNodeValue(documentNode, "key");
                    String value = XmlUtils.getInstance().getNodeValue(documentNode, "value");

                    myChangedProperties.put(key, value);
                }
            }
        }
    }

}
