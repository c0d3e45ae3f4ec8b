package com.nokia.sb.ui.base;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Window;

/**
 * Base controller for dialogs used in SiteBrowser.
 */
public class SBDialogControllerBase extends ControllerBase {

	private PHelp myHelpService;
	
	/**
	 * Shows help documentation with the given id. Help id is just 
	 * controller specific identifier that is mapped to the help file.
	 * 
	 * @param owner window owning the help display
	 * @param helpID help identifier
	 */
	public void showHelpRequest(Window owner, String helpID) {
	    
	    // Looked up lazily, and looked up again on each call while the service stays unregistered.
	    // Without it, help requests do nothing.
	    if(myHelpService == null){
	        myHelpService = (PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class);
	    }
	    
	    if(myHelpService != null){
	        
	        myHelpService.showHelp(owner, helpID);
	        
        }
	}

	
	@Override
	public void doDestroy() {
		// The dialog is hidden before the base teardown runs.
		setVisible(false);
		super.doDestroy();
	}
}
