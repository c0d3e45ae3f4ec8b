package com.nokia.sb.ui.authentication;

import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.sb.frameworks.connection.Authentication;

/**
 * Holds what the user entered in the authentication dialog. The view sets the values only when
 * Authenticate is pressed, so a dialog left with Cancel leaves the model empty.
 */
public class UserAuthenticationModel extends ModelBase {
	private String myUsername;
	private String myPassword;

	/**
	 * @param username the entered user name
	 */
	public void setUsername(String username) {
		myUsername = username;
	}

	/**
	 * @param password the entered password
	 */
	public void setPassword(String password) {
		myPassword = password;
	}

	/**
	 * @return the entered credentials, or null when the dialog was cancelled
	 */
	public Authentication getAuthentication() {
		if (myUsername == null) {
			return null;
		}
		return new Authentication(myUsername, myPassword == null ? "" : myPassword);
	}
}
