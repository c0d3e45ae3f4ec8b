package com.nokia.em.launcher.emcommunication;

import com.nokia.em.launcher.emcommunication.parsers.MsgParser;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.UserOption;
import com.nokia.em.poseidon.services.cl.conf.application.InterfaceVersion;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds outgoing messages as DOM documents and dispatches received ones to parser classes. Every
 * built document has message as its root, with header first and messageData last.
 */
public class MessageFactory
{

	private Logger myLogger = null;
	private DocumentBuilder myDocBuilder;
	private static final String SEPARATOR = "#";
	/**
	 * Shared scratch map: each create method clears and refills it, so its contents last only
	 * until the next call. LinkedHashMap keeps put order, which becomes element order in
	 * message().
	 */
	private final Map myMessageParams = new LinkedHashMap();
	private static MessageFactory theInstance;

	/**
	 * private constructor for singleton
	 */
	private MessageFactory()
	{
		myLogger = Logger.getLogger(this.getClass());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			myDocBuilder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			myLogger.error("ParserConfigurationException" + e);
		}

	}
	/**
	 * Created on the first call and reused after that.
	 */
	public static MessageFactory getInstance()
	{
		if (theInstance != null)
		{
			return theInstance;
		}
		else
		{
			theInstance = new MessageFactory();
			return theInstance;
		}
	}

	/**
	 * Method converts given {@link String} to its substitute form which contains code points separated by defined
	 * separator ({@link MessageFactory#SEPARATOR}.<br>
	 * User should provide string to convert.
	 * 
	 * @param toBeConverted
	 *            - string which should be converted
	 * @return converted string to separated code points
	 */
	public static String convertToCodePoints(String toBeConverted)
	{
		// Example: "Ab" gives "65#98#", with a separator after every value including the last. An
		// empty string gives an empty string, and null gives null.
		StringBuffer toReturn = null;
		if (toBeConverted != null)
		{
			toReturn = new StringBuffer();
			for (int codePointPosition = 0; codePointPosition < toBeConverted
					.codePointCount(0, toBeConverted.length()); codePointPosition++)
			{
				toReturn.append(toBeConverted.codePointAt(toBeConverted.offsetByCodePoints(0, codePointPosition)));
				toReturn.append(SEPARATOR);
			}
			return toReturn.toString();
		}
		else
		{
			return toBeConverted;
		}

	}
	/**
	 * Method which converts given code point separated string to string.<br>
	 * User should provide code point separated string.
	 * 
	 * @param aStrToConvert
	 *            - code point separated string which should be converted
	 * @return converted string
	 */
	public static String convertCodePointsToString(String aStrToConvert)
	{

		// Reverses convertToCodePoints. "65#98#" splits into "65" and "98" and gives "Ab", since
		// split drops the trailing empty piece. Null and empty input are returned unchanged.
		String toReturn = aStrToConvert;

		// check if given parameter is defined
		if ((aStrToConvert != null) && (!aStrToConvert.equals("")))
		{
			StringBuffer aReturnedString = new StringBuffer();
			String[] charsToConvert = aStrToConvert.split(SEPARATOR);

			// iterate through each code point
			for (String anElement : charsToConvert)
			{
				try
				{
					// add code point to string as a character
					aReturnedString.appendCodePoint(Integer.parseInt(anElement));
				}
				catch (IllegalArgumentException e)
				{
					// A piece that is not a number or not a code point is logged and skipped, so
					// "65#x#98" gives "Ab".
					Logger.getLogger(MessageFactory.class).error(e);
				}
			}
			toReturn = aReturnedString.toString();
		}
		return toReturn;
	}

	/**
	 * Starts to compose Start Operation message.
	 * 
	 * @param aTarget
	 * @param aSource
	 * @param aOpName
	 *            - name of start operation which should be send to Client
	 *            Launcher
	 * @param aBlockList
	 *            - List of Nodes from configuration block in which is
	 *            baseStations chosen
	 * @param anInfoProvider
	 * @param aParameterSet
	 *            - Set of parameters which are related to selected operation
	 * @param convertValues
	 *            - if parameters values, that are added to operation parameters
	 *            source document as a text node, have to be converted to codePoints
	 *            set it to true, otherwise set it to false
	 */
	public Document createStartOperationMessage(String aTarget, String aSource, String aOpName, List<Node> aBlockList,
			ManagerInfoProvider anInfoProvider, Map aParameterSet, boolean convertValues)
	{
		// The children of startOperation come in this order: opName, then baseStationInfo (always
		// written, possibly empty), then startingManagerInfo only when a provider is given, then
		// operationParameters only for a non-empty map.
		Document aDoc = myDocBuilder.newDocument();
		Element aMsgEle = aDoc.createElement("message");
		aDoc.appendChild(aMsgEle);
		appendHeader(aDoc, aMsgEle, aTarget, aSource);
		Element aMsgDataEle = aDoc.createElement("messageData");
		Element aStartOperationEle = aDoc.createElement("startOperation");
		Node aOpNameElem = aStartOperationEle.appendChild(aDoc.createElement("opName"));
		aOpNameElem.appendChild(aDoc.createTextNode(aOpName));
		Node aBaseStationBlockCopy = aStartOperationEle.appendChild(aDoc.createElement("baseStationInfo"));
		if (aBlockList != null)
		{
			for (int i = 0; (aBlockList != null) && (i < aBlockList.size()); i++)
			{

				// importNode makes a deep copy owned by this document, because nodes from another
				// document cannot be appended directly. The caller's nodes are left unchanged.
				aBaseStationBlockCopy.appendChild(aDoc.importNode((Node) aBlockList.get(i), true));
			}
		}

		if (anInfoProvider != null)
		{
			Node aInfoProviderElem = aStartOperationEle.appendChild(aDoc.createElement("startingManagerInfo"));
			Node aInfoProviderElemChild = aInfoProviderElem
					.appendChild(aDoc.createElement("managerInformation"));

			// Manager build
			Node ucpManagerId = aInfoProviderElemChild.appendChild(aDoc.createElement("managerBuild"));
			ucpManagerId.appendChild(aDoc.createTextNode(anInfoProvider.getManagerBuild()));

			// Manager software release version
			Node softwareReleaseVersion = aInfoProviderElemChild.appendChild(aDoc
					.createElement("softwareReleaseVersion"));
			softwareReleaseVersion.appendChild(aDoc.createTextNode(anInfoProvider.getSoftwareReleaseVersion()));

			// Manager local IP address
			Node serverIP = aInfoProviderElemChild.appendChild(aDoc.createElement("localIP"));			
			serverIP.appendChild(aDoc.createTextNode(anInfoProvider.getLocalIP()));

			// Manager release date
			Node releaseDate = aInfoProviderElemChild.appendChild(aDoc.createElement("releaseDate"));
			releaseDate.appendChild(aDoc.createTextNode(anInfoProvider.getReleaseDate()));
			
			Node longName = aInfoProviderElemChild.appendChild(aDoc.createElement("EMLongName"));		
			longName.appendChild(aDoc.createTextNode(anInfoProvider.getLongName()));
			
			
			Node shortName = aInfoProviderElemChild.appendChild(aDoc.createElement("EMShortName"));		
			shortName.appendChild(aDoc.createTextNode(anInfoProvider.getShortName()));

			Node neName = aInfoProviderElemChild.appendChild(aDoc.createElement("NEName"));		
			neName.appendChild(aDoc.createTextNode(anInfoProvider.getNEName()));
			// Interface version
			Node interFaceVersion = aInfoProviderElem.appendChild(aDoc.createElement("interfaceVersion"));
			// interface version of the "connect" operation is used
			InterfaceVersion iVersion = anInfoProvider.getInterFaceVersion(anInfoProvider
					.getManagerType(), "connect");
			// interfaceVersion sits beside managerInformation under startingManagerInfo, not
			// inside it. Its numbers come from the "connect" version for the manager type.
			Node major = interFaceVersion.appendChild(aDoc.createElement("major"));
			major.appendChild(aDoc.createTextNode("" + iVersion.getMajor().getValue()));
			Node minor = interFaceVersion.appendChild(aDoc.createElement("minor"));
			minor.appendChild(aDoc.createTextNode("" + iVersion.getMinor().getValue()));
			Node build = interFaceVersion.appendChild(aDoc.createElement("build"));
			build.appendChild(aDoc.createTextNode("" + iVersion.getBuild().getValue()));
		}

		if (aParameterSet != null && !aParameterSet.isEmpty())
		{
			Node aOperationParameterOfEle = aStartOperationEle.appendChild(aDoc
					.createElement("operationParameters"));
			for (String aKey : (Set<String>)(aParameterSet.keySet()))
			{
				Node aParameterEle = aOperationParameterOfEle.appendChild(aDoc.createElement("parameter"));
				Node aKeyEl = aParameterEle.appendChild(aDoc.createElement("key"));
				aKeyEl.appendChild((aDoc.createTextNode(aKey)));

				Node aValueEl = aParameterEle.appendChild(aDoc.createElement("value"));
				// Values must be Strings; any other type throws ClassCastException. With
				// convertValues set, "Ab" is sent as "65#98#".
				String str = (String) aParameterSet.get(aKey);
				
				if (convertValues)
				{
					str = convertToCodePoints(str);
				}
				aValueEl.appendChild(aDoc.createTextNode(str));
			}
		}
		// messageData is attached after the header, so it is the last child of message, as
		// EMCommunication expects when it reads the sent element name.
		aMsgDataEle.appendChild(aStartOperationEle);
		aMsgEle.appendChild(aMsgDataEle);
		return aDoc;
	}

	/**
	 * Creates Get Progress message.
	 * 
	 * @param aLabel
	 * @param aName
	 */
	public Document createGetProgressMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "getProgress", myMessageParams);
	}

	/**
	 * Creates Show GUI message.
	 * 
	 * @param aLabel
	 * @param aName
	 */
	public Document createShowGuiMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "showGUI", myMessageParams);
	}

	public Document createTroubleShootMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "troubleshoot", myMessageParams);
	}
	
	public Document createOnlySWDownloadMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "onlySWDownload", myMessageParams);
	}

	public Document createCancelConnectMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "cancelConnect", myMessageParams);
	}
	/**
	 * Creates Cancel operation message.
	 * 
	 * @param aLabel
	 * @param aName
	 */
	public Document createCancelOperationMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "cancelOperation", myMessageParams);
	}
	/**
	 * Creates Reconnect Failed message.
	 * 
	 * @param aLabel
	 * @param aName
	 */
	public Document createReconnectFailedMessage(String aLabel, String aName, String aFailureReason)
	{
		myMessageParams.clear();
		myMessageParams.put("failureReason", aFailureReason);
		return message(aLabel, aName, "reconnectFailed", myMessageParams);
	}

	/**
	 * Creates Reconnect Failed message.
	 * 
	 * @param aLabel
	 * @param aName
	 * @param aFailureReason 
	 * @param aClErrorInfo 
	 */
	public Document createReconnectFailedMessage(String aLabel, String aName, String aFailureReason, CLErrorInfo aClErrorInfo)
	{
		// Built directly rather than through message() because errorInfo needs nested elements.
		// aClErrorInfo is dereferenced, so it must not be null.
		Document aDoc = myDocBuilder.newDocument();
		Element aMsgEle = aDoc.createElement("message");
		aDoc.appendChild(aMsgEle);
		appendHeader(aDoc, aMsgEle, aLabel, aName);
		Element aMsgDataEle = aDoc.createElement("messageData");
		Element aReconnectFailedEle = aDoc.createElement("reconnectFailed");
		Node aParameterEle = aReconnectFailedEle.appendChild(aDoc.createElement("failureReason"));
		aParameterEle.appendChild(aDoc.createTextNode(aFailureReason));
			
		createErrorInfoNode(aDoc, aReconnectFailedEle, aClErrorInfo);
			
		aMsgDataEle.appendChild(aReconnectFailedEle);
		aMsgEle.appendChild(aMsgDataEle);
		return aDoc;
	}

	/**
	 * @param aDoc
	 * @param aParentElement
	 * @param aClErrorInfo
	 */
	private void createErrorInfoNode(Document aDoc, Element aParentElement, CLErrorInfo aClErrorInfo)
	{
		// Writes failureText, then failureType, then one userOption per option in list order, each
		// holding optionText, optionMnemonic and desiredAction. The list must contain only
		// UserOption objects.
		Node aErrorInfoEle =  aParentElement.appendChild(aDoc.createElement("errorInfo"));
			
		Node aFailureTypeEle = aErrorInfoEle.appendChild(aDoc.createElement("failureText"));
		aFailureTypeEle.appendChild(aDoc.createTextNode(aClErrorInfo.getFailureText()));
		
		Node aFailureTextEle = aErrorInfoEle.appendChild(aDoc.createElement("failureType"));
		aFailureTextEle.appendChild(aDoc.createTextNode(aClErrorInfo.getFailureType()));
			
		for (UserOption anOption : (List<UserOption>) (List) aClErrorInfo.getUserOptions())
		{
			Node aUserOptionEle = aErrorInfoEle.appendChild(aDoc.createElement("userOption"));
				
			aUserOptionEle
					.appendChild(aDoc.createElement("optionText"))
					.appendChild(aDoc.createTextNode(anOption.getOptionText()));
			aUserOptionEle
					.appendChild(aDoc.createElement("optionMnemonic"))
					.appendChild(aDoc.createTextNode(anOption.getOptionMnemonic()));
			aUserOptionEle
					.appendChild(aDoc.createElement("desiredAction"))
					.appendChild(aDoc.createTextNode(anOption.getDesiredAction()));
		}
	}

	/**
	 * Creates Hide GUI message.
	 * 
	 * @param aLabel
	 * @param aName
	 */
	public Document createHideGuiMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "hideGUI", myMessageParams);
	}
	/**
	 * Composes and returns confirmation request message
	 * 
	 * @param aType
	 * @param aParameterMap
	 * @return composed Document containing confirmationRequest message
	 */
	public Document createConfirmationRequestMessage(String aLabel, String aName, String aType, Map<String, String> aParameterMap)
	{
		// In message(), "type" becomes an attribute of confirmationRequest and the map becomes
		// parameter children.
		myMessageParams.clear();
		myMessageParams.put("type", aType);
		myMessageParams.put("parameter", aParameterMap);
		return message(aLabel, aName, "confirmationRequest", myMessageParams);
	}
	/**
	 * Composes and returns confirmation response message
	 * 
	 * @param aType
	 * @param aParameterMap
	 * @return composed Document containing confirmationResponse message
	 */
	public Document createConfirmationResponseMessage(String aLabel, String aName, String aType, Map<String, String> aParameterMap)
	{
		myMessageParams.clear();
		myMessageParams.put("type", aType);
		myMessageParams.put("parameter", aParameterMap);
		return message(aLabel, aName, "confirmationResponse", myMessageParams);
	}

	/**
	 * Composes close request method.
	 * 
	 * @param aLabel
	 * @param aName
	 * @param aCloseReason
	 * @param aErrorInformation
	 */
	public Document createCloseRequestMessage(String aLabel, String aName, String aCloseReason, CLErrorInfo aErrorInformation)
	{
		Document aDoc = myDocBuilder.newDocument();
		Element aMsgEle = aDoc.createElement("message");
		aDoc.appendChild(aMsgEle);
		appendHeader(aDoc, aMsgEle, aLabel, aName);
		Element aMsgDataEle = aDoc.createElement("messageData");
		Element aCloseRequestEle = aDoc.createElement("closeRequest");
		Node aCloseReasonEle = aCloseRequestEle.appendChild(aDoc.createElement("closeReason"));
		aCloseReasonEle.appendChild(aDoc.createTextNode(aCloseReason));
		
		createErrorInfoNode(aDoc, aCloseRequestEle, aErrorInformation);
		
		aMsgDataEle.appendChild(aCloseRequestEle);
		aMsgEle.appendChild(aMsgDataEle);
		return aDoc;
		
	}
	/**
	 * Creates close request message.
	 * 
	 * @param aLabel
	 * @param aName
	 * @param aCloseReason
	 */
	public Document createCloseRequestMessage(String aLabel, String aName, String aCloseReason)
	{
		myMessageParams.clear();
		// Unlike the four-argument overload, this one writes no errorInfo element.
		myMessageParams.put("closeReason", aCloseReason);
		return message(aLabel, aName, "closeRequest", myMessageParams);
	}

	/**
	 * Composes response message.
	 * 
	 * @param aLabel
	 * @param aName
	 * @param aFailureReason
	 */
	public Document createResponseMessage(String aLabel, String aName, String aFailureReason)
	{
		myMessageParams.clear();
		myMessageParams.put("failureReason", aFailureReason);
		return message(aLabel, aName, "response", myMessageParams);
	}

	/**
	 * Creates message for changed configuration(adding and removing
	 * baseStation).
	 * 
	 * @param aLabel
	 * @param aName
	 * @param aBlockList
	 */
	public Document createConfigurationChangedMessage(String aLabel, String aName, List<Node> aBlockList)
	{
		Document aDoc = myDocBuilder.newDocument();
		Element aMsgEle = aDoc.createElement("message");
		aDoc.appendChild(aMsgEle);
		appendHeader(aDoc, aMsgEle, aLabel, aName);
		Element aMsgDataEle = aDoc.createElement("messageData");
		Element aConfigurationChangedEle = aDoc.createElement("configurationChanged");
		Node aBaseStationInfo = aConfigurationChangedEle.appendChild(aDoc.createElement("baseStationInfo"));
		// A null or empty list gives an empty baseStationInfo element. Each node is deep-copied
		// into the new document.
		for (int i = 0; (aBlockList != null) && (i < aBlockList.size()); i++)
		{

			aBaseStationInfo.appendChild(aDoc.importNode((Node) aBlockList.get(i), true));
		}
		aMsgDataEle.appendChild(aConfigurationChangedEle);
		aMsgEle.appendChild(aMsgDataEle);
		return aDoc;
	}

	/**
	 * Creates still alive message.
	 * 
	 * @param aLabel
	 * @param aName
	 */
	public Document createStillAliveMessage(String aLabel, String aName)
	{
		myMessageParams.clear();
		return message(aLabel, aName, "stillAlive", myMessageParams);
	}

	/**
	 * Creates property message.
	 * 
	 * @param aLabel
	 * @param aName
	 */
	public Document createPropertyMessage(String aLabel, String aName, String aKey, String aValue)
	{
		myMessageParams.clear();
		myMessageParams.put("key", aKey);
		myMessageParams.put("value", aValue);
		return message(aLabel, aName, "property", myMessageParams);
	}

	public void parseAndNotifyListeners(Document anInDoc, List anInListeners)
	{

		// Only the first messageData element is used, and only its first child decides which
		// parser runs.
		NodeList aNodeList = anInDoc.getElementsByTagName("messageData");

		Node aMsgDataNode = aNodeList.item(0);
		Node aFirstNode = aMsgDataNode.getFirstChild();
		String aNodeName = aFirstNode.getNodeName();
		// The first letter is upper-cased to form the class name, so "stillAlive" resolves to a
		// class StillAlive in the MsgParser package. Renaming an element or a parser class breaks
		// this lookup.
		String aClassName = aNodeName.substring(0, 1).toUpperCase() + aNodeName.substring(1);

		// The class needs a public no-argument constructor and must implement MsgParser. Any
		// failure, including an unknown element, is only logged, and no listener is notified.
		MsgParser aParserInstance = null;
		try
		{
			// parser class is named after the message element, in the parsers package
			aParserInstance = (MsgParser) Class.forName(MsgParser.class.getPackage().getName()
					+ "." + aClassName).newInstance();
			aParserInstance.parseAndNotify(aFirstNode, anInListeners);

		}
		catch (Exception e)
		{
			myLogger.error(e);
		}
	}

	/**
	 * Creates message from parameters.
	 * 
	 * @param aLabel
	 * @param aName
	 * @param anEleName
	 * @param aParameterSet
	 */
	private Document message(String aLabel, String aName, String anEleName, Map aParameterSet)
	{
		Document aDoc = myDocBuilder.newDocument();
		Element aMsgEle = aDoc.createElement("message");
		aDoc.appendChild(aMsgEle);
		appendHeader(aDoc, aMsgEle, aLabel, aName);
		Element aMsgDataEle = aDoc.createElement("messageData");
		Element aMsgDataLevelEle = aDoc.createElement(anEleName);
		Object[] keys = aParameterSet.keySet().toArray();

		// Keys are handled by name. "tasks" needs a String[] and gives one task element per entry.
		// "type" becomes an attribute. "parameter" needs a Map and gives key and value parameter
		// elements, or nothing if it is null or empty. Any other key becomes a child element whose
		// value must be a String. Example: a property with key "k" and value "v" gives
		// <property><key>k</key><value>v</value></property>.
		for (int i = 0; i < keys.length; i++)
		{
			if (keys[i].equals("tasks"))
			{
				String[] tasks = (String[]) aParameterSet.get("tasks");
				for (int z = 0; z < tasks.length; z++)
				{
					Node aTaskEle = aMsgDataLevelEle.appendChild(aDoc.createElement("task"));
					((Node) aTaskEle).appendChild(aDoc.createTextNode(tasks[z]));
				}
			}
			else if (keys[i].equals("type"))
			{
				aMsgDataLevelEle.setAttribute("type", (String) aParameterSet.get(keys[i]));
			}
			else if (keys[i].equals("parameter"))
			{
				Map aParameterMap = (Map) aParameterSet.get("parameter");
				if (aParameterMap != null && !aParameterMap.isEmpty())
				{
					for (Object anEntry : aParameterMap.entrySet())
					{
						Element aParamEle = aDoc.createElement("parameter");
						Node aKeyEle = aParamEle.appendChild(aDoc.createElement("key"));
						aKeyEle.appendChild(aDoc.createTextNode((String) ((Map.Entry) anEntry).getKey()));
						Node aValueEle = aParamEle.appendChild(aDoc.createElement("value"));
						aValueEle.appendChild(aDoc.createTextNode((String) ((Map.Entry) anEntry).getValue()));
						aMsgDataLevelEle.appendChild(aParamEle);
					}
				}
			}
			else
			{
				// other parameter
				Node aMsgDataLevelEleNode = aMsgDataLevelEle.appendChild(aDoc.createElement((String) keys[i]));
				aMsgDataLevelEleNode.appendChild(aDoc.createTextNode((String) aParameterSet.get(keys[i])));
			}
		}

		aMsgDataEle.appendChild(aMsgDataLevelEle);
		aMsgEle.appendChild(aMsgDataEle);

		return aDoc;
	}

	/**
	 * Appends header to message.
	 * 
	 * @param aDoc
	 * @param aMsgEle
	 * @param aLabel
	 * @param aName
	 */
	private void appendHeader(Document aDoc, Element aMsgEle, String aLabel, String aName)
	{
		// aLabel is written as target and aName as source, so the "em", "cl" pair used by
		// EMCommunication means target "em" and source "cl".
		Element aHeaderEle = aDoc.createElement("header");
		Element aTargetEle = aDoc.createElement("target");
		aTargetEle.appendChild(aDoc.createTextNode(aLabel));
		aHeaderEle.appendChild(aTargetEle);
		Element aSourceEle = aDoc.createElement("source");
		aSourceEle.appendChild(aDoc.createTextNode(aName));
		aHeaderEle.appendChild(aSourceEle);
		aMsgEle.appendChild(aHeaderEle);

	}

}
