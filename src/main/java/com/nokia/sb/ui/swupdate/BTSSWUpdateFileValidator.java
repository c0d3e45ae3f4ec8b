/*
 * Validates standard target files by requiring an accepted targetBD node to carry a release
 * version attribute in either of two forms.
 */
package com.nokia.sb.ui.swupdate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BTSSWUpdateFileValidator extends AbstractSWUpdateFileValidator {

	private static BTSSWUpdateFileValidator theInstance;

	public static BTSSWUpdateFileValidator getInstance() {
		if (theInstance == null) {
			theInstance = new BTSSWUpdateFileValidator();
		}
		return theInstance;
	}

	@Override
	protected boolean hasSwVersion(Element targetBdNode) {
		String version = getSwVersion(targetBdNode);
		return version != null;
	}

	private String getSwVersion(Element targetBdNode) {
		// swReleaseVersionName is preferred, and softwareReleaseVersion is read only when it is
		// absent. The attribute only has to be present; its value is not checked.
		Node versionNode = targetBdNode
				.getAttributeNode(S_TAG_RELEASE_VER_NAME);
		if (versionNode == null) {
			versionNode = targetBdNode.getAttributeNode(S_TAG_RELEASE_VER);
		}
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
