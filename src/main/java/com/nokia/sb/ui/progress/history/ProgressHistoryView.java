/*
 * Builds the modal progress history dialog: a site info panel, a command bar with a save-as
 * action, a sortable table over the site's history, and a button bar with close and help. The
 * history is taken from the controller's node when the view is created, and both the table model
 * and the save action use it. Saving asks for a file through a save chooser and proposes a name
 * built from the site and today's date. Disposing the dialog detaches the table model from the
 * history.
 */
package com.nokia.sb.ui.progress.history;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.progress.history.ProgressHistory;
import com.nokia.sb.ui.base.SBDialogViewBase;
import com.nokiasiemens.widgets.buttons.PButton;
import com.nokiasiemens.widgets.commandbar.CommandBar;
import com.nokiasiemens.widgets.icons.CommonIcons;
import com.nokiasiemens.widgets.table.PTable;
import com.nokiasiemens.widgets.table.PTableModelSorter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

public class ProgressHistoryView extends SBDialogViewBase {
	
	private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    private ProgressHistory myHistory;
    private ProgressHistoryTableModel myTableModel;

	public ProgressHistoryView(ProgressHistoryController controller) {
        super(controller, "BTS_Progresshistory");
        
        // A missing node leaves the history null, and the table model then shows an empty table.
        myHistory = controller.getNode() != null ? controller.getNode().getHistory() : null;
		buildUI();
		setDestroyOnClose(true);
	}

	private void buildUI() {
		setTitle(getString("Progress.History.Title"));
		setMinimumSize(new Dimension(300, 300));
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new MigLayout("insets 12, wrap 1, gap 0"));
		
		// Add site information to the top of the dialog.
		contentPanel.add(createSiteInfoPanel());

		// Add command bar for save button
		contentPanel.add(createCommandBar(), "right");
		
		myTableModel = new ProgressHistoryTableModel(myHistory);
		// The sorter wraps the model, so the order of rows on screen can differ from the model's
		// row order.
		JTable table = new PTable(new PTableModelSorter(myTableModel));
		table.setName("ProgressTable");
	    // With row and column selection both turned off, clicking the table selects nothing.
	    table.setRowSelectionAllowed(false);
	    table.setColumnSelectionAllowed(false);

	    JScrollPane scroll = new JScrollPane();
	    scroll.setViewportView(table);
	    contentPanel.add(scroll, "push, grow");
	    
        PButton button = createCancellButton("Progress.History.Close");
        AbstractButton[] buttons = { button, createHelpButton() };
        PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttons);
	    
        button.setDefaultButton(true);
	    contentPanel.add(buttonBar, "dock south");
	    
	    setContentPane(contentPanel);
        localise(this);

	    setResizable(true);
		// Set modal dialog
		setModal(true);
	}
	
	@Override
	public void dispose()
	{
	    // The model exists only after buildUI has run, hence the null check. Clearing it removes
	    // its observer from the history, so updates no longer reach the disposed dialog.
	    if (myTableModel != null)
	    {
	        myTableModel.clear();
	    }
		super.dispose();
	}
	
	private CommandBar createCommandBar()
    {
    	CommandBar commandBar = new CommandBar();
    	commandBar.setLayout(new MigLayout("insets 0"));
    	AbstractAction saveAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
		        // Only a non-null file from the chooser is passed to the history's save.
		        File file = getSavingLocation();
		        if (file != null)
		        {
		        	myHistory.save(file);
		        }
			}
		};
		saveAction.putValue(Action.NAME, myBundle.getString("Progress.History_SaveAs_Text"));
		saveAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());
		saveAction.putValue(Action.MNEMONIC_KEY, myBundle.getMnemonic("Progress.History_SaveAs_Mnemonic"));
		commandBar.add(saveAction);
		return commandBar;
    }
    
    
    /**
     * Sets up a new chooser with the default name, title, user home folder, file filter and a
     * validator for file name characters, shows it, then returns whatever file it reports as
     * selected.
     */
    public File getSavingLocation() {
        SaveChooserController myChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel(), this);
        SaveChooserModel saveModel = myChooser.getModel();
        String reportName = getString("Progress.History_ReportDefaultFileName_Text");
        String defaultFileName = addDateToFileName(reportName, getString("FileFilterExtension"));
        saveModel.setDefaultFileName(defaultFileName);
        saveModel.setDialogTitle(getString("Progress.History_FileChooser.Title"));
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        PFileFilter filter = new PFileFilter(getString("FileExtension"),  
                getString("FileFilterDescription"));
        saveModel.setFileFilter(filter);
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
        myChooser.setVisible(true);
        return myChooser.selectFile();
    }
    
    /**
     * Joins the base name, the first selected site's name with spaces removed and the current date
     * as eight digits (year, month, day), separated by underscores. The extension is then appended
     * as given, with no dot added. For base name Report and site North Hill this gives
     * Report_NorthHill_, then the date digits, then the extension.
     */
    private String addDateToFileName(String fileName, String extension) {
        NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Needs at least one selected site, otherwise get(0) throws.
        List<SiteNode> sites = network.getSelectedSites();
        String siteName = getSiteName(sites.get(0));
        siteName = siteName.replace(" ", "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String fullFileName = fileName + "_" + siteName + "_" + dateFormat.format(new Date()) + extension;
        return fullFileName;
    }

    private String getSiteName(SiteNode siteNode) {
        String siteName = siteNode.getName();
        // A null name or the literal Coreasset_Unknown is replaced by the localized text for an
        // unknown site.
        return siteName != null && !"Coreasset_Unknown".equals(siteName) ? siteName
                : getString("Progress.History_UnknownSiteName");
    }

}
