package com.nokia.sb.ui.base;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.buttons.PHelpButton;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.labels.PStaticLabel;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Base dialog for dialogs used in SiteBrowser.
 * <p>
 * Provides localization, settings storing on hide, and default cancel,
 * help and site information components.
 */
public class SBDialogViewBase extends JDialogViewBase {

	/**
	 * The localizer is created and bound to the bundle on the first localise call, then reused.
	 */
	private boolean localizerInitialised = false;

    /** Localizer for i18n */
    private Localizer myLocalizer;

    /** Resource bundle for displayed strings */
    protected final ResourceBundle myResourceBundle;
    
    
    private String myHelpId = null;
    
    /**
     * Creates a new empty dialog. The frame used to specify the parent
     * context for help will be the main frame.
     * 
     * @param controller
     *            the controller that controls this view
     * @param helpId The resource bundle key used to determine the help page to
     *            show when the help button is clicked.
     * @throws HeadlessException
     *             if GraphicsEnvironment.isHeadless() returns true
     */
    public SBDialogViewBase(Controller controller, String helpId)
            throws HeadlessException {

        // Needs a registered UserInterface service; otherwise getFrame is called on null.
        this(controller,
                ((UserInterface) PoseidonRuntime.getRuntime().getService(
                        UserInterface.class)).getFrame(), helpId);
    }

	/**
	 * Creates a new empty dialog.
	 * @param controller the controller that controls this view
	 * @param aFrame owner frame
	 * @param helpId The resource bundle key used to determine the help page to show when the help button is clicked.
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true 
	 */
	public SBDialogViewBase(Controller controller, Frame aFrame, String helpId) 
	throws HeadlessException {
		super(controller, aFrame);
		myHelpId = helpId;
		
		// getClass() gives the subclass, so this is the subclass's bundle. Keys used here, such as
		// Site_Info_Label, must resolve from it.
		myResourceBundle = 
		    I18n.getI18n().getBundle(getClass());
		// The icon always comes from the main frame, even when the owner is another frame or
		// dialog.
		setIconImage(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame().getIconImage());
	}

	/**
	 * Creates a new empty dialog.
	 * @param controller the controller that controls this view
	 * @param dialog owner dialog
	 * @param helpId The resource bundle key used to determine the help page to show when the help button is clicked.
	 * @throws HeadlessException if GraphicsEnvironment.isHeadless() returns true 
	 */
    public SBDialogViewBase(Controller controller, Dialog dialog, String helpId)
        throws HeadlessException {

        super(controller, dialog);
        myHelpId = helpId;
    
        myResourceBundle = 
            I18n.getI18n().getBundle(getClass());
        setIconImage(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame().getIconImage());
    }
    
	/**
     * Localizes a container.
     * @param container The container to be localized.
     */
    protected void localise(Container container)
    {
        if (!localizerInitialised)
        {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myResourceBundle);    
            localizerInitialised = true;
        }


        // Localizes whatever the container holds at call time. Components added afterwards need
        // another call.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));
    }

    /**
     * The visibility of a dialog is used to decide when to display the dialog
     * on screen, and when to hide it. The controller should therefore first set
     * up the dialog using the properties of the incoming Model - set widget
     * values, restore sizes and locations and so on - and then make it visible
     * using setVisible(true).
     * <p>
     * When the dialog is closed by the user, the controller can then retrieve
     * the state of the dialog (for example user selections, or dimensions)
     * using the accessors of the view, and set this data to the model. The
     * dialog should then be set to be invisible again using setVisible(false).
     * <p>
     * 
     * @param aIsVisible The new visibility status.
     */
    public void setVisible(boolean aIsVisible) {

        if (aIsVisible) {
			// restore dialog itself
            if (isResizable()) {
                // Resizable dialogs are packed before restoreSettings, so anything restored is
                // applied on top of the packed size.
                pack();
            }
            restoreSettings();
            if (!isResizable()) {
                // Non-resizable dialogs are packed after restoring, so the packed size wins over
                // any restored size.
                pack();
            }
        } else {
            // store position of this dialog
            storeSettings();
        }

        // Settings are stored before the dialog is actually hidden.
        super.setVisible(aIsVisible);
    }

    
	protected String getString(String id) {
		return myResourceBundle.getString(id);
	}

	/**
	 * Creates default cancel button.
	 * @param cancelKey Bundle key for cancel button name. Uses default key if <c>null</c> given.
	 * @return Cancel button for the dialog
	 */
	protected PButton createCancellButton(String cancelKey) {
		String tempCancelKey = cancelKey;
		// A null key falls back to the shared default cancel key.
		if(tempCancelKey == null) {
			tempCancelKey = "SBDialogViewBase.Cancel";
		}
		PButton cancelButton = new PButton();
		cancelButton.setName(tempCancelKey);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel takes the same path as closing the window, so settings get stored on
				// cancel too.
				handleWindowClosing();
			}
		});
		return cancelButton;
	}

	/**
	 * Creates default help button.
	 * @return Help button for the dialog
	 */
	protected JButton createHelpButton() {
		JButton helpButton = new PHelpButton();
		helpButton.setName("SBDialogViewBase.HelpButton");
		
		helpButton.addActionListener(
		    new ActionListener(){
		        public void actionPerformed(ActionEvent ae){
		            ((SBDialogControllerBase)getController()).showHelpRequest(SBDialogViewBase.this, myHelpId);		            
		        }
		    }
		);
		return helpButton;
	}

	/**
	 * Creates site information panel.
	 * @return JPanel that shows current site name and IP address.
	 */
	protected JPanel createSiteInfoPanel() {
		JPanel siteInfoPanel = new JPanel();
		siteInfoPanel.setLayout(new MigLayout("insets 0"));

		PLabel siteLabel = new PLabel(
				myResourceBundle.getString("SBDialogViewBase.Site_Info_Label"));
		siteInfoPanel.add(siteLabel);

		// Uses only the first selected site, so at least one site must be selected when the panel
		// is built.
		SiteNode site = (SiteNode) ((NetworkModel)PoseidonRuntime
		                        .getRuntime()
		                            .getService(NetworkModel.class))
		                                .getSelectedSites()
		                                    .get(0);
		String siteName = getSiteName(site);
		// The label text has the form "<name> (<IP address>)".
		StringBuilder siteInfo = new StringBuilder(siteName)
		.append(" (")
		.append(site.getIPAddress())
		.append(')');
		PStaticLabel siteLabelValue = new PStaticLabel(siteInfo.toString());
		siteInfoPanel.add(siteLabelValue);

		return siteInfoPanel;
	}

	private String getSiteName(SiteNode siteNode) {
		String siteName = siteNode.getName();
		// A null name, or the Coreasset_Unknown marker, is shown as the localized unknown-site
		// text instead.
		if(siteName == null || "Coreasset_Unknown".equals(siteName)){
			siteName = getString("Progress.History_UnknownSiteName");
		}
		return siteName;
	}

    @Override
    protected void handleWindowClosing() {
        // Every window close is routed through closeButton_actionPerformed so that settings are
        // stored.
        closeButton_actionPerformed();
    }

	// AUXILIARY METHODS
	protected void closeButton_actionPerformed() {
		super.handleWindowClosing();
		// Settings are stored after the base close handling has run.
		storeSettings();
	}
}
