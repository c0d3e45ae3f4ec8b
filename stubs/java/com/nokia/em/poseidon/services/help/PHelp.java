// Replacement of the framework's PHelp (com.nokia.em.poseidon.services.help), written from its callers.
package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Replacement of the framework's PHelp service. No help set is installed with this program, so
 * asking for a help page says so in a dialog naming the help id (base bundle keys
 * {@code PHelp.Title_Text} and {@code PHelp.NoHelpSet_Text}, with {0} for the id).
 */
public class PHelp implements Service
{
    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    /**
     * Shows the help page of an id.
     *
     * @param owner window owning the help display
     * @param helpId the help id
     */
    public void showHelp(Window owner, String helpId)
    {
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        JOptionPane.showMessageDialog(owner,
            MessageFormat.format(bundle.getString("PHelp.NoHelpSet_Text"), helpId),
            bundle.getString("PHelp.Title_Text"), JOptionPane.INFORMATION_MESSAGE);
    }
}
