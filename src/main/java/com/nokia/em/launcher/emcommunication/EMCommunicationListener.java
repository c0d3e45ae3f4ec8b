package com.nokia.em.launcher.emcommunication;

import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.util.Map;

/**
 * An interface that is used to inform user interface about received message.
 * Classes implementing this interface must be added as listeners to
 * EMCommunication.<br>
 * 
 *
 */
public interface EMCommunicationListener
{

	/**
	 * shows Manager initialised event
	 * @param aOpName
	 */
	public void receiveInitializedMessage(String aOpName);

	/**
	 * shows process task started event.
	 * @param aTaskName
	 */
	public void receiveProgressTaskStartedMessage(String aTaskName);

	/**
	 * progress task finished event, param true for success and false for not success.
	 * @param finishedTaskResult
	 */
	public void receiveProgressTaskFinishedMessage(boolean finishedTaskResult);

	/**
	 * show operation finished text and operation text in details
	 * @param resultDescription
	 * @param confirmText
	 * @param confirmDescription
	 */
	public void receiveOperationFinishedMessage(String resultDescription, String confirmText,
			String confirmDescription);

	/**
	 * Shows cancel now active.
	 * 
	 * @param aCancelable
	 */
	public void receiveCancelableMessage(boolean aCancelable);

	/**
	 * Shows window for connecting to Client Launcher.
	 * @param failureReason 
	 * @param failureText
	 * @param failureType
	 */
	public void receiveReconnectMessage(String failureReason,String failureText, String failureType);
	
	/**
	 * Hides reconnection window
	 * 
	 */
	public void receiveCancelReconnectMessage();

	/**
	 * Sets variable.
	 * @param aKey
	 * @param aValue
	 */
	public void receiveSetPropertyMessage(String aKey, String aValue);

	/**
	 * Takes a key and its value, the same shape as receiveSetPropertyMessage.
	 */
	public void receiveGetPropertyMessage(String aKey, String aValue);

	/**
	 * Shows disconnection window.
	 * @param aLocalIp
	 * @param aManType
	 * @param aManBuild
	 * @param normalDisconnect
	 */
	public void receiveManagerDisconnectedMessage(String aLocalIp, String aManType,
			String aManBuild, String normalDisconnect);

	/**
	 * Show response for managers sent messages.
	 * @param aResult
	 * @param aResponseTarget
	 */
	public void receiveResponseMessage(String aResult, String aResponseTarget);

	/**
	 * show on the other baseStations phase(ManagerConnectTab)
	 * @param aBsName
	 * @param aProgressTasks
	 */
	public void receiveProgressTasksMessage(String aBsName, String[] aProgressTasks);

	/**
	 * Takes no data, so an implementation can react only to the arrival itself.
	 */
	public void receiveStillAliveMessage();
	
	public void receiveManagerClosedMessage(boolean fromRestart, Map<String, String> aParameterMap, String failureReason);
	
	/**
	 * The request arrives as a ConfirmationRequestInfo, whereas the outgoing
	 * sendConfirmationRequestMessage takes a plain String map.
	 */
	public void receiveConfirmationRequestMessage(String aType, ConfirmationRequestInfo info);
	
	/**
	 * Takes the same type and String map that sendConfirmationResponseMessage writes as a type
	 * attribute and parameter elements.
	 */
	public void receiveConfirmationResponseMessage(String aType, Map<String, String> aParameterMap);
}
