/*
 * Validates EXD target files with their own schema and the targetBD_EXD tag. It skips the version
 * check and instead requires a build element to reference a file key declared by a hardware
 * resource in the same node.
 */
package com.nokia.sb.ui.swupdate;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EXDSWUpdateFileValidator extends AbstractSWUpdateFileValidator {

	private static EXDSWUpdateFileValidator theInstance;
	private static final String TARGETBD_EXD_XSD_FILEPATH = "com/nokia/sb/config/TargetBD_EXD.xsd";
	private static final String BUILD_ELEMENT_SW_FILE_KEY_NAME_ATTRIBUTE = "swFileKeyName";
	private static final String HW_RESOURCE_SW_FILE_KEY_ATTRIBUTE = "swFileKey";
	private static final String HW_RESOURCE_NODE_TAG = "hwResource";

	public static EXDSWUpdateFileValidator getInstance() {
		if (theInstance == null) {
			theInstance = new EXDSWUpdateFileValidator();
		}
		return theInstance;
	}

	@Override
	protected String getTargetBDTag() {
		return TARGET_BD_EXD_NODE_TAG;
	}

	@Override
	protected String getXsdAbsoluteFilePath() {
		return TARGETBD_EXD_XSD_FILEPATH;
	}

	@Override
	protected boolean hasValidBuildElementNode(Element targetBdNode) {
		// Keys are gathered for each target node separately, so a build element can match only
		// keys from hwResource elements inside that node.
		Collection hwResourceFileKeys = getHwResourceSwFileKeys(targetBdNode);
		return hasSameFileKeysWithBuildElement(targetBdNode, hwResourceFileKeys);
	}

	@Override
	protected boolean hasSwVersion(Element targetBdNode) {
		return true; // EXD node does not have a swVersion
	}

	private boolean hasSameFileKeysWithBuildElement(Element targetBdNode,
			Collection hwResourceFileKeys) {
		NodeList buildElementList = targetBdNode
				.getElementsByTagName(BUILDELEMENT_NODE_TAG);
		for (int n = 0; n < buildElementList.getLength(); n++) {
			Element buildElement = (Element) buildElementList.item(n);
			// Build elements without swFileKeyName are ignored. The first one whose value equals a
			// collected key returns true, and an empty key set always gives false.
			if (buildElement
					.hasAttribute(BUILD_ELEMENT_SW_FILE_KEY_NAME_ATTRIBUTE)) {
				boolean buildElementInHwResources = hwResourceFileKeys
						.contains(buildElement
								.getAttribute(BUILD_ELEMENT_SW_FILE_KEY_NAME_ATTRIBUTE));
				if (buildElementInHwResources) {
					return true;
				}
			}
		}
		return false;
	}

	private Collection getHwResourceSwFileKeys(Element targetBdNode) {
		// A set, so repeated keys collapse into one.
		Set<String> hwResourceFileKeys = new HashSet<String>();
		NodeList hwResourceList = targetBdNode
				.getElementsByTagName(HW_RESOURCE_NODE_TAG);
		for (int n = 0; n < hwResourceList.getLength(); n++) {
			Node hwResourceNode = hwResourceList.item(n);
			// Only direct children of each hwResource are read, matched by the node name
			// swFileKey, and their whole text content is the key. For example,
			// <swFileKey>K1</swFileKey> yields K1, which a buildElement with swFileKeyName="K1"
			// matches; whitespace around K1 would be kept and break the match.
			NodeList hwResourceSwFileKeyList = hwResourceNode.getChildNodes();

			for (int m = 0; m < hwResourceSwFileKeyList.getLength(); m++) {

				if (hwResourceSwFileKeyList.item(m).getNodeName()
						.equals(HW_RESOURCE_SW_FILE_KEY_ATTRIBUTE)) {
					hwResourceFileKeys.add(hwResourceSwFileKeyList.item(m)
							.getTextContent());
				}
			}
		}
		return hwResourceFileKeys;
	}
}
