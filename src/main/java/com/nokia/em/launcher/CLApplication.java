package com.nokia.em.launcher;

import com.nokia.em.launcher.ui.CLMainController;
import com.nokia.em.launcher.utils.CmdParamChecker;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundleGroup;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokiasiemens.laf.NetLookAndFeel;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Skeleton class definition for Application. 
 *
 */
public class CLApplication implements Application
{
    private final Logger myLogger = Logger.getLogger(getClass());
    
	protected AppDescription myDescription = new AppDescription("Application Skeleton",
															   "Application Skeleton Public Name");
	
	/**
	 * Private method to initialize the i18n mechanism for CL
	 */
	private void initI18n()
	{
		// Runs after the look and feel is set and before command line params are checked.
		I18n i18n = I18n.getI18n();

		// setup default local bundle group for plugin and
		// local name for plugin and add also resources to it
		ResourceBundleGroup group = new ResourceBundleGroup("CL");
		i18n.addResourceBundle(group, i18n.getBaseBundle());

		// Ties this package name to the CL group, which also holds the shared base bundle.
		i18n.addResourceBundleAssociation(getClass().getPackage().getName(), group);
		i18n.addResourceBundle(new PropertiesBundle("CLStrings", "CLStringBundle"), group);
		i18n.addResourceBundle(new PropertiesBundle("CLFonts", "CLFontBundle"), group);
		i18n.addResourceBundle(new PropertiesBundle("CLIcons", "CLIconBundle"), group);
	}
		
	/**
	 * Gets the application description.
	 */
	public AppDescription getDescription()
	{
		return myDescription;
	}
	
    /**
     * Initialise the Application.
     *
     * The event when both, application and self plugin have been created.
     */
    public void initialize()
    {
        // Set the look and feel.
        try
        {
            // Set before the main controller is built in ready(), so its Swing components use this
            // look and feel. A failure is only logged and startup continues.
            UIManager.setLookAndFeel(NetLookAndFeel.class.getName());
        }
        catch (Exception ex)
        {
            myLogger.error(ex);
        }

        // Begin the i18n mechanism by initializing the resource bundles.
		initI18n();
		
		// Check command line params
		CmdParamChecker.getInstance().checkParams();
    }
    
	/**
	 * Start up Application.
	 *
	 * The event where plugin data can be queried and 
	 * the secondary plugin can example discover other plugins.
	 */
    public void startUp()
    {
	}

	/**
	 * Start up Application.
	 *
	 * The end of start up has been reached.
	 */
    public void ready()
    {
    	// The controller is created once startup has ended; no reference to it is kept here.
    	new CLMainController();
    }

	/**
	 * Shut down Application.
	 *
	 * This method is called, when normal exit has been detected.
	 */
	public void exit()
	{
	}
	
	/**
	 * Shut down Application.
	 *
	 * This method is called, after all plugin has be shut down.
	 */
	public void shutDown()
	{
	}
}
