package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses progressTasks{timeout, task*}: the manager's own sub tasks and the time in seconds they
 * may take.
 */
public class ProgressTasks extends CLParser {
    private String myTimeout;
    private String[] myTasks;

    @Override
    public void parseMessage(Node aMessageNode) {
        myTimeout = XmlUtils.getInstance().getNodeValue(aMessageNode, "timeout");
        List<String> tasks = new ArrayList<String>();
        NodeList children = aMessageNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if ("task".equals(child.getNodeName())) {
                tasks.add(child.getTextContent().trim());
            }
        }
        myTasks = tasks.toArray(new String[tasks.size()]);
    }

    @Override
    public void notifyListeners(EMCommunicationListener aListener) {
        aListener.receiveProgressTasksMessage(myTimeout, myTasks);
    }
}
