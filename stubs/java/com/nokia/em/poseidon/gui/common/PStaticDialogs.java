// Replacement of the framework's PStaticDialogs (com.nokia.em.poseidon.gui.common), written from its callers.
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.services.ui.UIUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Replacement of the framework's PStaticDialogs: modal message dialogs with a headline, a text,
 * optional details and one button per given action. The dialog closes when a button is pressed,
 * then the button's action runs. The action whose {@link Action#DEFAULT} value is TRUE (else the
 * first) is the default button. The calls wait until the dialog is closed, from any thread.
 */
public final class PStaticDialogs
{
    private static final int TEXT_WIDTH = 420;

    private static final List<JDialog> OPEN_DIALOGS = new ArrayList<JDialog>();

    private PStaticDialogs()
    {
    }

    /**
     * @param name text of the button
     * @return an action that does nothing
     */
    public static Action getEmptyAction(String name)
    {
        return getEmptyAction(name, KeyEvent.CHAR_UNDEFINED);
    }

    /**
     * @param name text of the button
     * @param mnemonic mnemonic of the button, {@link KeyEvent#CHAR_UNDEFINED} for none
     * @return an action that does nothing
     */
    public static Action getEmptyAction(String name, char mnemonic)
    {
        Action action = new AbstractAction(name)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
            }

            @Override
            public String toString()
            {
                return String.valueOf(getValue(NAME));
            }
        };
        if (mnemonic != KeyEvent.CHAR_UNDEFINED && mnemonic != 0)
        {
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.getExtendedKeyCodeForChar(mnemonic)));
        }
        return action;
    }

    /**
     * Shows an error with one closing button.
     *
     * @param parent component the dialog is placed over, may be null
     * @param title window title
     * @param headline headline
     * @param text message
     * @param details more text, may be null
     */
    public static void showErrorDialog(Component parent, String title, String headline, String text, String details)
    {
        showErrorDialog(parent, title, headline, text, details,
            new Action[] {getEmptyAction(UIManager.getString("OptionPane.okButtonText"))});
    }

    /**
     * Shows an error.
     *
     * @param parent component the dialog is placed over, may be null
     * @param title window title
     * @param headline headline
     * @param text message
     * @param details more text, may be null
     * @param actions one button each
     */
    public static void showErrorDialog(Component parent, String title, String headline, String text, String details,
        Action[] actions)
    {
        show(parent, JOptionPane.ERROR_MESSAGE, title, headline, text, details, actions);
    }

    /**
     * Shows a warning.
     *
     * @param parent component the dialog is placed over, may be null
     * @param title window title
     * @param headline headline
     * @param text message
     * @param details more text, may be null
     * @param actions one button each
     */
    public static void showWarningDialog(Component parent, String title, String headline, String text,
        String details, Action[] actions)
    {
        show(parent, JOptionPane.WARNING_MESSAGE, title, headline, text, details, actions);
    }

    /**
     * Shows an information.
     *
     * @param parent component the dialog is placed over, may be null
     * @param title window title
     * @param headline headline
     * @param text message
     * @param details more text, may be null
     * @param actions one button each
     */
    public static void showInformationDialog(Component parent, String title, String headline, String text,
        String details, Action[] actions)
    {
        show(parent, JOptionPane.INFORMATION_MESSAGE, title, headline, text, details, actions);
    }

    /**
     * Shows a question.
     *
     * @param parent component the dialog is placed over, may be null
     * @param title window title
     * @param headline headline
     * @param text message
     * @param details more text, may be null
     * @param actions one button each
     */
    public static void showQuestionMessage(Component parent, String title, String headline, String text,
        String details, Action[] actions)
    {
        show(parent, JOptionPane.QUESTION_MESSAGE, title, headline, text, details, actions);
    }

    /**
     * Closes every dialog of this class that is still open; their actions do not run.
     */
    public static void closeOpenDialogs()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                List<JDialog> dialogs;
                synchronized (OPEN_DIALOGS)
                {
                    dialogs = new ArrayList<JDialog>(OPEN_DIALOGS);
                }
                for (JDialog dialog : dialogs)
                {
                    dialog.setVisible(false);
                }
            }
        });
    }

    private static void show(final Component parent, final int type, final String title, final String headline,
        final String text, final String details, final Action[] actions)
    {
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                showOnEDT(parent, type, title, headline, text, details, actions);
            }
        });
    }

    private static void showOnEDT(Component parent, int type, String title, String headline, String text,
        String details, Action[] actions)
    {
        List<Object> message = new ArrayList<Object>();
        if (headline != null && !headline.isEmpty())
        {
            JLabel headlineLabel = new JLabel(headline);
            headlineLabel.setFont(headlineLabel.getFont().deriveFont(Font.BOLD));
            message.add(headlineLabel);
        }
        message.add(createTextArea(text));
        if (details != null)
        {
            message.add(createTextArea(details));
        }

        final JOptionPane pane = new JOptionPane(message.toArray(), type, JOptionPane.DEFAULT_OPTION);
        JButton[] buttons = new JButton[actions.length];
        JButton defaultButton = null;
        for (int i = 0; i < actions.length; i++)
        {
            final JButton button = new JButton(String.valueOf(actions[i].getValue(Action.NAME)));
            Object mnemonic = actions[i].getValue(Action.MNEMONIC_KEY);
            if (mnemonic instanceof Integer && ((Integer) mnemonic).intValue() != KeyEvent.CHAR_UNDEFINED)
            {
                button.setMnemonic(((Integer) mnemonic).intValue());
            }
            button.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    pane.setValue(button);
                }
            });
            buttons[i] = button;
            if (defaultButton == null && Boolean.TRUE.equals(actions[i].getValue(Action.DEFAULT)))
            {
                defaultButton = button;
            }
        }
        pane.setOptions(buttons);
        pane.setInitialValue(defaultButton != null ? defaultButton : (buttons.length > 0 ? buttons[0] : null));

        JDialog dialog = pane.createDialog(parent, title);
        synchronized (OPEN_DIALOGS)
        {
            OPEN_DIALOGS.add(dialog);
        }
        try
        {
            dialog.setVisible(true);
        }
        finally
        {
            synchronized (OPEN_DIALOGS)
            {
                OPEN_DIALOGS.remove(dialog);
            }
            dialog.dispose();
        }
        for (int i = 0; i < buttons.length; i++)
        {
            if (pane.getValue() == buttons[i])
            {
                actions[i].actionPerformed(new ActionEvent(buttons[i], ActionEvent.ACTION_PERFORMED,
                    String.valueOf(actions[i].getValue(Action.NAME))));
            }
        }
    }

    private static JTextArea createTextArea(String text)
    {
        JTextArea area = new JTextArea(text == null ? "" : text);
        area.setEditable(false);
        area.setOpaque(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFont(UIManager.getFont("Label.font"));
        area.setSize(new Dimension(TEXT_WIDTH, Short.MAX_VALUE));
        area.setPreferredSize(new Dimension(TEXT_WIDTH, area.getPreferredSize().height));
        return area;
    }
}
