/*
 * Lets the user pick a commissioning file, shows its parsed details and runs an external
 * prevalidation before accepting it. Once createFileChooser has registered its listener, each
 * change to a non-null selection rebuilds ScfInformation through SCFInfoGenerator.
 * approveSelection refreshes that info, stops if the approve button is disabled, saves the
 * location and opens a progress dialog. Opening the dialog starts a worker thread that runs
 * doPrevalidation, which reads and deletes the feedback report, closes the dialog and offers
 * validation details on failure. The base selection is approved only when prevalidation exits with
 * 0, and the progress dialog controller is the state shared between the event thread and that
 * worker.
 */
package com.nokia.sb.ui.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionFileChooser;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.frameworks.BTSManagerStartter;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.dialog.StaticDialogs;
import com.nokia.sb.util.SBProgressFactory;
import com.nokiasiemens.widgets.progress.ProgressDialogController;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class FileChooser extends IntroductionFileChooser {

   /**
    * Fixed report path in the user's home directory; the prevalidation tool writes it there and
    * loadAndParseReport deletes it after a successful parse.
    */
   private static final String FEED_BACK_FILE = System.getProperty("user.home") + File.separator + "feedback.xml";

   private SCFInfoGenerator mySCFInfoGenerator;
   private SiteVersion mySiteVersion;
   private ProgressDialogController myProgressDialogController;

   private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

   /**
    * Shared by all instances: it supplies the chooser's start location in the constructor and
    * stores the last used file in saveCommissioningLastDirectory.
    */
   private static SBProperties theProperties = ((SBProperties)PoseidonRuntime.getRuntime().getService(SBProperties.class));

   public FileChooser(SiteVersion siteVersion) {
      super(theProperties.getCommissioningFileLocation());
      mySiteVersion = siteVersion;
      mySCFInfoGenerator = new SCFInfoGenerator(siteVersion, myBundle);
      // The button starts disabled; approveSelection refreshes the file info first and then
      // refuses to proceed while the button is still disabled.
      setApproveButtonEnabled(false);
   }

   /**
    * Returns this same chooser; each call registers one more listener, so it should be called once
    * per chooser.
    */
   public IntroductionFileChooser createFileChooser() {
      addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
               // Events with no selected file are ignored, so createScfInfo is only asked about a
               // real file.
               if ("SelectedFileChangedProperty".equals(evt.getPropertyName()) && getSelectedFile() != null) {
                  ScfInformation info = mySCFInfoGenerator.createScfInfo(getSelectedFile());
                  setFileInfo(info);
               }
            }
         });

      return this;
   }

   private void showValidationError(RAMLValidationContext context) {
      // The dialog returns the chosen button string; only a match with the first entry opens the
      // details view, and any other answer just closes.
      String[] buttons = new String[] { "CommFileChooser.Details", "CommFileChooser.CloseAction" };

      String selection = StaticDialogs.getConfirmationDialog(this, getString("CommFileChooser.IncorrectFileErrorDetails.Title"),
            getString("CommFileChooser.ValidationError.Title_Text"), getString("CommFileChooser.ValidationError.Message_Text"), buttons, 0, null);

      if (buttons[0].equals(selection)) {
         ValidationDetailsController controller = ValidationDetailsUIFactory.getInstance().createControllerWithDialog(
               ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
               getString("SendSCFFileChooser.ValidationError.Details_Text"));

         controller.setValidationContext(context);
         controller.setVisible(true);
      }
   }

   /**
    * Splits texts of the form "message: name" so that the name becomes the result's parameter,
    * e.g. "Out of range: maxPower" becomes text "Out of range" with parameter "maxPower"; texts
    * without ": " are left unchanged.
    */
   private void parseParameterName(RAMLValidationContext context) {
      for (RAMLValidationResult result : context.getResults()) {
         String text = result.getText();

         if (text.contains(": ")) {
            String[] error = text.split(": ");
            text = error[0];
            String paramName = error[1];
            result.setParameterName(paramName);
            result.setText(text);
         }
      }
   }

   private String getString(String key) {
      return myBundle.getString(key);
   }
   
   /**
    * Stores the selected file's absolute path and saves the properties, so the next chooser opens
    * at that location.
    */
   private void saveCommissioningLastDirectory() {
      theProperties.setCommissioningFileLocation(getSelectedFile().getAbsolutePath());
      theProperties.save();
   }   

   /**
    * Runs on the worker thread. exitCode starts at 1, so if starting the tool throws, the
    * selection is rejected, and with no report context no error dialog appears. The progress
    * dialog is hidden and destroyed after the try block on every path.
    */
   private boolean doPrevalidation() {
      RAMLValidationContext context = null;

      File file = getSelectedFile();
      int exitCode = 1;

      BTSManagerStartter startter = (BTSManagerStartter)PoseidonRuntime.getRuntime().getService(BTSManagerStartter.class);

      try {
         // Blocks until the external tool finishes; the chooser's enclosing window is passed as
         // the parent dialog.
         exitCode = startter.startPrevalidation(file.getAbsolutePath(), FEED_BACK_FILE, false,
               (JDialog)SwingUtilities.getWindowAncestor(FileChooser.this));
         context = loadAndParseReport();
      } catch (Exception e) {
         Logger.getLogger(getClass()).error("Prevalidation failed. ", e);
      }

      myProgressDialogController.hide();
      myProgressDialogController.destroy();

      // Only exit code 1 together with a readable report shows details; any other non-zero code
      // rejects the file without a dialog.
      if (exitCode == 1 && context != null) {
         showValidationError(context);
      }

      return exitCode == 0;
   }

   /**
    * Reads the whole report into memory, builds the validation context under the "SiteBrowser"
    * name, deletes the file and then splits parameter names out of the result texts. Any failure
    * is logged and null is returned, which doPrevalidation treats as having no details to show.
    */
   private RAMLValidationContext loadAndParseReport() {
      RAMLValidationContext context = null;
      String feedBack = "";

      try {
         File report = new File(FEED_BACK_FILE);
         FileInputStream input = new FileInputStream(report);

         byte[] buffer = new byte[input.available()];
         input.read(buffer);
         feedBack = new String(buffer);
         input.close();

         context = new RAMLValidationContext("SiteBrowser", feedBack);
         File feedBackFile = new File(FEED_BACK_FILE);
         feedBackFile.delete();
         parseParameterName(context);
      } catch (Exception e) {
         Logger.getLogger(getClass()).error("Cannot load prevalidation feedback file.", e);
      }

      return context;
   }

   /**
    * Exposes the BTS id from the most recent parse: null before any file has reached a root
    * object, and empty when that object had no btsId.
    */
   public String getBtsId() {
      return mySCFInfoGenerator.getMyBtsId();
   }

   /**
    * Opening the progress window starts the prevalidation thread, so the thread cannot close the
    * window before it is shown. Closing the window interrupts the thread.
    */
   private WindowAdapter createWindowClosingEvent(final Thread runner) {
      return new WindowAdapter() {
         @Override
         public void windowOpened(WindowEvent we) {
            runner.start();
         }

         @Override
         public void windowClosing(WindowEvent we) {
            runner.interrupt();
         }
      };
   }

   /**
    * Task run on the progress dialog's thread; for WCDMA_Ultra sites it skips prevalidation and
    * only tears down the dialog, without approving.
    */
   private class PrevalidationRunnable implements Runnable {

      private FileChooser fileChooser;
      private SiteVersion siteVersion;

      public PrevalidationRunnable(FileChooser newFileChooser, SiteVersion newSiteVersion) {
         fileChooser = newFileChooser;
         siteVersion = newSiteVersion;
      }

      @Override
      public void run() {
         if (!siteVersion.isWCDMA_Ultra()) {
            if (fileChooser.doPrevalidation()) {
               // Calls the base class approveSelection directly, because this class's override
               // would open another progress dialog and prevalidate again.
               FileChooser.super.approveSelection();
            }
         } else {
            myProgressDialogController.destroy();
         }
      }
   }

   @Override
   public void approveSelection() {
      setFileInfo(mySCFInfoGenerator.createScfInfo(getSelectedFile()));
      if (!myApproveButton.isEnabled()) {
         return;
      }

      saveCommissioningLastDirectory();

      NetworkModel nw = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
      // Requires at least one selected site; the first site's name and IP address fill
      // placeholders {0} and {1} of the progress text.
      SiteNode mySiteNode = (SiteNode)nw.getSelectedSites().get(0);
      Object[] values = new Object[] { mySiteNode.getSiteModel().getName(), mySiteNode.getSiteModel().getIPAddress() };

      myProgressDialogController = SBProgressFactory.createIndeterminatedProgressBarDialog(myBundle.getString("SendSCFFileChooser.Title"),
            MessageFormat.format(myBundle.getString("SendSCFFileChooser.ValidationProgress_Text"), values));

      // The dialog is disposed when the user closes it, and at that moment the windowClosing
      // listener interrupts the worker.
      myProgressDialogController.getView().setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

      // The thread starts when the progress dialog has opened.
      Thread approvalTask = new Thread(new PrevalidationRunnable(this, mySiteVersion));

      // The listener must be attached before show(); otherwise the opened event could pass unseen
      // and the worker thread would not start.
      myProgressDialogController.getView().addWindowListener(createWindowClosingEvent(approvalTask));
      myProgressDialogController.show();
   }
}
