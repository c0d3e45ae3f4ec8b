/*
 * Lets the user pick a licence file and sends it to the network. The handler opens an
 * SBLicenceModifiedOpen dialog that starts in the user's home directory and takes its title from
 * the base bundle. It attaches an SBLicenceFileValidator and shows the dialog over the main frame.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceModifiedOpen;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.licence.SBLicenceFileValidator;
import com.nokia.sb.ui.licence.SBLicenceModifiedOpen;

import java.io.File;

public class DownloadLicenceAction extends SBAction<SBExecutable> {

	public DownloadLicenceAction() {
		super(DownloadLicenceAction.class);
	}

	@Override
	protected SBExecutable createExecutable() {
		return new LicenceHandler();
	}

	protected class LicenceHandler implements SBExecutable {
		public void execute() {
		    ResourceBundle bundle = I18n.getI18n().getBaseBundle();
            PLicenceModifiedOpen openDialog =new SBLicenceModifiedOpen(new File(PoseidonRuntime.getRuntime().getUserHome()),bundle.getString("PLicenceView.openTitle"));
            openDialog.setLicenceValidator(new SBLicenceFileValidator());
            PLicence lic = openDialog.open(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
            // A null licence from open means nothing is sent. Otherwise the dialog's selected
            // file, not the PLicence object, goes to NetworkModel.sendLicense.
            if (lic != null) {
				File file = openDialog.getSelectedFile();
				NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
				network.sendLicense(file);
			}
		}

	}
}
