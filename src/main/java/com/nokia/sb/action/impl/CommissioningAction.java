/*
 * Commissions a site from a file that the user picks in a dialog. execute returns at once when no
 * site is selected. Otherwise executeNewCommissioning builds a FileChooser from the first selected
 * site's version and shows it over the main frame. It passes the chosen file and the chooser's BTS
 * id to NetworkModel.commission, but only when CommissionUtils reports that the file's SCF
 * information is usable.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionFileChooser;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.commissioning.LegacyXMLValidator;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.commissioning.FileChooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

public class CommissioningAction extends SBAction<SBExecutable> {

    public CommissioningAction() {
        super(CommissioningAction.class);
    }

    protected class CommissionActionController implements SBExecutable {

        private LegacyXMLValidator myLegacyValidator;

        public void execute() {
            NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime()
            .getService(NetworkModel.class);

            List<SiteNode> sites= network.getSelectedSites();
            // An empty selection ends the action before any dialog opens.
            if(sites.isEmpty()){
                return;
            }
            executeNewCommissioning(network);
        }

        protected void executeNewCommissioning(NetworkModel network){
        	// execute has already returned on an empty selection, so get(0) has an element. Only
        	// the first selected site's version shapes the chooser, even when several sites are
        	// selected.
        	FileChooser fc = new FileChooser(network.getSelectedSites().get(0).getSiteVersion());
        	IntroductionFileChooser chooser = fc.createFileChooser();
        	// Only a return value of 0 from showOpenDialog goes on; any other result ends the
        	// action without commissioning.
        	if(0==chooser.showOpenDialog(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame())){
        		ScfInformation info = chooser.getSelectedFileSCFInfo();
        		// A file whose SCF information fails canAtLeastOneBeUsed is dropped here without
        		// any message.
        		if (CommissionUtils.canAtLeastOneBeUsed(info)) {
            		File file = chooser.getSelectedFile();
                	network.commission(file, fc.getBtsId());
        		}
        	}

        }

        protected void executeLegacyCommissioning(NetworkModel network){

            IntroductionFileChooser chooser = createFileChooser();

            if(0==chooser.showOpenDialog(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame())){
                File file = chooser.getSelectedFile();
                // The BTS-file flag comes from the validator that the chooser's listener stored,
                // and is mapped to 1 when true and 0 otherwise.
                network.legacyCommission(file,myLegacyValidator.isBTSFile()?1:0);
            }
        }

        protected IntroductionFileChooser createFileChooser(){
            final IntroductionFileChooser fileChooser = new IntroductionFileChooser(PoseidonRuntime.getRuntime().getUserHome());
            fileChooser.addPropertyChangeListener(new PropertyChangeListener(){

                public void propertyChange(PropertyChangeEvent evt) {
                    if("SelectedFileChangedProperty".equals(evt.getPropertyName())){

                        // A new validator is created on every selection change, so isBTSFile
                        // reflects the file chosen last.
                        myLegacyValidator = new LegacyXMLValidator();
                        fileChooser.setFileInfo(myLegacyValidator.validateLegacyFile(fileChooser.getSelectedFile()));

                    }

                }

            });
            return fileChooser;
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new CommissionActionController();
    }

}
