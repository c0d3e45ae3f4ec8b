package com.nokia.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This rule checks does the software version allow uncommission action
 */

public class UncommissionedRule extends ActionRule implements NetworkListener {

    /**
     * Pattern for software versions of releases WN1 to WN6.
     */
    private Pattern pattern;
    private Matcher matcher;

    /**
     * Constructor. Sets this rule as listener and performs initial
     * initialization.
     */
    public UncommissionedRule() {

    	NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        operationStateChanged(null);
        
        pattern = Pattern.compile("WN[1-6]\\D.*");
    }
    
    
    /**
     * Checks whether none of the selected sites is commissioned.
     * @return <code>true</code> if no selected site is commissioned, otherwise <code>false</code>
     */
    public boolean isSiteUncommissioned() {

        NetworkModel nm = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);

        for (SiteNode node : nm.getSelectedSites()) {
            // if the site is commissioned disable this action
            if (node.getSiteModel() != null && node.getSiteModel().getSite() != null 
                    && node.getSiteModel().getSite().getOperationalState() != 0x25) {
            	return false;
            }
        }
        
        return true;
    }
    
    
    /**
     * This method is called when a operation changes state.
     * @param node  the site node
     */
    public void operationStateChanged(SiteNode node) {

    	try {
	    	matcher = pattern.matcher(node.getSWVersion());
	    	
	        if (matcher.matches()) {
	            this.setEnabled(isSiteUncommissioned());
	        } else {
	        	this.setEnabled(true);
	        }
    	} catch (NullPointerException npe) {
    		// do nothing if not selected site
    	}
    	
        
    }

    /**
     * This method is called when the site selection changes.
     * @param node the site node
     */
    public void siteSelectionChanged(SiteNode node) {

    	try {
	    	matcher = pattern.matcher(node.getSWVersion());
	    	
	    	if (matcher.matches()) {
	            this.setEnabled(isSiteUncommissioned());
	        } else {
	        	this.setEnabled(true);
	        }
    	} catch (NullPointerException npe) {
    		// do nothing if not selected site
    	} 
        
    }

}
