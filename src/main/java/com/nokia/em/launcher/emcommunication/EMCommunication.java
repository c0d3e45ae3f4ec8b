package com.nokia.em.launcher.emcommunication;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes XML messages to one output stream and observes a StreamReader for incoming ones. A
 * separate ErrorStreamReader logs the error stream. Each reader runs on its own thread, started in
 * the constructor.
 */
public final class EMCommunication implements Observer
{
	private final OutputStream myOutput;
	private final ErrorStreamReader myErrorReader;
	private final StreamReader myInputReader;
	private Logger myLogger = null;
	private Transformer myTransformer;
	private final StreamResult myResult;
	/**
	 * Written before and after each serialized document, so every message on the shared stream is
	 * framed by this byte.
	 */
	private static final char END_OF_TRANSMISSION = 0x4; // 0x4 = Ctrl D
	private final Vector myListeners = new Vector();
	/**
	 * Holds the element name inside messageData of the last document passed to sendMsgToEM. It
	 * stays empty until the first send.
	 */
	private String myLastSent = "";

	/**
	 * 
	 * @param anErrorInputStream
	 *            input stream to read errors from Poseidon
	 * @param anInputStream
	 *            input stream to read messages from Poseidon
	 * @param anOutputStream
	 *            output stream to write the messages to Poseidon
	 * @param aListener
	 *            listener for message notifications
	 */
	public EMCommunication(InputStream anErrorInputStream, InputStream anInputStream, OutputStream anOutputStream,
			EMCommunicationListener aListener)
	{
		myLogger = Logger.getLogger(this.getClass());
		// This is the only place a listener is added; update hands the whole list to the parser.
		myListeners.add(aListener);
		myOutput = anOutputStream;
		// error stream
		myErrorReader = new ErrorStreamReader(anErrorInputStream);
		Thread aThread = new Thread(myErrorReader);
		aThread.start();
		// normal stream
		myInputReader = new StreamReader(anInputStream);
		// Registered before the reader thread starts, so the observer is in place before anything
		// can be read.
		myInputReader.addObserver(this);
		aThread = new Thread(myInputReader);
		aThread.start();
		TransformerFactory tFactory = TransformerFactory.newInstance();
		myResult = new StreamResult(myOutput);
		// A failure here is only logged. The constructor still returns with both reader threads
		// running, and myTransformer stays null.
		try
		{
			myTransformer = tFactory.newTransformer();
			// Text is serialized in ISO-8859-15, a single-byte character set.
			myTransformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-15");
		}
		catch (TransformerConfigurationException ex)
		{
			myLogger.error("EMCommunication: Could not create " + "transformer", ex);
		}
	}

	/**
	 * Get type of last message sent.
	 * 
	 * @return type of last message sent, or empty string if none sent
	 */
	public String getLastSent()
	{
		return myLastSent;
	}

	/**
	 * release resources, close streams etc.
	 * 
	 */
	public void close()
	{
		// Both readers are told to stop before the output is closed. An IOException on close is
		// logged, not thrown.
		myErrorReader.close();
		myInputReader.close();
		try
		{
			myOutput.close();
		}
		catch (IOException ex)
		{
			myLogger.error("close Failed", ex);
		}
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 * 
	 * @param anOpName
	 *            Operation requested
	 * @param aConfiguration
	 *            Node with BaseStations configuration, in form &lt;baseStations&gt;Node&lt;/baseStations&gt;
	 * @param anInfoProvider
	 *            information about manager making the request
	 * @param aParameterSet
	 *            operation parameters
	 */
	public void sendStartOperationMessage(String anOpName, List<Node> aConfiguration, ManagerInfoProvider anInfoProvider,
			Map aParameterSet)
	{
		// This overload always sends manager info and never converts parameter values to code
		// points.
		Document aDocument = MessageFactory.getInstance().createStartOperationMessage("em", "cl", anOpName,
				aConfiguration, anInfoProvider, aParameterSet, false);
		sendMsgToEM(aDocument);
	}

	/**
	 * 
	 * @param anOpName
	 *            Operation requested
	 * @param aConfiguration
	 *            Node with BaseStations configuration, in form &lt;baseStations&gt;Node&lt;/baseStations&gt;
	 * @param aParameterSet
	 *            operation parameters
	 * @param convertValues
	 *            should the values be converted to code points?
	 */
	public void sendStartOperationMessage(String anOpName, List<Node> aConfiguration, Map aParameterSet,
			boolean convertValues)
	{
		// No manager info is passed, so the startingManagerInfo element is left out of the
		// message.
		Document aDocument = MessageFactory.getInstance().createStartOperationMessage("em", "cl", anOpName,
				aConfiguration, null, aParameterSet, convertValues);
		sendMsgToEM(aDocument);
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 */
	public void sendGetProgressMessage()
	{
		Document aDocument = MessageFactory.getInstance().createGetProgressMessage("em", "cl");
		sendMsgToEM(aDocument);
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 */
	public void sendShowGuiMessage()
	{
		Document aDocument = MessageFactory.getInstance().createShowGuiMessage("em", "cl");
		sendMsgToEM(aDocument);
	}

	public void sendTroubleshootMessage()
	{
		Document aDocument = MessageFactory.getInstance().createTroubleShootMessage("em", "cl");
		sendMsgToEM(aDocument);
	}
	
	public void sendOnlySWDownloadMessage()
	{
		Document aDocument = MessageFactory.getInstance().createOnlySWDownloadMessage("em", "cl");
		sendMsgToEM(aDocument);
	}

	public void sendCancelConnectMessage()
	{
		Document aDocument = MessageFactory.getInstance().createCancelConnectMessage("em", "cl");
		sendMsgToEM(aDocument);
	}

	public void sendCancelOperationMessage()
	{
		Document aDocument = MessageFactory.getInstance().createCancelOperationMessage("em", "cl");
		sendMsgToEM(aDocument);
	}
	public void sendReconnectFailedMessage(String reason)
	{
		Document aDocument = MessageFactory.getInstance().createReconnectFailedMessage("em", "cl", reason);
		sendMsgToEM(aDocument);
	}
    
	public void sendReconnectFailedMessage(String reason, CLErrorInfo aClErrorInfo)
	{
		Document aDocument = MessageFactory.getInstance().createReconnectFailedMessage("em", "cl", reason, aClErrorInfo);
		sendMsgToEM(aDocument);
	}
	
	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 */
	public void sendHideGuiMessage()
	{
		Document aDocument = MessageFactory.getInstance().createHideGuiMessage("em", "cl");
		sendMsgToEM(aDocument);
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 * 
	 * @param aCloseReason
	 *            connection closing reason
	 */
	public void sendCloseRequestMessage(String aCloseReason)
	{
		Document aDocument = MessageFactory.getInstance().createCloseRequestMessage("em", "cl", aCloseReason);
		sendMsgToEM(aDocument);
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 * 
	 * @param reason
	 *            connection closing reason
	 * @param aClErrorInfo
	 *            error info
	 */
	public void sendCloseRequestMessage(String reason, CLErrorInfo aClErrorInfo)
	{
		Document aDocument =  MessageFactory.getInstance().createCloseRequestMessage("em", "cl", reason, aClErrorInfo);
		sendMsgToEM(aDocument);
	}
	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 * 
	 * @param aFailureReason
	 *            failure reason
	 */
	public void sendResponseMessage(String aFailureReason)
	{
		Document aDocument = MessageFactory.getInstance().createResponseMessage("em", "cl", aFailureReason);
		sendMsgToEM(aDocument);
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 */
	public void sendResponseMessage()
	{
		// The failureReason element is still written, with no text in it.
		Document aDocument = MessageFactory.getInstance().createResponseMessage("em", "cl", "");
		sendMsgToEM(aDocument);
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 * 
	 * @param aConfiguration
	 *            changed configuration, in form
	 *            &lt;baseStations&gt;Node&lt;/baseStations&gt;
	 */
	public void sendConfigurationChangedMessage(List<Node> aConfiguration)
	{
		Document aDocument = MessageFactory.getInstance().createConfigurationChangedMessage("em", "cl", aConfiguration);
		sendMsgToEM(aDocument);
	}

	/**
	 * creates message and calls
	 * {@link #sendMsgToEM(Document aDocument) sendMsgToEM(Document)} to send it
	 */
	public void sendStillAliveMessage()
	{
		Document aDocument = MessageFactory.getInstance().createStillAliveMessage("em", "cl");
		sendMsgToEM(aDocument);
	}

	/**
	 * 
	 * @param aKey
	 *            key of the property
	 * @param aValue
	 *            value of the property
	 */
	public void sendPropertyMessage(String aKey, String aValue)
	{
		Document aDocument = MessageFactory.getInstance().createPropertyMessage("em", "cl", aKey, aValue);
		sendMsgToEM(aDocument);
	}

	/**
	 * 
	 * @param aType
	 *            according to value of type sendConfirmationRequest will try to
	 *            compose next message
	 * @param aParameterMap
	 *            contains additional information related to confirmation
	 *            request
	 */
	public void sendConfirmationRequestMessage(String aType, Map<String, String> aParameterMap)
	{
		Document aDocument = MessageFactory.getInstance().createConfirmationRequestMessage("em", "cl", aType, aParameterMap);
		sendMsgToEM(aDocument);
	}

	/**
	 * 
	 * @param aType
	 *            according to value of type sendConfirmationRequest will try to
	 *            compose next message
	 * @param aParameterMap
	 *            contains additional information related to confirmation
	 *            request
	 */
	public void sendConfirmationResponseMessage(String aType, Map<String, String> aParameterMap)
	{
		Document aDocument = MessageFactory.getInstance().createConfirmationResponseMessage("em", "cl", aType, aParameterMap);
		sendMsgToEM(aDocument);
	}

	/**
	 * private helper method that serializes the document in ISO-8859-15
	 * character set, framed by end-of-transmission characters, and sends it
	 * into stdout of EM
	 * 
	 * @param aDocument
	 *            message.
	 */
	private synchronized void sendMsgToEM(Document aDocument)
	{
		
		// Synchronized so frames from different threads never interleave on the stream and the
		// Transformer, which must not be used concurrently, is never shared.
		DOMSource aSource = new DOMSource(aDocument);
		try
		{
			myOutput.write(END_OF_TRANSMISSION);
			myTransformer.transform(aSource, myResult);
			myOutput.write(END_OF_TRANSMISSION);
			// Flushed after every message so a buffered stream does not hold it back.
			myOutput.flush();
		}
		catch (Exception ex)
		{
			myLogger.error("sendMsgToEm Failed", ex);                
			return;
		}
		// Save last sent
		myLastSent = aDocument.getDocumentElement().getLastChild().getFirstChild().getNodeName();
		myLogger.info("Sent to EM: " + aDocument.getDocumentElement().getLastChild().getFirstChild().getNodeName());
	}

	/**
	 * takes message string sent by Poseidon and parses the string into DOM
	 * doc, validates it against xsd message schema and notifies listeners.
	 * 
	 * @param aObservable
	 *            source
	 * @param aMsg
	 *            String containing xml message
	 * 
	 */
	public void update(Observable aObservable, Object aMsg)
	{
		// The observed value must be a String; any other type throws ClassCastException here.
		String aMessage = (String) aMsg;
		Document aMessageDOM;
		// The text is parsed and checked against message.xsd. A null result is dropped without
		// notifying anyone.
		aMessageDOM = XmlUtils.getInstance().parseDoc(aMessage, "message.xsd");
		
		if (aMessageDOM != null)
		{
			// subList passes a view over the listener vector, not a copy.
			MessageFactory.getInstance().parseAndNotifyListeners(aMessageDOM, myListeners.subList(0, myListeners.size()));
			myLogger.info("Received from EM: " + aMessageDOM.getDocumentElement().getLastChild().getFirstChild().getNodeName());
		}
	} // update
}
