/*
 * Builds localized error and question messages for launcher failures. Texts come from this class's
 * resource bundle and are filled through MessageFormat with details of the newest registered
 * manager. Each create...Message method returns an ErrorInfo made of a type, header, text and
 * troubleshoot function code. Each ...forEM variant builds that ErrorInfo, merges its header and
 * text into HTML via UIUtils, and pairs the result with UserOption buttons. The action string of
 * each button (exit, close, updateSw or retryReconnect) tells the receiver what to do. One shared
 * instance is handed out through getInstance.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.launcher.ui.UIUtils;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.UserOption;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class CLMessageFactory {

    /**
     * Resolved once per instance, so every message reads from the same bundle.
     */
    private final ResourceBundle  myResourceBundle = I18n.getI18n().getBundle(getClass());
    private static CLMessageFactory theInstance ;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CLMessageFactory getInstance() {
        
        if (theInstance == null) {
            theInstance = new CLMessageFactory();
        }
        return theInstance;
    }
    
    
    private CLMessageFactory() {
        
    }
    
    /**
     * The header and the text both receive the newest manager's NE name as {0}. The result is a
     * question with no troubleshoot functions.
     */
    public ErrorInfo createCannotReconnectMessage(boolean localChanged) {

        String neName = ManagerRegistry.getInstance().getNewestManager().getNEName();
        Object[] args = new Object[] { neName };

        String header = MessageFormat.format(myResourceBundle.getString("CLModel.ReconnectionFailed_Header"), args);

        String tmp = MessageFormat.format(myResourceBundle.getString("CLModel.ReconnectionFailed_Text"), args);

        return new ErrorInfo("question", header, tmp, "", false);
    }

    /**
     * The header is formatted with the NE name. localChanged picks the local or the normal body
     * text, and both body texts are used raw, without MessageFormat.
     */
    public ErrorInfo createCannotConnectMessage(boolean localChanged) {

        String neName = ManagerRegistry.getInstance().getNewestManager().getNEName();
        Object[] args = new Object[] { neName };

        String header = MessageFormat.format(myResourceBundle.getString("CLMessageFactory.CannotConnectTo_header"), args);
        String tmp;
        if (localChanged) {
            tmp = myResourceBundle.getString("CLMessageFactory.CannotConnectTo_local");
        } else {
            tmp = myResourceBundle.getString("CLMessageFactory.CannotConnectTo_normal");
        }
                     
        return new ErrorInfo("error", header, tmp, "", false);
    }

    
    /**
     * Offers two options in list order: retry, with action retryReconnect, then exit, with action
     * close.
     */
    public CLErrorInfo createCannotReconnectMessageforEM(boolean localChanged) {

        ErrorInfo errorInfo = createCannotReconnectMessage(localChanged);
        String msg = UIUtils.formatMessageToHTML(errorInfo.getErrorHeader(), errorInfo.getErrorMessage());
        List<UserOption> userOptions = new ArrayList<UserOption>();

        userOptions.add(new UserOption(myResourceBundle.getString("CLModel.ReconnectionFailed_RetryButton_Text"), myResourceBundle.getString("CLModel.ReconnectionFailed_RetryButton_Mnemonic"), "retryReconnect"));

        userOptions.add(new UserOption(myResourceBundle.getString("CLModel.ReconnectionFailed_ExitButton_Text"), myResourceBundle.getString("CLModel.ReconnectionFailed_ExitButton_Mnemonic"), "close"));
        return new CLErrorInfo(msg, "question", userOptions);
    }

    /**
     * The header is used unformatted. The body gets {0}=NE name and {1}=short name, and
     * START_NEWEST_OR_CANCEL is attached as the troubleshoot function code.
     */
    public ErrorInfo createFileNotFoundMessage(boolean localChanged) {

        String header = myResourceBundle.getString("CLMessageFactory.FileNotFound_header");

        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

        Object[] args = new Object[] { manager.getNEName(), manager.getShortName() };
        String tmp;
        if (localChanged) {
            tmp = MessageFormat.format(myResourceBundle.getString("CLMessageFactory.FileNotFound_local"), args);
        } else {
            tmp = MessageFormat.format(myResourceBundle.getString("CLMessageFactory.FileNotFound_normal"), args);
        }
        return new ErrorInfo("error", header, tmp, ErrorInfo.START_NEWEST_OR_CANCEL, false);
    }
    
    
    /**
     * The options are update, with action updateSw, then exit.
     */
    public CLErrorInfo createFileNotFoundMessageforEM(boolean localChanged){
        
        ErrorInfo errorInfo =createFileNotFoundMessage(localChanged);
        
        String msg = UIUtils.formatMessageToHTML(errorInfo.getErrorHeader(), errorInfo.getErrorMessage());
        List<UserOption> userOptions = new ArrayList<UserOption>();

        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.FileNotFound_Update_Text"), myResourceBundle.getString("CLMessageFactory.FileNotFound_Update_Mnemonic"), "updateSw"));

        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.FileNotFound_Exit_Text"), myResourceBundle.getString("CLMessageFactory.FileNotFound_Exit_Mnemonic"), "exit"));
        return new CLErrorInfo(msg, "error", userOptions);
    }

    /**
     * Looks for the interface node whose name attribute contains the bundle's SW element text,
     * ignoring case. The message is built from that match, with the node's localIP shown when
     * present.
     */
    public ErrorInfo createLocalAddressMissingMessage(List<Node> nodes) {

        String header = myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_header");

        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

        // args[1] defaults to a single space, so {1} in the template is blank when no local IP is
        // found.
        Object[] args = new Object[] { manager.getNEName(), " " };
        XmlUtils xmlUtils = XmlUtils.getInstance();
        String name;
        String message = "";
        Node node;

        // Get the node that describes the SW element
        for (Node interfaceNode : nodes) {

            name = xmlUtils.getAttributeValue(interfaceNode, "name");
            String elementName = myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_SW_Element");
            // A node without a name attribute is skipped instead of failing.
            if (name != null && elementName != null && name.toUpperCase().contains(elementName.toUpperCase())) {
                node = xmlUtils.getNode(interfaceNode, "localIP");
                if (node != null && node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null && !node.getFirstChild().getNodeValue().equals("")) {
                    args[1] = " (" + node.getFirstChild().getNodeValue() + ") ";
                }
                // If several nodes match, the last match's message wins. args[1] is not reset
                // between matches, so an IP found in an earlier match carries over to a later
                // match that has none.
                message = MessageFormat.format(myResourceBundle.getString("CLMessageFactory.MissingLocalAddress"), args);
            }
        }
        // No matching node, including an empty list, falls back to the No_element text, formatted
        // with the same args.
        if (message.equals("")) {
            message = MessageFormat.format(myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_No_element"), args);
        }
        return new ErrorInfo("error", header, message, "", false);
    }
    
    public CLErrorInfo createLocalAddressMissingMessageforEM(List<Node> nodes){
        
        
        ErrorInfo errorInfo =createLocalAddressMissingMessage(nodes);
        
        String msg = UIUtils.formatMessageToHTML(errorInfo.getErrorHeader(), errorInfo.getErrorMessage());
        List<UserOption> userOptions = new ArrayList<UserOption>();

        // Only an exit option is offered here.
        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_Exit_Text"), myResourceBundle.getString("CLMessageFactory.MissingLocalAddress_Exit_Mnemonic"), "exit"));
        return new CLErrorInfo(msg, "error", userOptions);
    }
    
    /**
     * The body gets {0}=NE name and {1}=short name, and START_NEWEST_OR_CANCEL is attached.
     */
    public ErrorInfo createVersionUnreadableMessage() {

        String header = myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_header");
        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
        Object[] args = new Object[] { manager.getNEName(), manager.getShortName() };
        String message = MessageFormat.format(myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable"), args);
        return new ErrorInfo("error", header, message, ErrorInfo.START_NEWEST_OR_CANCEL, false);
    }
    
    /**
     * Offers update, with action updateSw, then exit.
     */
    public CLErrorInfo createVersionUnreadableMessageforEM(){
        
        ErrorInfo errorInfo =createVersionUnreadableMessage();
        
        String msg = UIUtils.formatMessageToHTML(errorInfo.getErrorHeader(), errorInfo.getErrorMessage());
        List<UserOption> userOptions = new ArrayList<UserOption>();

           
        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Update_Text"), myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Update_Mnemonic"), "updateSw"));

        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Exit_Text"), myResourceBundle.getString("CLMessageFactory.VersionInfoUnreadable_Exit_Mnemonic"), "exit"));
        return new CLErrorInfo(msg, "error", userOptions);
    }
    
    /**
     * Needs no manager data, so both texts come straight from the bundle.
     */
    public ErrorInfo createUnauthorizedMessage() {

        String header = myResourceBundle.getString("CLMessageFactory.Unauthorized_header");
        String message = myResourceBundle.getString("CLMessageFactory.Unauthorized");
        return new ErrorInfo("error", header, message, "", false);
    }
    
    public CLErrorInfo createUnauthorizedMessageforEM(){
        
        ErrorInfo errorInfo =createUnauthorizedMessage();
        
        String msg = UIUtils.formatMessageToHTML(errorInfo.getErrorHeader(), errorInfo.getErrorMessage());
        List<UserOption> userOptions = new ArrayList<UserOption>();

        // The single option uses action close rather than exit.
        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.Unauthorized_Close_Text"), myResourceBundle.getString("CLMessageFactory.Unauthorized_Close_Mnemonic"), "close"));
        return new CLErrorInfo(msg, "error", userOptions);
    }

    /**
     * add becomes argument {3} of the text via getFormattedMessage.
     */
    public ErrorInfo createNoCompatibleManagerMessage(String add) {

        return new ErrorInfo("error", myResourceBundle.getString("CLMessageFactory.NoCompatibleManagerFound_header"), getFormattedMessage(add, "CLMessageFactory.NoCompatibleManagerFound_text"), "", false);
    }
    
    /**
     * The only argument is the manager's short name, as {0}.
     */
    public ErrorInfo createIncorrectElementTypeMessage() {
        
        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
        Object[] args = new Object[] { manager.getShortName() };

        return new ErrorInfo("error", myResourceBundle.getString("CLMessageFactory.IncorrectElementType_header"), MessageFormat.format(myResourceBundle.getString("CLMessageFactory.IncorrectElementType_text"), args), "", false);
    }

    /**
     * Only an exit option is offered.
     */
    public CLErrorInfo createNoCompatibleManagerMessageforEM(String add){
        
        ErrorInfo errorInfo =createNoCompatibleManagerMessage(add);
        
        String msg = UIUtils.formatMessageToHTML(errorInfo.getErrorHeader(), errorInfo.getErrorMessage());
        List<UserOption> userOptions = new ArrayList<UserOption>();

        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.NoCompatibleManagerFound_Exit_text"), myResourceBundle.getString("CLMessageFactory.NoCompatibleManagerFound_Exit_Mnemonic"), "exit"));
        return new CLErrorInfo(msg, "error", userOptions);
    }
    
    /**
     * A question carrying UPLOAD_OR_CANCEL as its function code, with the text built through
     * getFormattedMessage.
     */
    public ErrorInfo createOnlySWDownloadPossibleMessage(String add) {

        return new ErrorInfo("question", myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_header"), getFormattedMessage(add, "CLMessageFactory.OnlySWDownloadPossible_text"), ErrorInfo.UPLOAD_OR_CANCEL, false);
    }
    
    public CLErrorInfo createOnlySWDownloadPossibleMessageforEM(String add){
        
        ErrorInfo errorInfo =createOnlySWDownloadPossibleMessage(add);
        
        String msg = UIUtils.formatMessageToHTML(errorInfo.getErrorHeader(), errorInfo.getErrorMessage());
        List<UserOption> userOptions = new ArrayList<UserOption>();

        // Unlike the other forEM methods, exit comes before updateSw in this list.
        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Exit_text"), myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Exit_Mnemonic"), "exit"));
        userOptions.add(new UserOption(myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Update_text"), myResourceBundle.getString("CLMessageFactory.OnlySWDownloadPossible_Update_Mnemonic"), "updateSw"));
        return new CLErrorInfo(msg, "question", userOptions);
    }

    /**
     * Shared argument layout for templates that take manager details: {0}=NE name, {1}=short name,
     * {2}=manager build, {3}=add, {4}=software release version. Each call asks the registry for
     * the newest manager again.
     */
    private String getFormattedMessage(String add, String key) {
        // Format message
        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
        Object[] args = new Object[] { manager.getNEName(), manager.getShortName(), manager.getManagerBuild(), add, manager.getSoftwareReleaseVersion() };

        return MessageFormat.format(myResourceBundle.getString(key), args);
    }
}
