/*
 * Service that holds two named PSettings stores, an internal one and a public one. The public
 * store has typed accessors for folders and file locations, each falling back to a default when
 * the key is unset. start loads both stores, and the accessors dereference them, so start must run
 * first. The service also registers for lifecycle events and saves both stores when the status
 * becomes CLOSED.
 */
package com.nokia.sb.application;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This SBProperties class handles the Site Browser properties
 * and saves them when the application is closed.
 * PSettings is used for storing and saving the properties.
 */

public class SBProperties extends ModelBase implements LifecycleListener, Service {

    private static final String BTSSM_INSTALL_FOLDER = "BTSSM.Install.Folder";

    private static final String IP_ADDRESS_LIST_LOCATION = "Ip.Address.List.Location"; 
    
    private static final String AXCEM_INSTALL_FOLDER = "AXCEM.Install.Folder";

    private static final String COMMISSIONING_FILE_LOCATION = "Commissioning.File.Location";   
    
    /**
     * Default for both the BTS and the AXC manager folders. Only the separators follow the
     * platform; the path always begins with a drive letter.
     */
    private static final String BTSMANAGER_HOME = 
    	"C:" + File.separator + "Program Files" + File.separator + "Example Vendor" +
    	File.separator + "Managers" + File.separator + "BTS Site" + File.separator + "BTS Site Manager";
    
    private PSettings myInternalProperties;
    
    private PSettings myPublicProperties;
    
    public SBProperties() {
      // JVM-wide system property used by the JDK's HTTPS client to choose the protocols it may
      // negotiate. It is set in the constructor, so it is in place before start and affects all
      // code in this JVM.
      System.setProperty("https.protocols", "TLSv1.2,TLSv1");
    }
    
    public PSettings getInternalProperties() {
        return myInternalProperties;
    }

    public PSettings getPublicProperties() {
        return myPublicProperties;
    }

    public String getIpAddressListLocation() {
        // The default is the home directory as a file URI string, unlike the plain path used as
        // the commissioning default.
        return myPublicProperties.get(IP_ADDRESS_LIST_LOCATION, new File(System.getProperty("user.home")).toURI().toString());
    }
    
    public void setIpAddressListLocation(String location) {
        myPublicProperties.set(IP_ADDRESS_LIST_LOCATION, location);
        // Only this setter notifies observers; the other setters change values without notifying
        // anyone.
        notifyObservers(this);
    }

    public String getBTSSiteManagerInstallationFolder() {
        return myPublicProperties.get(BTSSM_INSTALL_FOLDER, BTSMANAGER_HOME);
    }

    public void setBTSSiteManagerInstallationFolder(String location) {
        myPublicProperties.set(BTSSM_INSTALL_FOLDER, location);
    }
    
    public void setAXCManagerInstallationFolder(String location) {
        myPublicProperties.set(AXCEM_INSTALL_FOLDER, location);
    }
    
    public String getAXCManagerInstallationFolder() {
        // Reuses the BTS manager path as the default, so both getters return the same value until
        // one is set.
        return myPublicProperties.get(AXCEM_INSTALL_FOLDER, BTSMANAGER_HOME);
    }
    

    public String getCommissioningFileLocation() {
        return myPublicProperties.get(COMMISSIONING_FILE_LOCATION, System.getProperty("user.home"));
    }
    
    public void setCommissioningFileLocation(String location) {
        myPublicProperties.set(COMMISSIONING_FILE_LOCATION, location);
    }

    public void save() {
        myPublicProperties.save();
        myInternalProperties.save();
    }

    /**
     * This method is called when the lifecycle status changes;
     * saves the properties when the system is closed.
     */
    public void lifecycleUpdated(LifecycleStatus event) {
        // Other lifecycle statuses are ignored; saving happens only on CLOSED.
        if (LifecycleStatus.CLOSED.equals(event)) {
            this.save();
        }
    }

    /** 
     * Starts the service, it reads all properties 
     * and adds this object to the LifecycleListener 
     * to save all properties changes when the application is shutting down.
     */
    public void start() {
        myInternalProperties = PSettings.getInstance("SBInternalProperties");
        myPublicProperties = PSettings.getInstance("SBPublicProperties");
        LifecycleManager.getInstance().addLifecycleListener(this);
        // A failure here is only logged. Both stores and the lifecycle listener are already set
        // up, so the accessors still work.
        try{
        	PoseidonRuntime.getRuntime().getParameters().storeParamValues("acceptAllCerts", null);
        }catch (Exception e) {
			Logger.getLogger(this.getClass()).error("Failed to completely init SBProperties!");
		}
    }

    /**
     * Does not save; persisting the stores relies on the CLOSED lifecycle event.
     */
    public void stop() {
        // Do nothing
    }

}
