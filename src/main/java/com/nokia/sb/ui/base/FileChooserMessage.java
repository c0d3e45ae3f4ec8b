/*
 * Carries a validation result from a FileSelectionListener to DefaultFileChooser: a title, an
 * optional headline, text, a display type and an optional extra action. The shared
 * EMPTY_VALID_MESSAGE marks success and is recognised by identity.
 */
package com.nokia.sb.ui.base;

import javax.swing.Action;

/**
 * Class used to transfer information from FileSelectionListener
 */
public class FileChooserMessage {

	public enum MessageType{
		BALLOON,
		MESSAGE_BOX;
	}

	/**
	 * Built by the private constructor, so it keeps the field defaults: null type and title, empty
	 * text and the headline "Valid".
	 */
	public static FileChooserMessage EMPTY_VALID_MESSAGE = new FileChooserMessage();
	private MessageType myMessageType;
	private String myTitle;
	private String myText = "";
	private String myHeadLine = "Valid";
	private Action myAction;

	private FileChooserMessage() {
	}

	public FileChooserMessage(String aTitle, String aText, MessageType aMessageType, Action aAction) {
		this(aTitle, aText, aMessageType);
		myAction = aAction;
	}

	/**
	 * Constructor for the file chooser message.
	 * @param aText - Text that is shown has no effect in balloon message.
	 * @param aMessageType - Showed message type
	 */
	public FileChooserMessage(String aTitle, String aText, MessageType aMessageType) {
		myText = aText;
		myTitle = aTitle;
		myMessageType = aMessageType;
		// Public constructors clear the default headline; the overloads that take a headline set
		// it again after delegating here.
		myHeadLine = "";
	}

	public FileChooserMessage(String aTitle, String aHeadLine, String aText, MessageType aMessageType, Action aAction) {
		this(aTitle, aText, aMessageType, aAction);
		myHeadLine = aHeadLine;
	}

	public FileChooserMessage(String aTitle, String aHeadLine, String aText, MessageType aMessageType) {
		this(aTitle, aText, aMessageType);
		myHeadLine = aHeadLine;
	}

	public MessageType getMessageType() {
		return myMessageType;
	}

	public String getTitle() {
		return myTitle;
	}

	public String getText() {
		return myText;
	}

	public Action getAction() {
		return myAction;
	}

	public String getHeadline() {
		return myHeadLine;
	}

	@Override
	public String toString() {
		// For the valid message this gives "Valid - ".
		return myHeadLine + " - " + myText;
	}
}
