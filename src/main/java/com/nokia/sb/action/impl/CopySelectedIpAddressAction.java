/*
 * Reads the highlighted sites from NetworkModel, fetched from the Poseidon runtime each time the
 * action runs, and joins their IP addresses into one text. An empty highlight list leaves the
 * clipboard untouched.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.List;

/**
 * Copy the IP address of the highlighted (not necessarily selected) sites in the 
 * site list to the clipboard, each on a separate line.
 * 
 */
public class CopySelectedIpAddressAction extends SBAction<SBExecutable> {

    public static String SELECTED_CELL_ROW = CopySelectedCellAction.class.getSimpleName()+"_SELECTED_CELL_ROW";

    public static String SELECTED_CELL_COLUMN = CopySelectedCellAction.class.getSimpleName()+"_SELECTED_CELL_COLUMN";

    public CopySelectedIpAddressAction() {
        super(CopySelectedIpAddressAction.class);
        myBundle = I18n.getI18n().getBundle(getClass());
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectedIpAddressCopyController();
    }

    protected class SelectedIpAddressCopyController implements SBExecutable {

        public void execute() {

        	NetworkModel networkModel=(NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        	List<SiteNode> sites = networkModel.getHighlightedSites();
        	
        	if(!sites.isEmpty()){
        		/*
        		 * One line per site.
        		 */
        		StringBuilder content = new StringBuilder();
        		// index counts the addresses appended so far, so the platform line separator goes
        		// between entries but not after the last. For example, three sites give IP1,
        		// separator, IP2, separator, IP3.
        		int index = 0;
        		for(SiteNode site:sites) {
        			// The address is appended as returned; StringBuilder writes a null value as
        			// the text "null".
        			content.append(site.getIPAddress());
        			index++;
        			if(index<sites.size()) {
        				content.append(System.getProperty("line.separator"));
        			}
        		}

                setClipboardContents(content.toString());
        	}
        }

        protected void setClipboardContents(String text){
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Passing null as the owner means no lost-ownership callback is registered.
            clipboard.setContents(new StringSelection(text), null);
        }
    }
}
