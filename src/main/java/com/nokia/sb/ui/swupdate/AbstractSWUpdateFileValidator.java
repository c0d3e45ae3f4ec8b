/*
 * Base for the target file validators: it parses a file against an XSD loaded from the classpath,
 * then scans the elements named by the subclass tag for one that has a software version and a
 * usable build element. Subclasses supply the tag and the version rule, and they may replace the
 * schema path or the build-element rule. isValidOnSchema and hasValidTargetBDNode each parse the
 * file afresh, so calling both reads the file twice.
 */
package com.nokia.sb.ui.swupdate;

import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.sb.util.ParserHandler;
import com.nokia.sb.util.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractSWUpdateFileValidator {

	protected static final String TARGET_BD_NODE_TAG = "targetBD";
	protected static final String TARGET_BD_EXD_NODE_TAG = "targetBD_EXD";
	protected static final String S_TAG_RELEASE_VER = "softwareReleaseVersion";
	protected static final String S_TAG_RELEASE_VER_NAME = "swReleaseVersionName";
	protected static final String BUILDELEMENT_NODE_TAG = "buildElement";
	private static final String BUILDELEMENT_VERSION_ATTRIBUTE = "version";
	private static final String BUILDELEMENT_NAME_ATTRIBUTE = "name";
	private static final String TARGETBD_XSD_FILEPATH = "com/nokia/sb/config/TargetBD.xsd";

	protected abstract boolean hasSwVersion(Element targetBdNode);

	protected String getXsdAbsoluteFilePath() {
		return TARGETBD_XSD_FILEPATH;
	}

	/**
	 * Searches all descendant buildElement elements, not only direct children. One element with
	 * both the name and version attributes is enough, and an empty list gives false.
	 */
	protected boolean hasValidBuildElementNode(Element targetBdNode) {
		NodeList buildElementList = targetBdNode
				.getElementsByTagName(BUILDELEMENT_NODE_TAG);
		for (int n = 0; n < buildElementList.getLength(); n++) {
			Element buildElement = (Element) buildElementList.item(n);
			if (buildElement.hasAttribute(BUILDELEMENT_NAME_ATTRIBUTE)
					&& buildElement.hasAttribute(BUILDELEMENT_VERSION_ATTRIBUTE)) {
				return true;
			}
		}
		return false;
	}

	protected abstract String getTargetBDTag();

	/**
	 * @return true iff the file passed is valid against the XSD of this
	 *         validator
	 */
	public boolean isValidOnSchema(File file) {
		Document xmlDocument = createXmlDocument(file);
		return xmlDocument != null;
	}

	/**
	 * Returns null when the file is missing, when parsing yields no document, or when the handler
	 * status is anything other than 3. The stream is closed in every case, including the early
	 * return.
	 */
	private Document createXmlDocument(File file) {
		ParserHandler handler = new ParserHandler();
		FileInputStream inputStream = null;
		Document doc;
		try {
			inputStream = new FileInputStream(file);
			doc = XMLUtils.parseDoc(inputStream, getSchema(), handler);
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
		if (doc != null && handler.getStatus() == 3) {
			return doc;
		}
		return null;
	}

	/**
	 * @return true iff the file has a targetBD node with a software version
	 *         and a valid build element
	 */
	public boolean hasValidTargetBDNode(File file) {
		Document document = createSWUpdateDataDoc(file);
		if (document == null) {
			return false;
		}

		// The tag must match exactly, so targetBD does not pick up targetBD_EXD elements.
		NodeList targetBdNodes = document.getElementsByTagName(getTargetBDTag());

		int targetBdNodeSize = targetBdNodes.getLength();
		for (int n = 0; n < targetBdNodeSize; n++) {
			Element targetBdNode = (Element) targetBdNodes.item(n);
			// A node counts only when both the version check and the build-element check pass. The
			// first such node ends the search.
			boolean hasVersion = hasSwVersion(targetBdNode);
			if (hasVersion) {
				boolean hasValidBuildElement = hasValidBuildElementNode(targetBdNode);
				if (hasValidBuildElement) {
					return true;
				}
			}
		}
		return false;
	}

	private Document createSWUpdateDataDoc(File file) {
		Document swUpdateXmlDoc = createXmlDocument(file);
		if (swUpdateXmlDoc != null) {
			swUpdateXmlDoc.getDocumentElement().normalize();
		}
		return swUpdateXmlDoc;
	}

	private String getSchema() {
		// Resolves the relative path through this class's class loader and passes the resource URL
		// to the parser as a string.
		return this.getClass().getClassLoader()
				.getResource(getXsdAbsoluteFilePath()).toString();
	}

}
