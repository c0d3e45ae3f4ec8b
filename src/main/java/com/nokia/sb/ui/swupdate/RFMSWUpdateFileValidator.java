/*
 * Validates RFM target files against the shared targetBD tag and schema, accepting a node only
 * when it has a softwareReleaseVersion attribute.
 */
package com.nokia.sb.ui.swupdate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RFMSWUpdateFileValidator extends AbstractSWUpdateFileValidator {

	private static RFMSWUpdateFileValidator theInstance;

	public static RFMSWUpdateFileValidator getInstance() {
		if (theInstance == null) {
			theInstance = new RFMSWUpdateFileValidator();
		}
		return theInstance;
	}

	@Override
	protected boolean hasSwVersion(Element targetBdNode) {
		String version = getSwVersion(targetBdNode);
		return version != null;
	}

	private String getSwVersion(Element targetBdNode) {
		// Unlike the BTS validator, this does not consult swReleaseVersionName, so a node carrying
		// only that attribute fails.
		Node versionNode = targetBdNode.getAttributeNode(S_TAG_RELEASE_VER);
		if (versionNode == null) {
			return null;
		} else {
			return versionNode.getNodeValue();
		}

	}

	@Override
	protected String getTargetBDTag() {
		return TARGET_BD_NODE_TAG;
	}

}
