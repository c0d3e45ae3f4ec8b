/*
 * Collects user credentials through a dialog and hands them out one at a time as login attempts
 * fail, keeping the entries in a list that later calls share. getAuthentication takes the
 * authentication that just failed, or null for a first try, and returns the next stored entry.
 * When the list is used up it shows an error dialog and prompts again, up to three entries. After
 * that it returns null and flags the failure, and only then does resetAuthentications drop the
 * collected entries.
 */
package com.nokia.sb.frameworks.connection;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.ui.authentication.UserAuthenticationController;
import com.nokia.sb.ui.authentication.UserAuthenticationModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class AuthenticationManager implements Service{

    private static int FIRST_TRY = 0;
    /**
     * A new prompt is allowed only while the failed entry's index plus one is below this, so at
     * most three entries are collected.
     */
    private static int LAST_TRY = 3;
    private List<Authentication> myAuthentications;
    private ResourceBundle myRB;
    /**
     * Set when getAuthentication runs out of entries; only resetAuthentications clears it,
     * together with the list.
     */
    private boolean authenticationsFailed = false;

    /**
	 * Constructor
	 */
    public AuthenticationManager(){
        myAuthentications = new ArrayList<Authentication>();
        myRB = I18n.getI18n().getBundle(this.getClass());
    }


    /**
     * Clear recent authentications after check that previous authentications was't ok. Otherwise
     * do nothing.
     *
     */
    public void resetAuthentications(){
    	if(authenticationsFailed){
    		myAuthentications.clear();
    		authenticationsFailed = false;
    	}
    }

    /**
     * Returns Site Authentication data.
     *
     * @param target
     *                  SiteNode which authentication data is wanted
     */
    public Authentication getAuthentication(Authentication old, SiteNode target){
        Authentication newAuth = null;

        // With nothing stored yet the user is asked at once; a null result is returned without
        // being stored, so the next call prompts again.
        if(myAuthentications.size() == 0){
            newAuth = requestAuthenticationData();
            if(newAuth != null){
                myAuthentications.add(newAuth);
            }
            return newAuth;
        }

        if(old == null && myAuthentications.size() > 0){
            return myAuthentications.get(FIRST_TRY);
        }

        if(old != null && myAuthentications.size() > 0){
            int index = myAuthentications.indexOf(old);
            // indexOf gives -1 when the failed entry is not in the list, for example after the
            // list was cleared, so the walk restarts at the first entry.
            if(index < FIRST_TRY){
                return myAuthentications.get(FIRST_TRY);
            }
            // There are previously failed authentications
            if(index + 1 < myAuthentications.size()){
                return myAuthentications.get(index + 1);
            }
            // New authentication data can be requested from user
            if(index + 1 < LAST_TRY){
            	// The error dialog is skipped when the site's state text equals the localized
            	// not-sysadmin text, ignoring case; the user is still prompted.
            	if(!target.getState().equalsIgnoreCase(myRB.getString("Site.Login.Not.Sysadmin.Text"))){
                    // Give feedback to user about the failed authentication
                    UserInterface ui = (UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class);
                    PStaticDialogs.showInformationDialog(
                            ui.getFrame(),
                            myRB.getString("UserAuthentication.Title_Text"),
                            myRB.getString("UserAuthentication.Error.Title"),
                            MessageFormat.format(myRB.getString("UserAuthentication.Error.Text"), target.getIPAddress()),
                            null,
                            new Action[] { PStaticDialogs.getEmptyAction(
                                    myRB.getString("UserAuthentication.Close.Text")) });

            	}
                newAuth = requestAuthenticationData();
                // A duplicate is returned but not stored again. Trace: stored [A, B] and old B
                // give index 1; 2 is not below size 2 but is below 3, so the user is prompted; a
                // failed entry at index 2 falls through to null.
                if(newAuth != null && !myAuthentications.contains(newAuth)){
                    myAuthentications.add(newAuth);
                }
                return newAuth;
            }
        }
        // All authentications are tried an all tries are failed
        authenticationsFailed = true;
        return null;
    }


    /**
     * Requests username and password from user
     * @return Authentication
     *                          Authentication data if successfull
     */
    private Authentication requestAuthenticationData(){
        Authentication returnAuthentication = null;
        UserAuthenticationModel model = new UserAuthenticationModel();
        UserAuthenticationController UserAuthenticationController =
            new UserAuthenticationController(model);
        // Wait for controller dialog
        UserAuthenticationController.setVisible(true);
        // Read after the dialog has closed; null means the model holds no authentication.
        returnAuthentication = model.getAuthentication();
        return returnAuthentication;
    }



    // (non-Javadoc)
    // @see com.nokia.em.poseidon.plugin.service.Service#start()
    public void start() {
    }


    // (non-Javadoc)
    // @see com.nokia.em.poseidon.plugin.service.Service#stop()
    public void stop() {
    }

}
