package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.ui.confirmation.ConfirmationPanel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PButtonPane;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.layout.RowAlignLayout;
import com.nokiasiemens.widgets.util.SystemUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Various UI Utilities.
 */
public class UIUtils {
    /**
     * Loaded once per class, so messages built here use this bundle, while ConfirmationPanel loads
     * its own bundle.
     */
    private static ResourceBundle theResourceBundle = I18n.getI18n().getBundle(UIUtils.class);
    /**
     * Both colours are read once when the class loads. A later look and feel change is not
     * reflected. Both keys must resolve to a colour before first use, because colorToHexString
     * reads the channels without a null check.
     */
    private static final String theHeaderColor = colorToHexString(UIManager.getColor("Label.systemForeground"));
    private static final String theTextColor = colorToHexString(UIManager.getColor("Label.valueTextForeground"));

    /**
     * Create component for displaying info, warning or error messages.
     * @param messageInfo information on the actual message to show to user.
     * @param model The Client Launcher's underlying mode. Used to send a response for
     *        a confirmation request.
     * @param panelView The panel view that is displaying the confirmation. 
     * @return Component to display message.
     */
    public static Component formatErrorMessage(ErrorInfo messageInfo, 
                                               final CLModel model,
                                               final CLPanelView panelView) {
        // Runs before the ConfirmationInfo check. A ConfirmationInfo not yet flagged as HTML comes
        // back as a new plain ErrorInfo, so it is shown as an ordinary message rather than a
        // ConfirmationPanel.
        messageInfo = formatMessageToHTML(messageInfo);
        ImageIcon theErrorIcon = null;
        // Every type other than "info" or "warning", including unknown ones, gets the error icon.
        // The type must not be null.
        if (messageInfo.getErrorType().equals("info")) {
            theErrorIcon = theResourceBundle.getImageIcon("CLModel.message.info");
        } else if (messageInfo.getErrorType().equals("warning")) {
            theErrorIcon = theResourceBundle.getImageIcon("CLModel.message.warning");
        } else {
            theErrorIcon = theResourceBundle.getImageIcon("CLModel.message.error");
        }

        // The icon chosen above is not passed on; ConfirmationPanel picks its icon from the
        // request itself.
        if (messageInfo instanceof ConfirmationInfo) {
            return new ConfirmationPanel((ConfirmationInfo) messageInfo, 
                                         model,
                                         panelView);
        }

        JButton theUpdateButton = null;
        JButton theCancelButton = null;
        // An empty value means no buttons. The value must not be null. Only UPLOADCANCEL and
        // STARTNEWESTANDCANCEL add a cancel button, so a cancel button never exists without an
        // update button.
        if (!messageInfo.getTroubleshootFunctions().equals("")) {
            theUpdateButton = new JButton();
            if (messageInfo.getTroubleshootFunctions().equals("ONLYCWDOWNLOAD")) {
                theUpdateButton.setText(theResourceBundle.getString("SWUpdateAction"));
                theUpdateButton.setMnemonic(theResourceBundle.getMnemonic("SWUpdateAction_mnemonic"));
            } else if (messageInfo.getTroubleshootFunctions().equals("TROUBLESHOOT")) {
                theUpdateButton.setText(theResourceBundle.getString("TroubleShootAction"));
                theUpdateButton.setMnemonic(theResourceBundle.getMnemonic("TroubleShootAction_mnemonic"));
            } else if (messageInfo.getTroubleshootFunctions().equals("UPLOADCANCEL") || 
                messageInfo.getTroubleshootFunctions().equals("STARTNEWESTANDCANCEL")) {
                theUpdateButton.setText(theResourceBundle.getString("SWUpdateAction"));
                theUpdateButton.setMnemonic(theResourceBundle.getMnemonic("SWUpdateAction_mnemonic"));
                theCancelButton = new JButton();
                theCancelButton.setText(theResourceBundle.getString("CancelAction"));                
            } 

            // Listeners are attached in a second pass that tests the same values as the labelling
            // chain above. Keep both chains in step when adding a value.
            if (messageInfo.getTroubleshootFunctions().equals("ONLYCWDOWNLOAD")) {
                theUpdateButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        model.sendOnlySWDownloadMessage();
                    }
                });                
            } else if (messageInfo.getTroubleshootFunctions().equals("TROUBLESHOOT")) {
                theUpdateButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        model.sendTroubleshootMessage();
                    }
                });
            } else if (messageInfo.getTroubleshootFunctions().equals("UPLOADCANCEL")) {
                theUpdateButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        // The event source is the anonymous listener, not the panel view.
                        final GuiEvent guiEvent = new GuiEvent(this, "continue_starting_em");
                        panelView.fireGuiEvent(guiEvent);
                    }
                });                
            } else if (messageInfo.getTroubleshootFunctions().equals("STARTNEWESTANDCANCEL")) {
                theUpdateButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        final GuiEvent guiEvent = new GuiEvent(this, "start_newest_manager");
                        panelView.fireGuiEvent(guiEvent);
                    }
                });                
            }
            
            if (theCancelButton != null) {
                ActionListener cancelListener = new ActionListener() { 
                    public void actionPerformed(ActionEvent actionEvent) {
                        // The other buttons are re-enabled before the model drops its progress
                        // tasks.
                        final GuiEvent enableButtonsGuiEvent = new GuiEvent(this, "enable_buttons");
                        panelView.fireGuiEvent(enableButtonsGuiEvent);
                        model.clearProgressTasks();
                    }
                };
                theCancelButton.addActionListener(cancelListener);
                // Escape runs the same listener as a click while the window has focus.
                theCancelButton.registerKeyboardAction(cancelListener,
                                                       KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0),
                                                       JComponent.WHEN_IN_FOCUSED_WINDOW);
            }            
        }

        JPanel thePanel = new JPanel();
        thePanel.setLayout(new BorderLayout());
        thePanel.setOpaque(false);
            
        JLabel theErrorLabel = new PLabel(theErrorIcon);
        theErrorLabel.setBorder(BorderFactory.createEmptyBorder(3, 6, 12, 12));
        // A label placed WEST would be stretched to the message height and its icon centred.
        // Parking it NORTH of its own BorderLayout keeps the icon at the top of a multi-row
        // message.
        JPanel theVerticalTopAlignedPanel = new JPanel(new BorderLayout());
        theVerticalTopAlignedPanel.setOpaque(false);
        theVerticalTopAlignedPanel.add(theErrorLabel, BorderLayout.NORTH);
        thePanel.add(theVerticalTopAlignedPanel, BorderLayout.WEST);
                    
        PLabel theInfoOrErrorMsgLabel = new PLabel(messageInfo.getErrorMessage());
        theInfoOrErrorMsgLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
        theInfoOrErrorMsgLabel.setAutoTooltipEnabled(false);
        thePanel.add(theInfoOrErrorMsgLabel, BorderLayout.CENTER);

        // The count is 0, 1 (update only) or 2 (update and cancel). Because cancel implies update,
        // index 1 is filled only when index 0 is.
        int count = 0;
        if (theUpdateButton != null) {
            count++;
        }
        if (theCancelButton != null) {
            count++;
        }

        if (count > 0) {
            AbstractButton[] buttons = new AbstractButton[count];
            if (theUpdateButton != null) {
                buttons[0] = theUpdateButton;
            }
            if (theCancelButton != null) {
                buttons[1] = theCancelButton;
            }            
            JPanel theButtonPanel = new PButtonPane();
            theButtonPanel.setLayout(new RowAlignLayout(12, 12, 0));
            // Buttons are added in array order, so update always precedes cancel.
            for (int cc = 0; cc < buttons.length; cc++) {
                theButtonPanel.add(buttons[cc], BorderLayout.WEST);
            }
            theButtonPanel.setBorder(BorderFactory.createEmptyBorder(12, 39, 0, 0));
            theButtonPanel.setOpaque(false);
            thePanel.add(theButtonPanel, BorderLayout.SOUTH);            
        }

        return thePanel;
    }

    /**
     * Format ErrorInfo object to HTML formatted text.
     * @param errorInfo Error to display. 
     * @return formatted ErrorInfo.
     */
    private static ErrorInfo formatMessageToHTML(ErrorInfo errorInfo) {
        // A plain message has its header and body merged into one HTML body. The header field is
        // cleared and the flag set so the result is not converted again.
        if (!errorInfo.isHTMLFormatted()) {            
            String errorBody = errorInfo.getErrorMessage();
            String errorMsg = formatMessageToHTML(errorInfo.getErrorHeader(), errorBody);
            return new ErrorInfo(errorInfo.getErrorType(),
                                 "",
                                 errorMsg,
                                 errorInfo.getTroubleshootFunctions(), 
                                 true);
        } 
        // Already formatted input is changed in place and the same instance is returned, so the
        // caller's object changes too.
        checkFormatting(errorInfo);
        return errorInfo;
    }
    
    /**
     * Checks HTML formatting. 
     * Preformatted body text is extracted and wrapped (45 chars per row).
     * Bolded title is applied to &lt;h3&gt;-tagged text. 
     * Color of font is changed for title.
     * @param errorInfo Error info to format.
     */
    private static void checkFormatting(ErrorInfo errorInfo) {
        String errorBody; 
        if (errorInfo instanceof ConfirmationInfo) {
            // Confirmations keep their text in the request info, and the result is written back
            // there at the end.
            errorBody = ((ConfirmationInfo) errorInfo).getConfirmationRequestInfo().getText();
        } else {
            errorBody = errorInfo.getErrorMessage();    
        }
        // If "<body>" occurs, "</body>" must follow it. The +6 skips the opening tag itself. The
        // enclosed text is re-wrapped with <br> at 45 columns.
        if (errorBody.contains("<body>")) { 
            String body = errorBody.substring(errorBody.indexOf("<body>") + 6, 
                                              errorBody.indexOf("</body>"));
            errorBody = errorBody.replace(body, TextUtils.textWrap(body, "<br>", 45));    
        }
        
        String boldedHeader = "<font color=\"" + theHeaderColor + "\"><b>";
        String boldedHeaderEnd = "</b></font><br><br>";
        // A heading is styled only when its opening and closing tags use the same case. A mixed
        // pair such as "<h3>...</H3>" is left unchanged. Each heading becomes bold text in the
        // header colour followed by a blank line.
        if (errorBody.contains("<h3>") && errorBody.contains("</h3>")) {
            errorBody = errorBody.replace("<h3>", boldedHeader).replace("</h3>", boldedHeaderEnd);
        }
        if (errorBody.contains("<H3>") && errorBody.contains("</H3>")) {
            errorBody = errorBody.replace("<H3>", boldedHeader).replace("</H3>", boldedHeaderEnd);
        }
        if (errorInfo instanceof ConfirmationInfo) {
            ((ConfirmationInfo) errorInfo).getConfirmationRequestInfo().setText(errorBody);
        } else {
            errorInfo.setErrorMessage(errorBody);    
        }
    }

    /**
     * Formats a error message text into HTML, for displaying multirow message
     * that is wrapping text.
     * @param headerText the String containing the header to be formatted.
     * @param bodyText the String containing the body to be formatted in the message.
     * @return String containing formatted message in HTML.
     */
    public static String formatMessageToHTML(String headerText, String bodyText) {  
        // Both widths are in characters, not pixels.
        final int HEADER_MAX_WIDTH = 45;
        final int TEXT_MAX_WIDTH = 45;
        final int NUMBER_OF_ROWS = 13;
        String printedBody = "";
        String head = "";
        String body = "";
        int numberOfLines = 0;

        // limit the header to the minimum of the size and the maximum length of the header
        if (headerText.length() > HEADER_MAX_WIDTH) {
            // Longer headers are cut, not wrapped. A 60-character header keeps its first 45.
            head = headerText.substring(0, HEADER_MAX_WIDTH);
        } else {
            head = headerText;
        }
            
        String printedHead = "";
        String out = "";
        String front = "";
        String subOut = "";

        // The body is split on "\n" and at most 13 rows are emitted; text beyond that is dropped
        // without notice. An empty line between two newlines still uses a row. An empty body emits
        // no rows.
        while (bodyText.length() > 0 && numberOfLines < NUMBER_OF_ROWS) {
            if (bodyText.indexOf("\n") != -1) {
                out = bodyText.substring(0, bodyText.indexOf("\n"));
                bodyText = bodyText.substring(bodyText.indexOf("\n") + 1);
            } else {
                out = bodyText;
                bodyText = "";
            }
            
            while (out.length() > TEXT_MAX_WIDTH && numberOfLines < NUMBER_OF_ROWS) {
                // A line breaks at the last space within its first 45 characters, or is hard-cut
                // at 45 if there is none past the first character. The space stays at the start
                // of the remainder. An unspaced 100-character line takes rows of 45, 45 and 10.
                if (out.substring(0, TEXT_MAX_WIDTH).lastIndexOf(" ") > 0) {
                    front = out.substring(0, out.substring(0, TEXT_MAX_WIDTH).lastIndexOf(" "));
                } else {
                    front = out.substring(0, TEXT_MAX_WIDTH);
                }
                body += front + "<br>";
                out = out.substring(front.length());
                ++numberOfLines;
            }
                
            // The final piece of a line is added only while rows remain, so a line cut off by the
            // limit loses its tail.
            if (numberOfLines < NUMBER_OF_ROWS) {
                body += out + "<br>";
                ++numberOfLines;
            }
        }
        return "<html>"
              + "<body>"
              + "<font color=\"" + theHeaderColor + "\"><b>"
              + head 
              + "</b></font><br><br>"
              + "<font color=\"" + theTextColor + "\">"
              + body
              + "</font>"
              + "</body>" 
              + "</html>";
    }

    /**
     * Util that closes the Java splash screen (no-op if not supported).
     * Splash screen stays open during VM session until closed.
     */
    public static final void closeSplashScreen(Object thisObject) {
        // Reflection keeps this class loadable where java.awt.SplashScreen does not exist.
        if (SystemUtils.isAfterJava15()) {
            try {
                Class splashScreenClass = Class.forName("java.awt.SplashScreen");
                // getSplashScreen is static, so the receiver passed to invoke is ignored. It
                // returns null when no splash screen was shown.
                Object splashScreenObj = splashScreenClass.getMethod("getSplashScreen").invoke(thisObject);
                if (splashScreenObj != null) {
                    splashScreenClass.cast(splashScreenObj).getClass().
                        getMethod("close").invoke(splashScreenObj);
                }
            } catch (Exception fail) {
                // splash screen not supported or not available
            }
        }
    }
    
    /**
     * Converts a Color object into a hexadecimal String which can be used in HTML.
     * @param color Color to convert.
     * @return hexadecimal representation of the color.
     */
    private static final String colorToHexString(Color color) {
        // Alpha is ignored and hex digits are lowercase. Color(10, 200, 5) gives "#0ac805".
        return "#" + addZeros(Integer.toHexString(color.getRed()))
            + addZeros(Integer.toHexString(color.getGreen()))
            + addZeros(Integer.toHexString(color.getBlue()));
    }

    /**
     * Adds zeros to the beginning of the color hexadecimal value in order to
     * get a fixed length for each component.
     * @param color String color to enlarge, if needed.
     * @return enlarged string.
     */
    private static String addZeros(String color) {
        StringBuilder colorStr = new StringBuilder(color);
        // Channels are 0 to 255, so at most one zero is added: "5" becomes "05".
        while (colorStr.length() < 2) {
            colorStr.insert(0, "0");
        }
        return colorStr.toString();
    }

}
