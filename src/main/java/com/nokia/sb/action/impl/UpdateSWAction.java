/*
 * Action that lets the user pick a software build file and then starts a software update on the
 * network model with it. The inner controller builds a TargetBDFileChooser around a shared
 * SWUpdateFileHandler and shows it over the application frame. After approval, it reads the chosen
 * target file back from that handler.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.swupdate.SWUpdateFileHandler;
import com.nokia.sb.ui.swupdate.TargetBDFileChooser;
import com.nokia.sb.util.FileFilterFactory;

import javax.swing.JFileChooser;

public class UpdateSWAction extends SBAction<SBExecutable>
{
    public UpdateSWAction()
    {
        super(UpdateSWAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable()
    {
        return new UpdateSWActionActionController();
    }
    
    // INNER CLASS 
    
    protected class UpdateSWActionActionController implements SBExecutable
    {          
        @Override
        public void execute()
        {        
            NetworkModel network = (NetworkModel)PoseidonRuntime.getRuntime().
                getService(NetworkModel.class);            
            SWUpdateFileHandler swFileHandler = new SWUpdateFileHandler();
            // The handler passed to the chooser is the object the target file is later read from.
            TargetBDFileChooser chooser = new TargetBDFileChooser(swFileHandler);
            chooser.setDialogTitle(I18n.getI18n().getBundle(getClass()).
                getString("SW.Update.FileChooser.Title"));
            chooser.addChoosableFileFilter(FileFilterFactory.getXMLAndZipFilter());
            
            if(JFileChooser.APPROVE_OPTION == 
                chooser.showOpenDialog(((UserInterface)PoseidonRuntime.getRuntime().
                    getService(UserInterface.class)).getFrame()))
            {
                // A cancelled dialog, or an approval that left no target file, skips the update;
                // the activation flag comes from chooser.willActivate().
                if (swFileHandler.getTargetBDFile() != null) 
                {
                    network.updateSw(swFileHandler.getTargetBDFile(), 
                        chooser.willActivate()); 
                }
            }              
        }
    }
}
