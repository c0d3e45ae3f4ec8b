package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.model.CertificateInformation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the title, text, details and buttons for the certificate confirmation
 * panel
 * 
 */
public class CertificateTextBuilder {
	private List<Integer> myFailureReasons;
	private List<CertificateInformation> myCertificateInformation;
	private String myHeader;
	private List<String> myFailureTexts;
	private String myFooter;
	private ResourceBundle myResourceBundle;
	private final Logger myLogger;
	private ConfirmationRequestInfo.ICON myIcon;
	private final List<ConfirmationAction> myConfirmationActions = new ArrayList<ConfirmationAction>();

	/**
	 * Constructor
	 * 
	 * @param confRootNode
	 *            node whose children hold the key-value pairs of the
	 *            certificate validation
	 */
	public CertificateTextBuilder(Node confRootNode) {
		myLogger = Logger.getLogger(this.getClass());
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());

		// Each child node gives one key/value pair. If a key repeats, the last value wins.
		Map<String, String> confMap = new HashMap<String, String>();
		NodeList nodeList = confRootNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node item = nodeList.item(i);
			confMap.put(CLCommunicationUtils.getNodeValue(item, "key"),
					CLCommunicationUtils.getNodeValue(item, "value"));
		}
		buildTextBuilder(confMap);
	}

	/**
	 * 
	 * @return how to present this
	 */
	public ConfirmationRequestInfo getConfirmationRequestInfo() {
		if (myFailureReasons.contains(8)) {
			myIcon = ConfirmationRequestInfo.ICON.INFO;
		}
		else {
			myIcon = ConfirmationRequestInfo.ICON.WARNING;
		}
		myConfirmationActions.clear();
		buildNewTypeActions();
		
		final String text = getNewTypeText();
		final String details = getNewTypeDetails();

		ConfirmationRequestInfo info = new ConfirmationRequestInfo(myIcon, getHeader(), text);
		info.setDetails(details);
		for (ConfirmationAction action : myConfirmationActions) {
			info.addConfirmationAction(action);
		}

		return info;
	}

	/**
	 * Reads the failure reasons and certificate details from the given
	 * key-value map and initializes the builder with them.
	 */
	public void buildTextBuilder(Map<String, String> confMap) {
		// "certificateAmount" must be present and numeric. It fixes the array size, so every
		// certificate index found in the keys must lie in 0..amount-1.
		int i = Integer.parseInt(confMap.get("certificateAmount"));
		List<Integer> reasons = new ArrayList<Integer>();
		CertificateInformation info[] = new CertificateInformation[i];

		for (Map.Entry<String, String> e : confMap.entrySet()) {
			String key = e.getKey();
			// Every key starting with "failureReason" adds one reason. The order follows HashMap
			// iteration, not the number in the key.
			if (key.startsWith("failureReason")) {
				reasons.add(Integer.parseInt(e.getValue()));
			}
			else {
				if (!key.equals("certificateAmount")) {
					String value = e.getValue();
					// All other keys have the form "<index>_<field>". For example, "1_issuedTo"
					// sets field issuedTo on certificate 1. A key with no underscore makes the
					// substring call throw.
					int index = key.indexOf("_");
					int certificateIndex = Integer.parseInt(key.substring(0,
							index));
					String extractedKey = key.substring(index + 1);
					if (info[certificateIndex] == null) {
						info[certificateIndex] = new CertificateInformation();
					}

					// Issuer and issued-to arrive Base64-encoded. Dates, fingerprint and serial
					// number are stored as received. An unknown field is ignored, but its
					// certificate entry is still created.
					if (extractedKey.equals("issuedFrom")) {
						info[certificateIndex].setIssuer(Base64
								.decodeToString(value));
					}
					else if (extractedKey.equals("issuedTo")) {
						info[certificateIndex].setIssuedTo(Base64
								.decodeToString(value));
					}
					else if (extractedKey.equals("fromDate")) {
						info[certificateIndex].setValidFrom(value);
					}
					else if (extractedKey.equals("toDate")) {
						info[certificateIndex].setValidTo(value);
					}
					else if (extractedKey.equals("fingerPrint")) {
						info[certificateIndex].setfingerPrint(value);
					}
					else if (extractedKey.equals("serialNumber")) {
						info[certificateIndex].setSerialNumber(value);
					}
				}
			}
		}

		// An index that no key refers to stays a null entry in the list.
		init(reasons, Arrays.asList(info));
	}

	/**
	 * Constructor with information about the validation. Initializes the builder
	 * with given information and builds it.
	 * 
	 * @param failureReasons
	 *            Text to indicate why the verification of certificate cannot
	 *            proceed successfully
	 * @param certificateInformation
	 *            information about the certificate
	 */
	public CertificateTextBuilder(List<Integer> failureReasons,
			List<CertificateInformation> certificateInformation) {
		myLogger = Logger.getLogger(this.getClass());
		
		init(failureReasons, certificateInformation);
	}

	/**
	 * @return the certificateInformation
	 */
	public List<CertificateInformation> getCertificateInformation() {
		return myCertificateInformation;
	}

	/**
	 * @return a One-liner to summarise the issue
	 */
	public String getHeader() {
		return myHeader;
	}

	/**
	 * Create the actions for new type confirmation
	 */
	private void buildNewTypeActions() {
		// Reason 8 overrides all other reasons. It gives a single OK button, which carries the
		// "reject" id and returns before the separate reject button is added.
		if (myFailureReasons.contains(8)) {
			// Unexpected error: only an OK button is offered
			ConfirmationAction okAction = new ConfirmationAction("reject");
			okAction.setText(myResourceBundle
					.getString("CertificatePanel.Ok_Text"));
			okAction.setMnemonic(Integer.toString(myResourceBundle
					.getMnemonic("CertificatePanel.Ok_Mnemonic")));
			okAction.setAsAutomaticDefault();
			myConfirmationActions.add(okAction);
			return;
		}
		else if (!myFailureReasons.contains(10)
				&& !myFailureReasons.contains(9)
				&& !myFailureReasons.contains(7)
				&& (myFailureReasons.contains(4)
						|| myFailureReasons.contains(0)
						|| myFailureReasons.contains(3))) 
		{
			ConfirmationAction onceAction = new ConfirmationAction("once");
			onceAction.setText(myResourceBundle
					.getString("CertificatePanel.Once_Text"));
			onceAction.setMnemonic(Integer.toString(myResourceBundle
					.getMnemonic("CertificatePanel.Once_Mnemonic")));
			myConfirmationActions.add(onceAction);

			ConfirmationAction alwaysAction = new ConfirmationAction("always");
			alwaysAction.setText(myResourceBundle
					.getString("CertificatePanel.Always_Text"));
			alwaysAction.setMnemonic(Integer.toString(myResourceBundle
					.getMnemonic("CertificatePanel.Always_Mnemonic")));
			alwaysAction.setAsAutomaticDefault();
			myConfirmationActions.add(alwaysAction);
		}
		else {
			ConfirmationAction acceptAction = new ConfirmationAction("accept");
			acceptAction.setText(myResourceBundle
					.getString("CertificatePanel.Accept_Text"));
			acceptAction.setMnemonic(Integer.toString(myResourceBundle
					.getMnemonic("CertificatePanel.Accept_Mnemonic")));
			acceptAction.setAsAutomaticDefault();
			myConfirmationActions.add(acceptAction);
		}

		// Reject is always the last button, except in the reason-8 case.
		ConfirmationAction rejectAction = new ConfirmationAction("reject");
		rejectAction.setText(myResourceBundle
				.getString("CertificatePanel.Reject_Text"));
		rejectAction.setMnemonic(Integer.toString(myResourceBundle
				.getMnemonic("CertificatePanel.Reject_Mnemonic")));
		myConfirmationActions.add(rejectAction);
	}

	/**
	 * Provide the failure texts and the footer for presentation
	 * 
	 * @return The text in HTML format
	 */
	private String getNewTypeText() {
		StringBuilder text = new StringBuilder();
		Iterator<String> i = myFailureTexts.iterator();

		// Texts [A, B] with footer F give "-A<br>-B<br><br>F" inside the body.
		text.append("<html><head></head>" + "<body> ");
		while (i.hasNext()) {
			text.append("-");
			text.append(i.next());
			text.append("<br>");
		}

		text.append("<br>" + myFooter);
		text.append("</body></html>");

		return text.toString();
	}

	/**
	 * Get the list of texts describing the validation problems. Texts are
	 * intended to be shown as list of texts as is in the dialog.
	 * 
	 * @return may return empty list but never null
	 */
	public List<String> getTexts() {
		return myFailureTexts;
	}

	/**
	 * Get footer text for the dialog. Returns the correct footer texts
	 * according to failures.
	 * 
	 * @return footer text
	 */
	public String getFooter() {
		return myFooter;
	}

	/**
	 * A specific text can be shown to the user in the case of certain errors.
	 * 
	 * @return true if the error that occured was unexpected, otherwise false
	 */
	public boolean hasUnexpectedError() {
		return myFailureReasons.contains(8);
	}

	/**
	 * Provide the details of all certificates for presentation
	 * 
	 * @return The details as plain text, one line per property
	 */
	private String getNewTypeDetails() {
		StringBuilder details = new StringBuilder();

		// One block per certificate, in list order. Each block ends with a blank line.
		for (CertificateInformation info : myCertificateInformation) {
			details.append(myResourceBundle
					.getString("CertificatePanel.Details.IssuedTo_Text")
					+ " " + info.getIssuedTo() + "\n");
			details.append(myResourceBundle
					.getString("CertificatePanel.Details.IssuedBy_Text")
					+ " " + info.getIssuer() + "\n");
			details.append(myResourceBundle
					.getString("CertificatePanel.Details.ValidFrom_Text")
					+ " " + info.getValidFrom() + "\n");
			details.append(myResourceBundle
					.getString("CertificatePanel.Details.ValidTo_Text") + " "
					+ info.getValidTo() + "\n");
			details.append(myResourceBundle
					.getString("CertificatePanel.Details.SerialNumber_Text")
					+ " " + info.getSerialNumber() + "\n");
			details.append(myResourceBundle
					.getString("CertificatePanel.Details.Fingerprint_Text") + " "
					+ info.getFingerPrint() + "\n\n");
		}
		return details.toString();
	}

	/**
	 * Initiates the builder with given information and buids it.
	 * 
	 * @param failureReasons
	 * @param certificateInformation
	 */
	private void init(List<Integer> failureReasons,
			List<CertificateInformation> certificateInformation) {
		// The list-based constructor sets no bundle before init, and the build methods below need
		// it.
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());

		myFailureReasons = failureReasons;
		myCertificateInformation = certificateInformation;
		myFailureTexts = new ArrayList<String>();
		// All three builds read myFailureReasons, so it must be assigned before they run.
		buildHeader();
		buildTexts();
		buildFooter();
	}

	/**
	 * Create a One-liner text to indicate the reason why the verification cannot
	 * proceed. In the case of multiple errors a combined message is shown.
	 */
	private void buildHeader() {
		if (myFailureReasons.contains(8)) {
			myHeader = myResourceBundle
					.getString("CertificatePanel.Header.Unexpected_Text");
		}
		else {
			// Only reasons that survive the suppression rules below are counted. Exactly one
			// survivor gets its own header. Zero or several get the combined header, so {9} alone,
			// where nothing is counted, also gets the combined header.
			int reasonCount = 0;
			int resolvedReason = 0;
			for (Integer reason : myFailureReasons) {
				myLogger.debug("Certificate fail reason: " + reason);
				// Reasons 9 and 10 are not counted on their own
				if (reason == 9 || reason == 10) {
					myLogger.debug("No reason for " + reason);
					continue;
				}
				// 4 is dropped only when both 9 and 7 are present. 0 is dropped by 7 or 4, and 3
				// is dropped by 7 or 0. For example, {0, 4} counts only 4, and {0, 3} counts only
				// 0.
				if (reason == 4 
						&& (myFailureReasons.contains(9) &&
							myFailureReasons.contains(7)))
				{
					myLogger.debug("No reason for " + reason + " contains 9, 7");
					continue;
				}
				if (reason == 0 
						&& myFailureReasons.contains(7)) 
				{
					myLogger.debug("No reason for " + reason + " contains 7");
					continue;
				}
				if (reason == 3 
						&& myFailureReasons.contains(7)) 
				{
					myLogger.debug("No reason for " + reason + " contains 7");
					continue;
				}
				if (reason == 3 
						&& myFailureReasons.contains(0)) 
				{
					myLogger.debug("No reason for " + reason + " contains 0");
					continue;
				}
				if (reason == 0
						&& myFailureReasons.contains(4)) 
				{
					myLogger.debug("No reason for " + reason + " contains 4");
					continue;
				}
				reasonCount++;
				resolvedReason = reason;
			}

			if (reasonCount == 1) {
				// A lone surviving 0 together with 9 uses the missing-CA header instead of the
				// header for 0.
				if (resolvedReason == 0
					&& myFailureReasons.contains(9)) {
					myHeader = myResourceBundle.getString("CertificatePanel.Header.CA.Missing_Text");
				}
				else {
					myHeader = getFailureHeader(resolvedReason);
				}
			}
			else {
				myHeader = myResourceBundle.getString("CertificatePanel.Header.Combined_Text");
			}
		}
	}

	/**
	 * Create the correct footer text to tell what happens if the verification
	 * does not proceed.
	 */
	private void buildFooter() {
		// The checks go in order of precedence: 8 first, then 7 or 9, then 0, 3 or 4. So {0, 7}
		// gets the plain accept footer, not the offered one.
		if (myFailureReasons.contains(8)) {
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Unexpected_Text");
		}
		else if (myFailureReasons.contains(7)
				|| myFailureReasons.contains(9))
		{
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Accept_Text");
		}
		else if (myFailureReasons.contains(3)
				|| myFailureReasons.contains(4)
				|| myFailureReasons.contains(0)) 
		{
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Accept.Offered_Text");
		}
		else {
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Accept_Text");
		}
	}

	/**
	 * Set the texts into a list to describe the valudation problems. The details
	 * of the texts are defined by particular results of the validation.
	 */
	private void buildTexts() {
		// 7 and 9 each suppress the later CA-related texts. The missing-CA text for 3 is added
		// only when 7, 9 and 0 are all absent, which keeps the same text from being added twice
		// alongside 9.
		boolean skipCaRelatedTexts = false;
		boolean setCAChainProblem = false;
		if (myFailureReasons.contains(8)) {
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.Unexpected_Text"));
			return;
		}
		if (myFailureReasons.contains(7)) {
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.SelfSigned_Text"));
			skipCaRelatedTexts = true;
		}
		if (myFailureReasons.contains(9)) {
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Missing_Text"));
			setCAChainProblem = true;
		}
		if (myFailureReasons.contains(3)
				&& !skipCaRelatedTexts && !setCAChainProblem
				&& !myFailureReasons.contains(0)) {
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Missing_Text"));
		}
		if (myFailureReasons.contains(5)
				|| myFailureReasons.contains(6)) {
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.BTS.Expired_Text"));
		}
		if (myFailureReasons.contains(1)
				|| myFailureReasons.contains(2)) {
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Expired_Text"));
		}
		// {0, 4} gives a single verify text, because this check runs once for both reasons.
		if (!setCAChainProblem && !skipCaRelatedTexts 
				&& (myFailureReasons.contains(4)
						|| myFailureReasons.contains(0))) 
		{
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Verify_Text"));
		}
	}

	/**
	 * Defines the correct header according to the failure reason.
	 * 
	 * @param reason
	 *            error that occurred
	 * @return correct header text
	 */
	private String getFailureHeader(int reason) {
		// 8, 9 and 10 never reach this method because buildHeader handles them first. Any value
		// outside 0..7 falls to the combined header.
		switch (reason) {
			case 0:
				return myResourceBundle.getString("CertificatePanel.Header.CA.Verify_Text");
			case 1:
				return myResourceBundle.getString("CertificatePanel.Header.CA.Expired_Text");
			case 2:
				return myResourceBundle.getString("CertificatePanel.Header.CA.Expired_Text");
			case 3:
				return myResourceBundle.getString("CertificatePanel.Header.CA.Missing_Text");
			case 4:
				return myResourceBundle.getString("CertificatePanel.Header.CA.Verify_Text");
			case 5:
				return myResourceBundle.getString("CertificatePanel.Header.BTS.Expired_Text");
			case 6:
				return myResourceBundle.getString("CertificatePanel.Header.BTS.Expired_Text");
			case 7:
				return myResourceBundle.getString("CertificatePanel.Header.SelfSigned_Text");
			default:
				return myResourceBundle.getString("CertificatePanel.Header.Combined_Text");
		}
	}

}
