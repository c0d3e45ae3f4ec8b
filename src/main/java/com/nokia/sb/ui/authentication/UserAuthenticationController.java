package com.nokia.sb.ui.authentication;

import com.nokia.sb.ui.base.SBDialogControllerBase;

/**
 * Controller class for authentication dialog
 */
public class UserAuthenticationController extends SBDialogControllerBase {

	/**
	 * Constructor
	 * 
	 * @param aModel model receiving the entered credentials
	 */
	public UserAuthenticationController(UserAuthenticationModel aModel) {
		setModel(aModel);
		// The view's Authenticate button reads the model back through this controller, so it is
		// set first.
		setView(new UserAuthenticationView(this));
	}
}
