package com.nokia.sb.ui.dialog;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.sitemgr.gui.DialogStateEvent;
import com.nokia.em.sitemgr.gui.IOptionDialogStateListener;
import com.nokiasiemens.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Static generic confirmation dialogs. Similar to JOptionPane in functionality, 
 * but ensures localized buttons.
 * 
 * <p>The buttons are localized with the resource bundle of this class.</p>
 */
public final class StaticDialogs
{
    
    /**
     * Same values as the JOptionPane message-type constants of the same names.
     */
    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int QUESTION_MESSAGE = 3;
    public static final int PLAIN_MESSAGE = -1;

    /**
     * Loaded once when the class is initialised and used for every button label and for the cancel
     * text.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(StaticDialogs.class);

    public static final int DEFAULT_BUTTON_NONE = -1;
    /**
     * Bundle key prefix; the returned cancel text is looked up as this value plus "_Text".
     */
    public static final String CANCEL_BUTTON = "CancelButton";

    /** Utility class, hence private */
    private StaticDialogs()
    {
        // intentionally blank
    }

    /**
     * The button must already carry its name when this runs, so callers set the name first.
     */
    private static void localizeButton(JButton button)
    {
        // One shared localizer is looked up and given this class's bundle on every call.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(theRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
    }

    /**
     * This method creates an option dialog with the given buttons.
     * @param message The message/question to inform/ask from the user.
     * @param allButtons The array of buttons to be added into the dialog. The names of the
     *   buttons will be used for the buttons. So, if you want to create a set of "Yes" and "No" buttons,
     *   then the value of this parameter could be: new String[] { YES_BUTTON, NO_BUTTON }.
     * @param defaultButtonIndex The index of the button which is the default choice. Most often, this
     *   is the value which represents the most common answer. Setting this value to {@link #DEFAULT_BUTTON_NONE}
     *   indicates that there is no default button.
     * @param helpActionListener If this is not null, then a Help button is added to the dialog,
     *   and this parameter is the listener which is listening to the Help button.
     * @return The option pane, without showing it.
     */
    public static JOptionPane getConfirmationDialogWindow(String headline, String message,
        String[] allButtons, final int defaultButtonIndex, ActionListener helpActionListener)
    {
        // Only message and buttons are checked here; headline may be null and the title is checked
        // by the showing overload.
        if (message == null || allButtons == null || allButtons.length == 0)
            throw new IllegalArgumentException(
                "Cannot instantiate dialog without buttons, title or message");

        Object[] options = null;
        // JOptionPane shows each array element as its own line, so the headline appears above the
        // message.
        String[] detailedMessage =
        { headline, message };
        if (helpActionListener != null)
        {
            // One extra slot for the Help button, which always goes last, after all named buttons.
            options = new Object[allButtons.length + 1];
        }
        else
        {
            options = new Object[allButtons.length];
        }

        // Created without options; the real buttons are set at the end, so nothing here may read
        // options yet.
        final JOptionPane confirmationOptionPane =
            new JOptionPane(detailedMessage, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null)
            {
                // Reads this.options, so it only works after setOptions has run. A
                // defaultButtonIndex other than DEFAULT_BUTTON_NONE must lie within allButtons, or
                // the array access throws.
                @Override
                public void selectInitialValue()
                {
                    if (defaultButtonIndex != DEFAULT_BUTTON_NONE)
                    {
                        setInitialValue(this.options[defaultButtonIndex]);
                    }
                    else
                    {
                        requestFocus();
                    }
                }
            };

        int index = 0;
        // Buttons keep the order of allButtons, so option j matches allButtons[j] for every named
        // button.
        for (int idx = 0; idx <= allButtons.length - 1; idx++)
        {
            final JButton button = new JButton();
            button.setName(allButtons[idx]);
            localizeButton(button);
            options[index++] = button;
            // Setting the pane value to the button closes the dialog built by createDialog and is
            // what the caller later matches by identity.
            button.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    confirmationOptionPane.setValue(button);
                }
            });
        }

        // The Help button never sets the pane value, so pressing it leaves the dialog open.
        if (helpActionListener != null)
        {
            PHelpButton helpButton = new PHelpButton();
            helpButton.addActionListener(helpActionListener);
            options[index] = helpButton;
        }
        confirmationOptionPane.setOptions(options);
        return confirmationOptionPane;
    }

    /**
     * This method creates and shows an option dialog with the given buttons.
     * @param parent The component relative to which the dialog will be centered.
     * @param title The dialog title
     * @param message The message/question to inform/ask from the user.
     * @param allButtons The array of buttons to be added into the dialog. The names of the
     *   buttons will be used for the buttons. So, if you want to create a set of "Yes" and "No" buttons,
     *   then the value of this parameter could be: new String[] { YES_BUTTON, NO_BUTTON }.
     * @param defaultButtonIndex The index of the button which is the default choice. Most often, this
     *   is the value which represents the most common answer. Setting this value to {@link #DEFAULT_BUTTON_NONE}
     *   indicates that there is no default button.
     * @param helpActionListener If this is not null, then a Help button is added to the dialog,
     *   and this parameter is the listener which is listening to the Help button.
     * @return The option which was selected.
     */
    public static String getConfirmationDialog(Component parent, String title, String headline,
        String message, String[] allButtons, int defaultButtonIndex, ActionListener helpActionListener)
    {
        return getConfirmationDialog(parent, title, headline, message, allButtons,
                                     defaultButtonIndex, true, helpActionListener);
    }

    /**
     * This method creates and shows an option dialog with the given buttons.
     * @param parent The component relative to which the dialog will be centered.
     * @param title The dialog title
     * @param message The message/question to inform/ask from the user.
     * @param allButtons The array of buttons to be added into the dialog. The names of the
     *   buttons will be used for the buttons. So, if you want to create a set of "Yes" and "No" buttons,
     *   then the value of this parameter could be: new String[] { YES_BUTTON, NO_BUTTON }.
     * @param defaultButtonIndex The index of the button which is the default choice. Most often, this
     *   is the value which represents the most common answer. Setting this value to {@link #DEFAULT_BUTTON_NONE}
     *   indicates that there is no default button.
     * @param defaultButtonEnabled State of the default button. In some cases dialog is cancelable but default button not enabled.
     * @param helpActionListener If this is not null, then a Help button is added to the dialog,
     *   and this parameter is the listener which is listening to the Help button.
     * @return The option which was selected.
     */
    public static String getConfirmationDialog(Component parent, String title, String headline,
        String message, String[] allButtons, int defaultButtonIndex, boolean defaultButtonEnabled, ActionListener helpActionListener)
    {
        return getConfirmationDialog(parent, title, headline, message, allButtons, defaultButtonIndex,
            defaultButtonEnabled, helpActionListener, null);
    }

    /**
     * This method creates and shows an option dialog with the given buttons.
     * @param parent The component relative to which the dialog will be centered.
     * @param title The dialog title
     * @param message The message/question to inform/ask from the user.
     * @param allButtons The array of buttons to be added into the dialog. The names of the
     *   buttons will be used for the buttons. So, if you want to create a set of "Yes" and "No" buttons,
     *   then the value of this parameter could be: new String[] { YES_BUTTON, NO_BUTTON }.
     * @param defaultButtonIndex The index of the button which is the default choice. Most often, this
     *   is the value which represents the most common answer. Setting this value to {@link #DEFAULT_BUTTON_NONE}
     *   indicates that there is no default button.
     * @param defaultButtonEnabled State of the default button. In some cases dialog is cancelable but default button not enabled.
     * @param helpActionListener If this is not null, then a Help button is added to the dialog,
     *   and this parameter is the listener which is listening to the Help button.
     * @param dialogStateListener If this is not null, dialogOpened method of the listener will be invoked
     * when the dialog opens and dialogClosed method when it closes.
     * @return The option which was selected.
     */
    public static String getConfirmationDialog(Component parent, String title, String headline,
        String message, String[] allButtons, int defaultButtonIndex, boolean defaultButtonEnabled,
        ActionListener helpActionListener, IOptionDialogStateListener dialogStateListener)
    {
        // Unlike the window factory, a title is required here.
        if (title == null || message == null || allButtons == null || allButtons.length == 0)
            throw new IllegalArgumentException(
                "Cannot instantiate dialog without buttons, title or message");

        JOptionPane confirmationOptionPane = getConfirmationDialogWindow(headline, message, allButtons,
            defaultButtonIndex, helpActionListener);

        Object[] options = confirmationOptionPane.getOptions();
        // A negative index skips this; otherwise the index must point at a named button for the
        // cast to hold.
        if (0 <= defaultButtonIndex)
        {
            ((JButton) options[defaultButtonIndex]).setEnabled(defaultButtonEnabled);
        }
        // The dialog is built before selectInitialValue so the default button or pane focus is
        // chosen on a pane already placed in its dialog.
        JDialog dialog = confirmationOptionPane.createDialog(parent, title);
        confirmationOptionPane.selectInitialValue();

        if (dialogStateListener != null)
        {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            dialogStateListener.dialogOpened(confirmationOptionPane, evt);
        }

        // The dialog from createDialog is modal, so this blocks until it closes and dialogClosed
        // below runs afterwards.
        dialog.setVisible(true);

        if (dialogStateListener != null)
        {
            DialogStateEvent evt = new DialogStateEvent();
            evt.attachDialog(dialog);
            dialogStateListener.dialogClosed(confirmationOptionPane, evt);
        }

        // Stays -1 when the dialog is closed without pressing a named button. The Help button
        // never becomes the value, so j never points past allButtons.
        int optionSelected = -1;
        for (int j = 0; j <= options.length - 1; j++)
        {
            if (confirmationOptionPane.getValue() == options[j])
            {
                optionSelected = j;
            }
        }
        dialog.dispose();
        if (optionSelected != -1)
        {
            return allButtons[optionSelected];
        }
        // Callers get the localized cancel text, not a button name, when no named button was
        // pressed.
        return theRB.getString(CANCEL_BUTTON + "_Text");
    }

}
