/*
 * Reads the communicationInterfaceVersion element of an initialized message and passes it as text
 * to the listener, once parseMessage has set it.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.XmlUtils;

import org.w3c.dom.Node;

public class Initialized extends CLParser {

	private String myInterfaceVersion;

	@Override
	public void parseMessage(Node document) {
		myInterfaceVersion = XmlUtils.getInstance().getNodeValue(document, "communicationInterfaceVersion");		
	}

	@Override
	public void notifyListeners(EMCommunicationListener theListener) {
		theListener.receiveInitializedMessage(myInterfaceVersion);
		
	}

}
