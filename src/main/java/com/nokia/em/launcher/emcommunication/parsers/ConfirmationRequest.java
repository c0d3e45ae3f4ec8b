/*
 * Parses a confirmation request into a ConfirmationRequestInfo and hands it, with the request
 * type, to the listener. Requests of type certificateValidation are built wholly by
 * CertificateTextBuilder. Any other type is read as a list of base64-encoded key/value children:
 * known keys fill the dialog's icon, text, header, details and defaults, Action keys list the
 * actions, and every other key is kept for per-action lookups. parseMessage must run before
 * notifyListeners, since both fields are set only there.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.CertificateTextBuilder;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfirmationRequest extends CLParser {

    private ConfirmationRequestInfo myConfirmationRequestInfo;
    private String myType;

    @Override
    public void parseMessage(Node document) {
        // The node must carry a type attribute; its value picks the branch below and is also
        // passed on to the listener.
        myType = document.getAttributes().getNamedItem("type").getNodeValue();

        if (myType.equals("certificateValidation")) {
            myConfirmationRequestInfo = new CertificateTextBuilder(document).getConfirmationRequestInfo();
        } else {
            NodeList children = document.getChildNodes();
            String text = null;
            String header = null;
            ConfirmationRequestInfo.ICON icon = null;
            String defaultaction = null;
            String autoDefault = null;
            List<String> listOfActions = new ArrayList<String>();
            // Keys with no fixed meaning, held so each action can find its own "<id>_Mnemonic" and
            // "<id>_Text" entries.
            Map<String, String> theRest = new HashMap<String, String>();
            String details = null;

            for (int i = 0; i < children.getLength(); ++i) {
                Node child = children.item(i);
                String key = Base64.decodeToString(CLCommunicationUtils.getNodeValue(child, "key"));
                String value = Base64.decodeToString(CLCommunicationUtils.getNodeValue(child, "value"));
                // A repeated key overwrites the earlier value, except Action, which appends, so
                // actions keep the order in which they arrive.
                if (key.equals("Icon")) {
                    if (value.equals("error")) {
                        icon = ConfirmationRequestInfo.ICON.ERROR;
                    } else if (value.equals("warning")) {
                        icon = ConfirmationRequestInfo.ICON.WARNING;
                    } else {
                        // set default to be information..
                        icon = ConfirmationRequestInfo.ICON.INFO;
                    }
                } else if (key.equals("Text")) {
                    text = value;
                } else if (key.equals("Header")) {
                    header = value;
                } else if (key.equals("Action")) {
                    listOfActions.add(value);
                } else if (key.equals("Details")) {
                    details = value;
                } else if (key.equals("AutomaticDefault")) {
                    autoDefault = value;
                } else if (key.equals("DefaultAction")) {
                    defaultaction = value;
                } else {
                    theRest.put(key, value);
                }
            }
            // Icon, header, text and default action stay null when their keys are absent.
            myConfirmationRequestInfo = new ConfirmationRequestInfo(icon, header, text, defaultaction);
            if (details != null) {
                myConfirmationRequestInfo.setDetails(details);
            }
            for (String actionId : listOfActions) {
                ConfirmationAction action = new ConfirmationAction(actionId);
                // For an Action value of "OK", the entries "OK_Mnemonic" and "OK_Text" from
                // theRest supply the mnemonic and label.
                action.setMnemonic(theRest.get(actionId + "_Mnemonic"));
                action.setText(theRest.get(actionId + "_Text"));
                // Only the action whose id equals AutomaticDefault exactly is marked; with no such
                // key, none is.
                if (autoDefault != null && autoDefault.equals(actionId)) {
                    action.setAsAutomaticDefault();
                }
                myConfirmationRequestInfo.addConfirmationAction(action);
            }
        }

    }

    @Override
    public void notifyListeners(EMCommunicationListener theListener) {
        theListener.receiveConfirmationRequestMessage(myType, myConfirmationRequestInfo);

    }

}
