package com.nokia.sb.frameworks;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.action.impl.PropertiesAction;
import com.nokia.sb.application.SBProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This concrete service starts a BTSSiteManager.
 * Can run prevalidation and launch BTSSiteManager with current GUI connect parameters.
 * {@link com.nokia.em.poseidon.plugin.service.Service}
 *
 */
public class BTSManagerStartter implements Service {

	private final Logger myLogger = Logger.getLogger(getClass());
    private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    private static final String FS = File.separator;

//    ====================================================
//    public methods
//    ====================================================

    /**
     * Service start
     */
	@Override
	public void start() {
	}

	/**
	 * Service stop
	 */
	@Override
	public void stop() {
	}

	/**
	 * Starts BTSSiteManager
	 * @param address
	 * @param userName
	 * @param password
	 * @throws IOException
	 */
	public void startManager(String address, String userName, String password) throws IOException {

		if (resolveJREPath(getBTSManagerHome())) {
			// each value is passed as a single argument, so spaces in the credentials are kept intact
			String[] cmd = {getMainParameters(), "-ne", String.valueOf(address), "-pw", userName + ":" + password};
	        // The launch script is a relative path, so the process is started in the manager home
	        // where that path resolves.
	        Runtime.getRuntime().exec(cmd, null, new File(getBTSManagerHome()));
        } else {
            //CHECKSTYLE:MagicNumber:OFF
            showIncorrectIntallationFolderMsg(myBundle.getString("StartBTSManagerAction_Text"), null);
        }
	}

	/**
	 * Starts to run prevalidation and waits until it has finished.
	 *
	 * @param planFile
	 * @param feedBackFile
	 * @param vendor
	 * @param owner JDialog, which is used as owner dialog. Given null if no owner should used
	 * @return int exit value of the prevalidation process; 1 if the installation folder is incorrect
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public int startPrevalidation(String planFile, String feedBackFile, boolean vendor, JDialog owner) throws IOException, InterruptedException {

        // The launch script must be executable here even though prevalidation runs the bundled
        // java directly rather than through the script.
        if (resolveJREPath(getBTSManagerHome())) {
            String vp = vendor ? " -VendorPrevalidation" : "";
            String[] command = getMainParametersForPrevalidation(planFile, feedBackFile, vp);
            Process process = Runtime.getRuntime().exec(command, null, new File(getBTSManagerHome()));
            // Blocks the calling thread until the prevalidation process has exited.
            process.waitFor(); // it will wait prevalidation to finnish.
            return process.exitValue();
        } else {
            showIncorrectIntallationFolderMsg(myBundle.getString("CommissioningAction_Text"), owner);
            // A bad installation folder gives 1, so callers see it the same as a failed
            // prevalidation run.
            return 1;
        }
	}

	/**
	 * Checks that the BTSSiteManager launch script in the given home folder is executable.
	 */
	public boolean resolveJREPath(String home) {
        try {
            // The home path and the relative script name are joined, e.g. "/opt/bm" gives
            // "/opt/bm/./BTSSiteManager.sh", which is the script in the home folder. Any exception
            // is logged and counts as not executable.
            File managerFile = new File(home + FS + getMainParameters());
            return managerFile.canExecute();
        } catch (Exception e) {
            myLogger.error("Cannot resolve CL JRE path.", e);
            return false;
        }
    }


    //CHECKSTYLE:JavadocVariable:OFF
	/**
	 * Returns the JRE version which is installed.
	 * First reads the BTSSitBrowser batch or shell script file
	 * for Starting the program.
	 * @return jreVersion
	 */
	private String getInstalledJREVersion()
	{
	    //CHECKSTYLE:MagicNumber:OFF
	    String jreVersion = "";
	    //Get the batch or shell script file content
	    String content = getBatchOrSHFileContent();
	    // Takes the text from the first "jre" up to the separator before "bin" + FS + "java", e.g.
	    // a script containing "jre/bin/java" gives "jre". FS is the platform separator, so on
	    // Windows the search is for "bin\java".
	    jreVersion = content.substring(content.indexOf("jre"), content.indexOf("bin"+FS+"java") - 1);
	    //Use forward slashes as file separator
	    jreVersion = jreVersion.contains("\\") ? jreVersion.replace("\\", "/") : jreVersion;

	    return jreVersion;
	}


    //CHECKSTYLE:JavadocVariable:OFF
    /**
     * Reads the batch or Shell script file and returns the content
     * as string.
     *
     * @return Content of the screipt file.
     * @return Returns empty string if an exception was occurred.
     */
    private String getBatchOrSHFileContent() {
        FileInputStream input = null;
        File report = null;
        String content = "";
        byte[] buffer;
        try {

            // No separator is added, because the site browser script name already starts with "/".
            report = new File(getBTSManagerHome() + getSiteBrowserMainParameters());
            input = new FileInputStream(report);
            // available() is used as the size of the whole file, which is read with a single call.
            buffer = new byte[input.available()];
            input.read(buffer);
            // Bytes are decoded with the platform default charset.
            content = new String(buffer);

        } catch (Exception e) {

            // On any failure the content stays "", which getInstalledJREVersion then parses.
            myLogger.error("Cannot read BTSSiteBrowser.bat or BTSSiteBrowser.sh file.", e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                report = null;
            } catch (IOException e) {

                myLogger.error("Cannot read BTSSiteBrowser.bat or BTSSiteBrowser.sh file.", e);
            }
        }
        return content;
    }

    //CHECKSTYLE:JavadocVariable:OFF
    /**
     * Returns the Main Parameters Of the Site Browser
     *
     * @return
     */
    private String getSiteBrowserMainParameters() {
        String mainparameters = "/BTSSiteBrowser.sh"; //UNIX
        // Same os.name test as getMainParameters, so both scripts are chosen for the same
        // platform.
        if (System.getProperty("os.name").toLowerCase().contains("windows")) //WINDOWS
        {
            mainparameters = "/BTSSiteBrowser.bat";
        }
        return mainparameters;
    }

	/**
	 * Shows msg, if the BTSSiteManager installation folder is incorrect.
	 *
	 * @param title
	 * @param owner owner dialog, which is used in msg box
	 */
	private void showIncorrectIntallationFolderMsg(final String title, JDialog owner) {
		final MyPropertiesAction propertiesAction = new MyPropertiesAction(myBundle.getString("PropertiesAction_Text"),
				(char)myBundle.getMnemonic("PropertiesAction_Mnemonic"));
        propertiesAction.putValue(Action.DEFAULT, true);
        //CHECKSTYLE:MagicNumber:OFF
		final Action closeAction = PStaticDialogs.getEmptyAction(myBundle.getString("IncorrectFolderClose_Text"));
		UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
        final JFrame parentFrame = ui.getFrame();

        // Without an owner dialog, the main application frame parents the message.
        PStaticDialogs.showErrorDialog(owner == null ? parentFrame : owner, title, myBundle
						.getString("IncorrectBTSInstallationFolderHeadline_Text"), myBundle
						.getString("IncorrectBTSInstallationFolderMsg_Text"), null,
						new Action[] { propertiesAction, closeAction});
	}

	/**
	 * Returns the main parameters for starting the BTS Site Manager.
	 * The string which is returned will be used to start the BTSSiteManager utility from
	 * Command Line Interface(CLI)
	 * @return  mainparameters
	 */
    private String getMainParameters()
    {
        String mainparameters = "./BTSSiteManager.sh"; //UNIX
        if (System.getProperty("os.name").toLowerCase().contains("windows")) //WINDOWS
        {
            mainparameters = ".\\" + "BTSSiteManager.bat";
        }
        return mainparameters;
    }

    /**
     * Returns the main parameters for prevalidation.
     *
     * @param planFile
     * @param feedBackFile
     * @param vendorPrevalidation
     * @return
     */
    private String[] getMainParametersForPrevalidation(String planFile, String feedBackFile, String vendorPrevalidation) {
        String managerHome = getBTSManagerHome();
        // Runs java from the manager's own JRE, e.g. home "/opt/bm" and version "jre" give
        // "/opt/bm/jre/bin/java". The JRE part already uses forward slashes, so the path can be
        // joined with "/bin/java". When vendor is false, the last element is "".
        String[] mainparameters = {
                managerHome + FS + getInstalledJREVersion() + "/bin/java",
                "-cp",
                managerHome + "/cl/cl.jar",
                "com.nokia.em.poseidon.PoseidonStarter",
                "-confFile",
                managerHome + "/cl/CLConf.xml",
                "-planfile",
                planFile,
                "-feedbackfile",
                feedBackFile,
                vendorPrevalidation
                };
        return mainparameters;
    }

//    ====================================================
//    private classes
//    ====================================================
	private class MyPropertiesAction extends AbstractAction {

        public MyPropertiesAction(String shortDescription, char mnemonic) {
            putValue(Action.NAME, shortDescription);
            // MNEMONIC_KEY takes an Integer key code, so the char is boxed as its numeric value.
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
        }

        @SuppressWarnings("unchecked")
        public void actionPerformed(ActionEvent e) {
            // The registry lookup is untyped, which makes this cast unchecked.
            SBAction<SBExecutable> action = (SBAction<SBExecutable>) ActionRegistry.getInstance().get(PropertiesAction.class);
            PropertiesAction propertiesAction = (PropertiesAction) action;

            //Try to search parent dialog
            Object o = e.getSource();
            if (o instanceof Component) {
                Window w = SwingUtilities.getWindowAncestor((Component) o);
                // The properties dialog is owned by the dialog that owned the error message, e.g.
                // the owner given to startPrevalidation, so it opens above that dialog.
                if (w.getOwner() != null && w.getOwner() instanceof JDialog) {
                    propertiesAction.setOwner((JDialog) w.getOwner());
                }
            }

            action.getExecutable().execute();
        }
    }

    /**
     * Returns BTSSiteManager home folder, wherein BTSSiteManager launch scripts place.
     * @return String
     */
    private String getBTSManagerHome() {
        return ((SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class)).getBTSSiteManagerInstallationFolder();
    }

}
