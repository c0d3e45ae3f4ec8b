/*
 * Implements the platform's application lifecycle for the site browser. initialize registers this
 * object with the runtime and installs a close listener. startUp sets the main frame icons, builds
 * the UI and loads the address list. ready shows the UI and then asks the network model to scan
 * all sites, and shutDown hands off to the UI. getDescription builds the application description
 * on its first call, from bundle strings and the jar manifest, and caches it. ready and shutDown
 * use myUI, which only startUp assigns, so startUp must run before either of them.
 */
package com.nokia.sb.application;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.SiteBrowserUI;
import com.nokia.sb.util.AddressListParser;

import java.awt.Image;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * Default application for Site Browser.
 *
 */
public class SBApplication implements Application {

    /**
     * Assigned only in startUp; until then it is null, and ready or shutDown would throw
     * NullPointerException.
     */
    private SiteBrowserUI myUI;

    /**
     * Log4j Logger
     */
    private static final Logger LOGGER = Logger.getLogger(SBApplication.class);

    /**
     * The description of the application.
     */
    private AppDescription myAppDescription = null;

    /**
     * Resource bundle for the application.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    /**
     * Exits. Called when application is closing.
     */
    public void exit() {
        // does nothing
    }

    /**
     * Application description.
     * @return the description of this application
     */
    public AppDescription getDescription() {

        // Built on the first call and cached, so later calls return the same instance without
        // reading the bundle or the manifest again.
        if (myAppDescription == null) {

            LOGGER.debug("Creating application description for Site Browser");

            // Create a new application description with string values obtained
            // from the resource bundle.
            myAppDescription = new AppDescription(
                    myResourceBundle.getString("Application.InternalName"), 
                    myResourceBundle.getString("Application.PublicName"));


            // Any failure while reading the manifest is only logged at debug level. Version and
            // build then stay unset, but the description is still returned with the remaining
            // properties.
            try {
                // Read version information from the manifest of the containing jar
                URL url = this.getClass().getResource("SBApplication.class"); 
                // The relative resource name resolves against this class's package. The URL gives
                // a JarURLConnection only when the class is loaded from a jar; from a plain
                // directory the cast throws ClassCastException, which the catch below absorbs.
                JarURLConnection conn = (JarURLConnection) url.openConnection(); 
                JarFile jarfile = conn.getJarFile(); 
                Manifest manifest = jarfile.getManifest(); 
                Attributes attributes = manifest.getMainAttributes();
                // getValue returns null when the attribute is absent, so "version" may be stored
                // as null.
                String version = attributes.getValue("Specification-Version");

                myAppDescription.setProperty("version", version);

                LOGGER.debug("[VERSIONINFO] Version: " + version);

                String build = attributes.getValue("Implementation-Version");
                myAppDescription.setProperty("build", build);

                LOGGER.debug("[VERSIONINFO] Build: " + build);

                // The date is only logged and never stored on the description.
                String date = attributes.getValue("Implementation-Date");
                LOGGER.debug("[VERSIONINFO] Date: " + date);

            } catch (Exception e) {
                LOGGER.debug("Cannot parse Application versions", e);
            }

            // These properties are set after the try block, so they are present even when the
            // manifest could not be read.
            myAppDescription.setProperty("aboutIcon", myResourceBundle.getImageIcon("SBApplicationBorderlessAboutBox_Icon"));
            myAppDescription.setProperty("applicationIcon", myResourceBundle.getImageIcon("SBApplication_Icon_16"));
            myAppDescription.setProperty("copyrightYear", myResourceBundle.getString("Application.CopyrightYear"));
            myAppDescription.setProperty("copyrightCompany", myResourceBundle.getString("Application.CopyrightCompany"));
            myAppDescription.setProperty("copyrightRights", myResourceBundle.getString("Application.CopyrightRights"));
            myAppDescription.setProperty("shortPublicName", myResourceBundle.getString("Application.ShortName"));
            // The help set name is a fixed literal and is not taken from the resource bundle.
            myAppDescription.setProperty("helpSetName", "helpset_sb.hs");

        }
        return myAppDescription;
    }


    /**
     * Initializes the SBApplication: Runtime.
     */
    public void initialize() {
        // Each call creates a new SBCloseListener, which subscribes itself to the network model in
        // its constructor.
        PoseidonRuntime.getRuntime().addObject(this);
        LifecycleManager.getInstance().addCloseListener(new SBCloseListener());
    }


    /**
     * Starts the application - shows its main component.
     */
    public void ready() {
        LOGGER.info("Site Browser application ready. Showing UI...");
        // The UI is shown before the scan starts, so scan results arrive into an existing view.
        myUI.ready();
        
    	((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).scanAll();
    }

    /**
     * Shutdown of the application.
     */
    public void shutDown() {
        myUI.shutDown();
    }


    /**
     * Starts the application: Framework.
     */
    public void startUp() {

        ((UserInterface) PoseidonRuntime.getRuntime().getService(
                UserInterface.class)).getFrame().setIconImages(getApplicationIconImages());

        myUI = new SiteBrowserUI();
        // createUI is called right after construction, so the UI is built before the address list
        // below is loaded.
        myUI.createUI();
        ((AddressListParser) PoseidonRuntime.getRuntime().getService(AddressListParser.class)).loadAddressListFromProperties();
    }

    /**
     * Returns the 16, 32 and 48 pixel icons; Window.setIconImages lets the windowing system choose
     * the size that fits best.
     */
    private List<Image> getApplicationIconImages() {
        List<Image> iconImages = new ArrayList<Image>();
        iconImages.add(myResourceBundle.getImageIcon("SBApplication_Icon_16").getImage());
        iconImages.add(myResourceBundle.getImageIcon("SBApplication_Icon_32").getImage());
        iconImages.add(myResourceBundle.getImageIcon("SBApplication_Icon_48").getImage());
        return iconImages;
    }

}
