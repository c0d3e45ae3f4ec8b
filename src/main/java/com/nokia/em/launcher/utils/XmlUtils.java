package com.nokia.em.launcher.utils;

import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * One shared instance also serves as the parser's ErrorHandler. Its callbacks set a single flag,
 * which is why parseDoc is synchronized.
 */
public class XmlUtils implements ErrorHandler {
	private final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	private static XmlUtils theInstance;
	private boolean myErrorOccurred = false; // in validating session
	private SchemaFactory mySchemaFactory;
	private Logger myLogger=null;

	public static XmlUtils getInstance() {
		if(theInstance != null) {
			return theInstance;
		}
		return theInstance = new XmlUtils();
	}

	private XmlUtils() {
		myLogger=Logger.getLogger(this.getClass());
		mySchemaFactory = SchemaFactory.newInstance(W3C_XML_SCHEMA);
		
	}
	
	/**
	 * @param inXmlAsString    xml that will be converted into Document
	 * @param inXsdFileName    xsd schema file name located in resources
	 * @return                 Document (org.w3c.dom.Document) containing parsed XML, or null if it is not valid.
	 */
	public synchronized Document parseDoc(String inXmlAsString, String inXsdFileName) {
		// getBytes uses the platform default charset, the same charset callers use to build the
		// string from file bytes.
		InputSource is = new InputSource(new ByteArrayInputStream(inXmlAsString.getBytes()));
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		DocumentBuilder db=null;
		try {
			// external entities are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The schema is looked up from the classpath root by file name. A missing or broken
			// schema ends in the catch below, and the result is null.
			URL xsdURL = this.getClass().getClassLoader().getResource(inXsdFileName);
			dbf.setSchema(mySchemaFactory.newSchema(xsdURL));
			
			db = dbf.newDocumentBuilder();
			// With a handler set, validation problems do not throw. They are only recorded in the
			// flag checked after parsing.
			db.setErrorHandler(this);
			doc = db.parse(is);
			
		} catch (Exception e) {
			myLogger.error("Could not parse document: " + inXmlAsString, e);
			doc = null;
		}
		// document has some errors => return null
		if(myErrorOccurred) {
			doc=null;
		}
		// The flag is reset on every path, including after an exception, so the next call starts
		// clean.
		myErrorOccurred = false;
		return doc;
	} 

	/*
	 * create an empty document.
	 */

	public Document createDoc() {
		Document doc = null;
		DocumentBuilder db = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			doc = db.newDocument();
		} catch (Exception e) {
			myLogger.error(" error: " + e);
			doc = null;
		}
		return doc;
	}

	/*
	 * get the attribute value of a node.
	 */

	public String getAttributeValue(Node inNode, String inName) {
		// Returns null when the attribute is absent, unlike getNodeValue, which returns "".
		String val = null;
		if (inNode.hasAttributes()) {
			NamedNodeMap nodeMap = inNode.getAttributes();
			Node val2 = null;
			if (nodeMap != null) {
				val2 = nodeMap.getNamedItem(inName);
			}
			if (val2 != null) {
				val = val2.getNodeValue();
			}
		}
		return val;
	}

	/*
	 * create a node,
	 */

	public Node makeNode(Document inDoc, Node inParent, String inName, String inValue) {
		// The element is appended as inParent's last child, with a single text child holding
		// inValue.
		Element elem = inDoc.createElement(inName);
		Node newNode = inParent.appendChild(elem);
		Text txt = inDoc.createTextNode(inValue);
		newNode.appendChild(txt);
		return newNode;
	}
	/*
	 * get the value of some named node inside. the return value is empty string
	 * if not found. The contents of node is trimmed to remove superfluous whitespaces.
	 */

	public final String getNodeValue(Node inParent, String inName) {
		NodeList children = inParent.getChildNodes();
		int len = children.getLength();
		Node value;
		for (int i = 0; i < len; ++i) {
			value = children.item(i);
			// Only direct children are searched, and names match case-insensitively. A matching
			// node without children is skipped. Only the first child's value is used, so <name>
			// Foo </name> gives "Foo".
			if (value.getNodeName().equalsIgnoreCase(inName)) {
				if (value.hasChildNodes()) {
					Node valueChild = value.getFirstChild();
					String ret = valueChild.getNodeValue();
					return ret.trim();
				}
			}
		}
		return "";
	}

	/*
	 * get the direct named node inside parent.If not found returns null.
	 */

	public final Node getNode(Node inParent, String inName) {
		NodeList children = inParent.getChildNodes();
		int len = children.getLength();
		Node value;
		for (int i = 0; i < len; ++i) {
			value = children.item(i);
			// The first name match is returned even if it has no content.
			if (value.getNodeName().equalsIgnoreCase(inName)) {
				return value;
			}
		}
		return null;
	}
	
	
	/**
	 * Every callback, including warnings, marks the current parse as failed.
	 */
	public void warning(SAXParseException inExc) {
		if(!myErrorOccurred) {
			myErrorOccurred=true;
		}		
	}
	public void error(SAXParseException inExc) { 
		if(!myErrorOccurred) {
			myErrorOccurred=true;
		}
  }
	public void fatalError(SAXParseException inExc) { 
		if(!myErrorOccurred) {
			myErrorOccurred=true;
		}
	}
	
}
