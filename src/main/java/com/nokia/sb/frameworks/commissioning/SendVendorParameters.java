package com.nokia.sb.frameworks.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.frameworks.network.NetworkModel;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Lets the user choose an R&amp;D (vendor) parameter file and sends it to the selected sites.
 */
public class SendVendorParameters implements SBExecutable
{
    @Override
    public void execute()
    {
        SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
        JFileChooser chooser = new JFileChooser(properties.getCommissioningFileLocation());
        chooser.setDialogTitle(I18n.getI18n().getBundle(getClass()).getString("SendRnDParameters.FileChooser.Title"));
        chooser.setFileFilter(new FileNameExtensionFilter("XML", "xml"));
        if (chooser.showOpenDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class))
                .getFrame()) == JFileChooser.APPROVE_OPTION)
        {
            // The file is site independent, so it names no BTS id.
            ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .sendVendorParameters(chooser.getSelectedFile(), "");
        }
    }
}
