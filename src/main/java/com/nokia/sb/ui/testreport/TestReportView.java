/*
 * Builds the modal dialog that shows the selected site's joined test failure reports in a
 * read-only text area, with close, help and save buttons. updateView copies the model's text into
 * the area and enables saving only when reports exist; it runs once at construction and again
 * whenever the controller passes on a model update. Save asks for a file through a chooser whose
 * default name joins a base name, the first selected site's name and today's date, then hands the
 * file to the model.
 */
package com.nokia.sb.ui.testreport;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.base.SBDialogViewBase;
import com.nokiasiemens.widgets.buttons.PButton;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * TestReportView user interface for showing the test failure report of the
 * selected site.
 */
public class TestReportView extends SBDialogViewBase
{

    private JTextArea myTestFailureReportArea;
    private PButton mySaveButton;

    public TestReportView(Controller aController) throws HeadlessException
    {
        super(aController, "BTS_TestFailureReport");        
        // buildUI must run first: updateView uses the text area and save button it creates.
        buildUI();
        updateView(); 
    }

    public TestReportModel getModel()
    {
        return (TestReportModel) getController().getModel();
    }
    
    public void updateView()
    {
        final String reportText = (getModel().getReports()==null?"":getModel().getReports());
        myTestFailureReportArea.setText(reportText);
        // Putting the caret at the end of the text scrolls the area to the newest report.
        myTestFailureReportArea.setCaretPosition(reportText.length());
        mySaveButton.setEnabled(!getModel().isEmpty());
    }    

    private void buildUI()
    {
        setName("TestFailureReport");
        setPreferredSize(new Dimension(350, 400));
        setMinimumSize(new Dimension(300, 300));
        setTitle(getString("TestFailureReport.Title_Text"));
        // One column with an inset of 12; "push, grow" below lets the scroll pane take the extra
        // space when the dialog is resized.
        JPanel contentPanel = new JPanel(new MigLayout("insets 12, wrap 1"));

        contentPanel.add(createSiteInfoPanel());
        
        myTestFailureReportArea = new JTextArea();
        myTestFailureReportArea.setName("TestFailureReportArea");        
        myTestFailureReportArea.setLineWrap(false);        
        myTestFailureReportArea.setEditable(false);
        myTestFailureReportArea.setWrapStyleWord(true);

        JScrollPane sp = new JScrollPane(myTestFailureReportArea);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        contentPanel.add(sp, "push, grow");

        PButton closeButton = createCancellButton("TestFailureReport.CloseButton");
        closeButton.setDefaultButton(true);

        final AbstractButton[] buttons = { closeButton, createHelpButton() };
        PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttons);
        
        // Kept in a field so updateView can toggle it; added as a function button apart from the
        // close and help buttons.
        mySaveButton = createSaveButton();
        buttonBar.addFunctionButton(mySaveButton);
        
        contentPanel.add(buttonBar, "dock south");
        setContentPane(contentPanel);
        localise(this);
        setResizable(true);
        setModal(true);
    }

    private PButton createSaveButton()
    {
        final PButton button = new PButton();
        // Enabled here, but the constructor's updateView call resets this from the model.
        button.setEnabled(true);
        button.setName("TestFailureReport.SaveAs");
        button.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                File file = getSavingLocation();
                // A null file means the chooser gave no file, so nothing is saved.
                if (file!=null) getModel().save( file );
            }
        });
        return button;
    }
    
    /**
     * Shows a save dialog and returns the chosen file, or null.
     */
    public File getSavingLocation()
    {
        final SaveChooserController myChooser = SaveChooserFactory
                .createFileChooserController( new SaveChooserModel(), this );
        final SaveChooserModel saveModel = myChooser.getModel();

        // For base "Report", site "S1" and extension ".txt" the default name is "Report_S1_" plus
        // the yyyyMMdd date plus ".txt".
        saveModel
                .setDefaultFileName( addDateToFileName(
                        getString( "TestReport.ReportDefaultFileName_Text" ), getString( "FileFilterExtension" ) ) );
        saveModel.setDialogTitle( getString( "TestReport.FileChooser.Title" ) );
        // The chooser opens in the user's home directory, filtered by the localized extension.
        saveModel.setDefaultPath( PoseidonRuntime.getRuntime().getUserHome() );
        final PFileFilter filter = new PFileFilter( getString( "FileExtension" ), getString( "FileFilterDescription" ) );
        saveModel.setFileFilter( filter );
        myChooser.setVisible( true );
        return myChooser.selectFile();
    }

    /**
     * Appends the name of the first selected site, the current date and the
     * extension to the file name.
     * 
     * @param aFileName base file name
     * @param aFileNameExtension extension appended at the end
     * @return file name with site name and date
     */
    public static String addDateToFileName(String aFileName, String aFileNameExtension)
    {
        String fullFileName=aFileName;
        final NetworkModel myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService( NetworkModel.class );
        final List<SiteNode> sites = myNetworkModel.getSelectedSites();
        // Uses the first selected site, so an empty selection throws here.
        String siteName = ((SiteNode)(sites.get(0))).getName();
        // A null site name is left out, giving the base name, an underscore and the date, plus the
        // extension.
        if( siteName!= null)
        	fullFileName=aFileName+"_"+siteName;
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
        fullFileName=fullFileName+"_"+formatter.format(new Date());
        // The extension is appended as is, so it must include its own dot if one is wanted.
        fullFileName=fullFileName+aFileNameExtension;
        return fullFileName;
    }

}
