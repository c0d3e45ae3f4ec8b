/*
 * Copies a block of text describing each highlighted site to the system clipboard. execute takes
 * NetworkModel.getHighlightedSites, turns each site into a block with generateSiteInformation and
 * joins the blocks with the platform line separator. An empty highlight list copies nothing. Each
 * block's labels come from the NodeTable keys of this action's resource bundle.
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

public class CopySelectedSitesInformationAction extends SBAction<SBExecutable> {
	
	public CopySelectedSitesInformationAction() {
        super(CopySelectedSitesInformationAction.class);
        // The bundle loaded here supplies the column labels that generateSiteInformation prints.
        myBundle = I18n.getI18n().getBundle(getClass());
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectedSitesCopyController();
    }

    protected class SelectedSitesCopyController implements SBExecutable {

		public void execute() {
			
			NetworkModel networkModel=(NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        	List<SiteNode> sites = networkModel.getHighlightedSites();
        	
        	if(!sites.isEmpty()){
        		StringBuilder content = new StringBuilder();
        		// The separator goes only between blocks. Each block already ends with a
        		// separator, so two sites come out as block1, separator, separator, block2,
        		// leaving one blank line between them.
        		int index = 0;
        		for(SiteNode site:sites) {
        			String siteInf= generateSiteInformation(site);
        			content.append(siteInf);
        			index++;
        			if(index<sites.size()) {
        				content.append(System.getProperty("line.separator"));
        			}
        		}
        		setClipboardContents(content.toString());
        	}
		}

		private void setClipboardContents(String text) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// A null owner registers no callback for when another application takes the clipboard.
			clipboard.setContents(new StringSelection(text), null);
		}

		/**
		 * Builds nine "label: value" lines in table-column order, each ending with the line
		 * separator. The first seven values are replaced by an empty string when null; working and
		 * blocking state are appended as returned.
		 */
		private String generateSiteInformation(SiteNode site) {
			String ls=System.getProperty("line.separator");
        	StringBuilder siteContent= new StringBuilder();
        	siteContent.append(myBundle.getString("NodeTable.BTSTypeColumnName_Text")).append(": ").
        	append(site.getBTSType()==null?"":site.getBTSType()).
        	append(ls).
        	append(myBundle.getString("NodeTable.IPColumnName_Text")).append(": ").
        	append(site.getIPAddress()==null?"":site.getIPAddress()).append(ls).
        	append(myBundle.getString("NodeTable.SiteNameColumnName_Text")).append(": ").
        	append(site.getName()==null?"":site.getName()).append(ls).
        	append(myBundle.getString("NodeTable.BTSIdColumnName_Text")).append(": ").
        	append(site.getBTSId()==null?"":site.getBTSId()).append(ls).
        	append(myBundle.getString("NodeTable.SwVersionColumnName_Text")).append(": ").
        	append(site.getSWVersion()==null?"":site.getSWVersion()).append(ls).
        	append(myBundle.getString("NodeTable.ProgressColumnName_Text")).append(": ").
        	append(site.getState()==null?"":site.getState()).append(ls).
        	append(myBundle.getString("NodeTable.SiteOperationlStateColumnName_Text")).append(": ").
        	append(site.getOperationalState()==null?"":site.getOperationalState()).append(ls).
        	append(myBundle.getString("NodeTable.WorkingStateColumnName_Text")).append(": ").
        	append(site.getWorkingState()).append(ls).
        	append(myBundle.getString("NodeTable.BlockingStateColumnName_Text")).append(": ").
        	append(site.getBlockingState()).append(ls);
        	return siteContent.toString();
		}
    }
}
