/*
 * Reads the progressTaskName element of a progress-task-started message and passes the name to the
 * listener; notifyListeners sends whatever parseMessage last stored.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class ProgressTaskStarted extends CLParser {

	private String myProgressTaskName;

	@Override
	public void parseMessage(Node document) {
		myProgressTaskName = XmlUtils.getInstance().getNodeValue(document, "progressTaskName");
	}

	@Override
	public void notifyListeners(EMCommunicationListener theListener) {
		theListener.receiveProgressTaskStartedMessage(myProgressTaskName);

	}

}
