/*
 * Shows the properties of the single selected site node, together with a block/unblock action
 * button. The view registers itself with the NetworkModel service. On each selection change it
 * moves its model observer registration to the newly selected node, and both selection changes and
 * model updates rebuild the property rows and the action bar from scratch. A node with a site
 * model shows a title with the site name and IP address, online state, last scan time when
 * offline, access rights, an optional password expiry note, and per-cell attribute rows with state
 * icons. A node without a site model but with alternative properties text has that text parsed
 * into name/value rows. The localizer pass in buildUI covers only components present at that
 * point; rows added later take their text straight from the bundle.
 */
package com.nokia.sb.ui;

import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.action.impl.BlockUnblockCellAction;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.hw.CellModel;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.sitenode.SiteSelectionListener;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PBorderFactory;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.labels.PStaticLabel;
import com.nokiasiemens.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * This class is the view for showing the properties of the selected Site Node
 * <br>
 */
public class SBPropertiesView extends PPanel implements SiteSelectionListener, ModelObserver, NetworkListener {
	/**
	 * Basic constructor
	 */
	public SBPropertiesView() {
		super(new BorderLayout());
		// This bundle supplies the label texts and also the attribute names that
		// generateProperties compares cell attributes against to choose icons.
		myRB = I18n.getI18n().getBundle(this.getClass());
		myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
		myNetworkModel.addSiteSelectionListener(this);
		myNetworkModel.addNetworkListener(this);
		buildUI();
	}

	/**
	 * This builds the basic UI.
	 */
	public void buildUI() {
		// Both panels must exist before localization, because the localizer walks the component
		// hierarchy of this view.
		buildPropertiesPanel();
		buildActionPanel();
		Localizer myLocalizer = LocalizerRegistry.lookup("swing");
		myLocalizer.setResourceBundle(myRB);
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		// The button is localized separately because it is not yet in the hierarchy;
		// generateActions adds it only when a node with a site model is selected.
		myLocalizer.localizeObject(myBlockUnblockButton);
	}

	/**
	 * This builds the action buttons to this panel.
	 */
	public void buildActionPanel() {
		myBlockUnblockButton = new PButton();
		myBlockUnblockButton.setEnabled(false);
		myBlockUnblockButton.setName("Properties.BlockUnblock");

		SBAction<SBExecutable> action = (SBAction<SBExecutable>) ActionRegistry.getInstance().get(BlockUnblockCellAction.class);
		// From here on the button takes its enabled state and text from the shared action
		// registered for BlockUnblockCellAction, as Swing buttons configure themselves from their
		// action. The cast is unchecked.
		myBlockUnblockButton.setAction(action);

		// This panel starts empty, and rebuildActions fills it.
		myActionPanel = new PPanel(new RowAlignLayout());
		myActionPanel.setBorder(PBorderFactory.getButtonBarBorder());
		myActionPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		add(myActionPanel, BorderLayout.SOUTH);
	}

	/**
	 * This handles the building of properties panel
	 */
	private void buildPropertiesPanel() {
		myPropertiesPanel = new PPanel(new MigLayout());
		myPropertiesPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

		JScrollPane propertiesPanelScrollPane = new JScrollPane();
		propertiesPanelScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		propertiesPanelScrollPane.setViewportView(myPropertiesPanel);
		// A zero preferred viewport size keeps the length of the property list from driving this
		// view's preferred size, so the enclosing container decides its size and the scrollbars
		// take up the rest.
		propertiesPanelScrollPane.getViewport().setPreferredSize(new Dimension(0, 0));
		propertiesPanelScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		add(propertiesPanelScrollPane, BorderLayout.CENTER);
		// myNode is still null at construction, so this first call adds no rows.
		generateProperties();
	}

	/**
	 * Invoked when an item has been selected or deselected by the user.
	 * 
	 * @param currents
	 *            the current selections.
	 */
	public void selectionChanged(List<SiteNode> currents) {
		// Detaching from the previous node stops its later updates from rebuilding this view.
		if (myNode != null) {
			myNode.removeObserver(this);
		}
		// Properties are shown only when exactly one node is selected; an empty or multiple
		// selection clears the view. The node is taken from the model rather than from the list.
		// The list must be non-null whenever the model has a selected node.
		if (myNetworkModel.getSelectedSiteNode() != null && currents.size() == 1) {
			myNode = myNetworkModel.getSelectedSiteNode();
			myNode.addObserver(this);
		} else {
			myNode = null;
		}
		// The argument is ignored by the rebuild, so null is enough here.
		modelUpdated(null);
	}

	/**
	 * The model has been updated.
	 * 
	 * @param model the Model being updated.
	 */
	public void modelUpdated(Model model) {
		rebuildProperties();
		rebuildActions();
		// Components were removed and added, so layout and painting must be refreshed explicitly.
		revalidate();
		repaint();
	}
	
	/**
	 * The generateActions method builds action group according to selection
	 */
	private void generateActions() {
		myActionPanel.add(myBlockUnblockButton,BorderLayout.WEST);
	}

	/**
	 * Clears all rows before regenerating them, so each rebuild starts from an empty panel. The
	 * method is synchronized on this view so that two callers cannot interleave the clear and the
	 * refill.
	 */
	private synchronized void rebuildProperties() {
		myPropertiesPanel.removeAll();
		generateProperties();
	}
	
	/**
	 * The generate properties method builds the properties accordint to selection
	 */
	private void generateProperties() {
		// This defaults to false, so a node without a user profile is shown with write access.
		boolean isReadOnly = false;
		if (myNode != null && null != myNode.getSiteModel()) {
			SiteModel site = myNode.getSiteModel();
			// The Properties.For pattern receives the site name as {0} and the IP address as {1}.
			PLabel propertiesFor = PLabel.createTitle(MessageFormat.format(myRB.getString("Properties.For"), (site.getName()), (site.getIPAddress())));
			// In MigLayout, split and span give the title its own row across all columns, wrap
			// ends that row, and gaptop 12 separates it from the previous section.
			myPropertiesPanel.add(propertiesFor, "split, span, wrap,gaptop 12");
			PLabel timeStampHeader = PLabel.createSystemText(myRB.getString("Scanning.Time"));
			myPropertiesPanel.add(timeStampHeader);
			// The node counts as online only in the RUNNING process icon state; any other state
			// shows the offline text plus the last scan time.
			boolean online = myNode != null && myNode.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING) ? true : false;
			PLabel timeStamp = PLabel.createValueText(myRB.getString(online ? "Online.Text" : "Offline.Text"));
			myPropertiesPanel.add(timeStamp, "span, wrap 1");
			if(!online){
				PLabel latestScanHeader = PLabel.createSystemText(myRB.getString("LastRefresh.Text"));
				myPropertiesPanel.add(latestScanHeader);
				PLabel latestScan = PLabel.createValueText(String.valueOf(site.getScanningTimeStamp()));
				myPropertiesPanel.add(latestScan, "span, wrap 0");
			}
			
			if (myNode.getUserProfile() != null) {
				isReadOnly = myNode.getUserProfile().isReadOnly();
			}
			PLabel accessRightsHeader = PLabel.createSystemText(myRB.getString("Access.Rights"));
			myPropertiesPanel.add(accessRightsHeader);
			PLabel accessRightsValue = PLabel.createValueText(isReadOnly ? myRB.getString("Access.Read") : myRB.getString("Access.Write"));
			myPropertiesPanel.add(accessRightsValue, "span, wrap 0");
						
			// The result is null when there is no profile or no expiry information, and then no
			// row is added.
			String passwordExpiredText = generatePasswordExpiredMessage();
			if (passwordExpiredText != null){
				PLabel passwordExpiredMessage = PLabel.createText(passwordExpiredText);
				passwordExpiredMessage.setIconTextGap(6);
				passwordExpiredMessage.setIcon(myIconRB.getImageIcon("RAML.Edit.Info_16_Icon"));   
				myPropertiesPanel.add(passwordExpiredMessage, "span, wrap 0");
			}
			
			for (CellModel cell : site.getCells()) {
				PLabel header = PLabel.createTitle(cell.getName());
				myPropertiesPanel.add(header, "split, span, wrap,gaptop 12");
				Map<String, String> attributes = cell.getAttributes();
				// Rows follow the key iteration order of the returned map. An icon is added only
				// when the attribute name equals one of three localized bundle strings; other
				// attributes show text only.
				for (String attribute : attributes.keySet()) {
					PLabel system = PLabel.createSystemText(attribute);
					myPropertiesPanel.add(system, "gap 0");
					PStaticLabel value = new PStaticLabel(attributes.get(attribute));
					value.setName(attributes.get(attribute));
					if(myRB.getString("Local.Cell.State").equals(attribute)){
						value.setIcon(cell.getCellStateIcon());
					}else if(myRB.getString("Blocking.State").equals(attribute)){
						value.setIcon(cell.getBlockingStateIcon());
					}else if(myRB.getString("Administrative_State").equals(attribute)){
						value.setIcon(cell.getAdministrativeStateIcon());
					}	
					myPropertiesPanel.add(value, "span,wrap 0");
				}
			}
		} else if (myNode != null && myNode.getAlternativePropertiesView() != null) {
			// Only the IP address is available in this branch, so the Properties.For2 pattern
			// receives it as {0}.
			PLabel propertiesFor = PLabel.createTitle(MessageFormat.format(myRB.getString("Properties.For2"), (myNode.getIPAddress())));
			myPropertiesPanel.add(propertiesFor, "split, span, wrap,gaptop 12");
			PLabel timeStampHeader = PLabel.createSystemText(myRB.getString("Scanning.Time"));
			myPropertiesPanel.add(timeStampHeader, "gap 0");
			boolean online = myNode != null && myNode.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING) ? true : false;
			PLabel timeStamp = PLabel.createValueText(myRB.getString(online ? "Online.Text" : "Offline.Text"));
			myPropertiesPanel.add(timeStamp, "span, wrap 0");
			// Each line has the form name:value; the value is the whole text after the first colon,
			// and a line without a colon shows an empty value.
			StringTokenizer tokenizer = new StringTokenizer(myNode.getAlternativePropertiesView(), "\n");
			// StringTokenizer returns no empty tokens, so blank lines between entries produce no
			// rows.
			while(tokenizer.hasMoreTokens()){
				// With a limit of 2, the line "Mode: a:b" splits into "Mode" and " a:b", which are
				// shown as "Mode:" and "a:b".
				String[] splitted = tokenizer.nextToken().split(":", 2);
				PLabel system = PLabel.createSystemText(splitted[0].trim() + ":");
				myPropertiesPanel.add(system, "gap 0");
				PStaticLabel value = new PStaticLabel(splitted.length > 1 ? splitted[1].trim() : "");
				myPropertiesPanel.add(value, "span,wrap 0");
			}
		}
	}

	private LoginUserProfile getUserProfile(){
		// Returns the node's profile, or null when it has none. myNode must be non-null, which
		// holds because this is reached only from the branch of generateProperties that has a
		// node.
		return (myNode.getUserProfile() == null? null : myNode.getUserProfile());
	}

	/**This method generates the password expiration message based on the site user profile.
	 * 
	 * @return localized password expiration message, or null if there is none.
	 */ 
	private String generatePasswordExpiredMessage() {
		LoginUserProfile userProfile = getUserProfile();
		
		if (userProfile != null) {
			String graceLoginsLeft = userProfile.getGraceLoginsLeft();
			String daysToPasswordExpiry = userProfile.getDaysToPasswordExpiry();
			// The grace-login message takes precedence, but only for centralized accounts. For
			// example, a centralized profile with "2" grace logins left gets {0}=2 and {1}=the
			// centralized action text, even when days to expiry are also set.
			if (graceLoginsLeft != null && userProfile.isCentralizedAccount()) {
				return TextUtils.format(myRB.getString("Site.Password.Expired.Grace_Logins.Left"), new Object[] {graceLoginsLeft, myRB.getString("Site.Password.Change.Action.Centralized")} );
			}
			if (daysToPasswordExpiry != null) {
				// The action argument comes from getUserActionForPassword and can be null when the
				// account type is unknown.
				return TextUtils.format(myRB.getString("Site.Password.Expired.Days.Left"), new Object[] {daysToPasswordExpiry, getUserActionForPassword()});				
			}

		}
		return null;
	}
	
	/**Generates a localized message regarding user action required for changing password on the site.
	 * 
	 * @return the localized action text, or null if the account type is unknown.
	 */
	private String getUserActionForPassword(){
		LoginUserProfile userProfile = getUserProfile();
		// A null account type yields null, whatever the centralized and local flags report.
		if (userProfile == null || userProfile.getAccountType() == null){
			return null;
		}
		if(userProfile != null){
			// The centralized flag is checked before the local one, so a profile reporting both
			// gets the centralized text.
			if (userProfile.isCentralizedAccount()){
				return myRB.getString("Site.Password.Change.Action.Centralized");
			} else if(userProfile.isLocalAcount()){
				return myRB.getString("Site.Password.Change.Action.Local");
			}
		}
		return null;
	}
	
	/**
	 * The rebuildActions method builds action group according to selection
	 */
	private void rebuildActions() {
		// The button is added back only for nodes with a site model; for any other node the action
		// bar stays empty.
		myActionPanel.removeAll();
		if (myNode != null && myNode.getSiteModel() != null) {
			generateActions();
		}
	}
	
	/**
	 * The operationStateChanged method acts on changing situation in operation
	 * 
	 * @param node
	 *            the affected site node.
	 */
	public void operationStateChanged(SiteNode node) {
	}
	
	/**
	 * Created once and reused, then re-added to the action panel on each rebuild that has a site
	 * model.
	 */
	private PButton myBlockUnblockButton;
	private PPanel myActionPanel;
	private PPanel myPropertiesPanel;
	private ResourceBundle myRB;
	/**
	 * This is the base bundle, used here only to look up the password note icon.
	 */
	private ResourceBundle myIconRB = I18n.getI18n().getBaseBundle();
	/**
	 * The node currently observed. It is null unless the selection is exactly one node.
	 */
	private SiteNode myNode;
	private NetworkModel myNetworkModel;
	
	/**
	 * The siteSelectionChanged method acts on changing situation in selection
	 * 
	 * @param node
	 *            the selected site node.
	 */
	public void siteSelectionChanged(SiteNode node) {		
	}

	private static final long serialVersionUID = -4025593422006893470L;
}
