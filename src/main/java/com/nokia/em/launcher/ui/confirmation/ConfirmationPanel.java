/*
 * Builds the panel that shows one server confirmation request. It has an icon picked from the
 * request's icon kind, a title above the message text, an optional link that shows the request
 * details in an info tip, and one button per confirmation action. The constructor stores the info,
 * model and view, then calls buildUI once. A click on any action button disables every button in
 * the pane and sends that action's name to the model under the request type. It then fires a
 * GuiEvent on the panel view.
 */
package com.nokia.em.launcher.ui.confirmation;

import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.ui.CLPanelView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokiasiemens.laf.NetLookAndFeel;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PButtonPane;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.hyperlink.Hyperlink;
import com.nokiasiemens.widgets.infotip.InfoTip;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Extensible component that user can use to show information from the server
 * to the client. This simple rendering of the components uses just a set of
 * buttons with listeners that would fire an event with type ("userResponse", 
 * buttonPressed_name).
 */
public class ConfirmationPanel extends JPanel {
    /**
     * Read again at click time: the request type picks the response and event, and the details
     * fill the info tip.
     */
    private final ConfirmationInfo myConfirmationInfo;
    private final CLModel myModel;
    private final CLPanelView myPanelView;
    private final ResourceBundle myResourceBundle;
    /**
     * Set only at the end of buildUI, after the button listeners are made. The listeners read it
     * only when clicked, so by then it holds the finished pane.
     */
    private PButtonPane myButtonPane;

    /**
     * Constructor
     * @param confirmationInfo information on the confirmation to show to user.
     * @param model The Client Launcher's underlying mode. Used to send a response for
     *        a confirmation request.
     * @param panelView The panel view that is displaying the confirmation.
     */
    public ConfirmationPanel(final ConfirmationInfo confirmationInfo,
                             final CLModel model,
                             final CLPanelView panelView) {
        myConfirmationInfo = confirmationInfo;
        myModel = model;
        myPanelView = panelView;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        // Must come last, since buildUI reads the bundle, the confirmation info and the other
        // fields set above.
        buildUI();
    }

    private void buildUI() {
        // The gap under the title grows with the look-and-feel font size increment: 16 by default,
        // 19 for an increment of 2 and 21 for 4. Any other increment keeps 16.
        int verticalSpacing = 16;
        if (NetLookAndFeel.getFontSizeIncrement() == 2) {
            verticalSpacing = 19;
        } else if (NetLookAndFeel.getFontSizeIncrement() == 4) {
            verticalSpacing = 21;
        }
        final ConfirmationRequestInfo confirmation = myConfirmationInfo.getConfirmationRequestInfo();
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setOpaque(false);

        // If the request's icon is none of the three kinds, for example null, this stays null and
        // the label below shows no image.
        ImageIcon theErrorIcon = null;
        final ConfirmationRequestInfo.ICON icon = confirmation.getIcon();
        if (icon == ConfirmationRequestInfo.ICON.WARNING) {
            theErrorIcon = myResourceBundle.getImageIcon("CLModel.message.warning");
        } else if (icon == ConfirmationRequestInfo.ICON.ERROR) {
            theErrorIcon = myResourceBundle.getImageIcon("CLModel.message.error");
        } else if (icon == ConfirmationRequestInfo.ICON.INFO) {
            theErrorIcon = myResourceBundle.getImageIcon("CLModel.message.info");
        }

        JPanel thePanel = new JPanel();
        thePanel.setLayout(new BorderLayout());
        thePanel.setOpaque(false);

        JLabel theErrorLabel = new PLabel(theErrorIcon, SwingConstants.LEFT);
        theErrorLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 12, 12));
        // Putting the icon at NORTH of a nested BorderLayout keeps it at the top when the text
        // beside it is taller.
        JPanel theVerticalTopAlignedPanel = new JPanel(new BorderLayout());
        theVerticalTopAlignedPanel.setOpaque(false);
        theVerticalTopAlignedPanel.add(theErrorLabel, BorderLayout.NORTH);
        thePanel.add(theVerticalTopAlignedPanel, BorderLayout.WEST);

        JPanel textPanel = new PPanel();
        textPanel.setLayout(new BorderLayout());
        textPanel.setOpaque(false);
        
        PLabel title = new PLabel(confirmation.getHeaderText());
        title.setLabelType(ClientProperties.LABEL_TITLE);
        title.setAutoTooltipEnabled(false);
        // The bottom empty border uses verticalSpacing as the gap between the title and what
        // follows.
        title.setBorder(BorderFactory.createEmptyBorder(0, 0, verticalSpacing, 0));
        textPanel.add(title, BorderLayout.NORTH);
                
        PLabel theInfoOrErrorMsgLabel = new PLabel(confirmation.getText());
        theInfoOrErrorMsgLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
        theInfoOrErrorMsgLabel.setAutoTooltipEnabled(false);
        // The text goes SOUTH so the CENTER slot stays free. When details exist, the link is put
        // there, between title and text.
        textPanel.add(theInfoOrErrorMsgLabel, BorderLayout.SOUTH);
        
        thePanel.add(textPanel, BorderLayout.CENTER);
        
        // get the confirmation actions (buttons) from the confirmation info object.
        List actionList = confirmation.getConfirmationActions();

        // Used only to size the button list; the loop itself runs on the iterator.
        final int numberOfElements = actionList.size();
        Iterator actionIter = actionList.iterator();

        List buttonList = new ArrayList(numberOfElements);
        while (actionIter.hasNext()) {
            final ConfirmationAction action = (ConfirmationAction)actionIter.next();
            final String name = action.getName();
            final String text = action.getText();
            final String mnemonic = action.getMnemonic();

            // The button shows the action's text if it is non-empty, otherwise its name. Only the
            // name is ever sent back as the response.
            String actionName = name;
            if (text != null && text.length() > 0) {
                actionName = text;
            }

            JButton button = new JButton(actionName);

            if (mnemonic != null && mnemonic.length() > 0) {
                try {
                    // The mnemonic is first read as a numeric key code, so "83" gives key code 83.
                    // A value that is not a number, such as "save", falls to the catch and uses
                    // its upper-cased first character, 'S'.
                    button.setMnemonic(Integer.parseInt(mnemonic));
                } catch (NumberFormatException nfe) {
                    // not a key code: use the first character as the mnemonic
                    button.setMnemonic((int)Character.toUpperCase(mnemonic.charAt(0)));
                }
            }

            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // Every button in the pane is disabled first, so once one action is chosen the
                    // user cannot click another on this panel.
                    Component[] buttons = myButtonPane.getComponents();
                    for (int cc = 0; cc < buttons.length; cc++) {
                        buttons[cc].setEnabled(false);
                    }

                    // The map holds a single entry: key "userResponse", value the action's name,
                    // not its label.
                    Map userResponseMap = new HashMap();
                    userResponseMap.put("userResponse", name);
                    myModel.sendConfirmationResponse(myConfirmationInfo.getConfirmationRequestType(),
                                                     userResponseMap);
                    
                    // For certificate validation, the action named "reject" is the rejection and fires
                    // its own event. Every other name or request type fires confirmation_response.
                    if (myConfirmationInfo.getConfirmationRequestType().equals("certificateValidation") &&
                        name.equals("reject")) {
                        // Here this is the anonymous ActionListener, so the listener, not the
                        // panel, is the event source. The same holds for the event below.
                        final GuiEvent guiEvent = new GuiEvent(this, "certificate_response_reject");
                        myPanelView.fireGuiEvent(guiEvent);
                    } else {
                        final GuiEvent guiEvent = new GuiEvent(this, "confirmation_response");
                        myPanelView.fireGuiEvent(guiEvent);
                    }
                }
            });

            buttonList.add(button);

            // A final copy so the Runnable below can capture it.
            final JButton someButton = button;
            
            // Give the default action's button the focus
            if (confirmation.getDefaultActionName() != null && confirmation.getDefaultActionName().equals(action.getName())) {
                // The focus request is deferred until pending events have been handled. If no
                // default name is set, no button asks for focus. If several actions share the
                // default name, each queues a request, and the last one runs last.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (someButton != null) {
                            someButton.requestFocusInWindow();
                        }
                    }
                });
            }
        }
        // The link is added whenever details are non-null, even when the details are an empty
        // string.
        if (confirmation.getDetails() != null) {
            final Hyperlink viewCertificateButton = new Hyperlink(myResourceBundle.getString("CertificatePanel.Show.Details_Text"));
            viewCertificateButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    JPanel contentPanel = new JPanel();
                    contentPanel.setBackground(Color.WHITE);
                    contentPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
                    contentPanel.setLayout(new BorderLayout());
                    contentPanel.add(getConfirmationDetails());
                    
                    // Show the details in an info tip
                    InfoTip theInfoTip = new InfoTip(viewCertificateButton, contentPanel) {
                        // Offsets the tip left by 24 and up by its own preferred height plus 6. A
                        // tip 100 pixels high gets (-24, -106).
                        public Point getPreferredLocation() {
                            Point thePoint = new Point();
                            thePoint.x = -24;      // x
                            thePoint.y = -getPreferredSize().height - 6;   // y
                            return thePoint;
                        }
                    };
                    theInfoTip.setDisplayStrategy(3);
                    theInfoTip.show();
                }
            });
            JPanel theVerticalBottomAlignedPanel = new JPanel(new RowAlignLayout(0, 0, 0));
            theVerticalBottomAlignedPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 12, 0));
            theVerticalBottomAlignedPanel.setOpaque(false);
            theVerticalBottomAlignedPanel.add(viewCertificateButton, BorderLayout.WEST);
            // Fills the CENTER slot left free above, so the link sits between the title and the
            // message text.
            textPanel.add(theVerticalBottomAlignedPanel, BorderLayout.CENTER);       
        }
        
        // The buttons keep the order of the action list. This pane is the only reference the click
        // listeners use to disable them.
        AbstractButton[] buttons = new AbstractButton[buttonList.size()];
        buttonList.toArray(buttons);
        myButtonPane = new PButtonPane(buttons, null, null);
        myButtonPane.setBorder(BorderFactory.createEmptyBorder(0, 28, 0, 0));
        myButtonPane.setOpaque(false);        
        
        thePanel.add(myButtonPane, BorderLayout.SOUTH);

        add(thePanel);
    }

    /**
     * Returns the confirmation details as a component.
     * @return JTextArea containing confirmation details
     */
    private Component getConfirmationDetails() {
        // A new text area is built from the request details on each click, so every info tip gets
        // its own component.
        JTextArea textArea = new JTextArea(myConfirmationInfo.getConfirmationRequestInfo().getDetails());
        return textArea;
    }

}
