/*
 * Reads the failed flag of a progress-task-finished message and reports it to the listener.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class ProgressTaskFinished extends CLParser {

	private boolean myFailureReason;

	@Override
	public void parseMessage(Node document) {
		// parseBoolean yields true only for "true" in any letter case; absent or other text gives
		// false.
		myFailureReason = Boolean.parseBoolean(XmlUtils.getInstance().getNodeValue(document, "failed"));

	}

	@Override
	public void notifyListeners(EMCommunicationListener theListener) {
		theListener.receiveProgressTaskFinishedMessage(myFailureReason);

	}

}
