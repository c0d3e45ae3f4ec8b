/*
 * Holds the values edited in the properties dialog: an address list URL and two installation
 * folders, with plain getters and setters. It can reload the address list URL from the
 * SBProperties service. It checks a BTS manager home by asking the BTSManagerStartter service to
 * resolve a JRE path there.
 */
package com.nokia.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.frameworks.BTSManagerStartter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

public class PropertiesModel
{
    URL myAddressList;
    File myBTSSMInstallFolder;
    File myAXCManagerInstallFolder;

    public URL getAddressList()
    {
        return myAddressList;
    }

    public void restoreLastValidAddressListLocation()
    {
        try
        {
            // A malformed stored location is logged and leaves the previous URL in place.
            myAddressList = new URL(((SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class)).getIpAddressListLocation());
        }
        catch (MalformedURLException e)
        {
            Logger.getLogger(getClass()).error("Failed to restore address list location", e);
        }
    }
    
    public void setAddressList(URL addressList)
    {
        myAddressList = addressList;
    }

    public File getBTSSMInstallFolder()
    {
        return myBTSSMInstallFolder;
    }

    public void setBTSSMInstallFolder(File installFolder)
    {
        myBTSSMInstallFolder = installFolder;
    }
    
    public File getAXCManagerInstallFolder()
    {
        return myAXCManagerInstallFolder;
    }

    public void setAXCManagerInstallFolder(File managerInstallFolder)
    {
        myAXCManagerInstallFolder = managerInstallFolder;
    }
    
    public boolean isValidBTSManagerInstallationFolder(String managerHome)
    {
        BTSManagerStartter startter = (BTSManagerStartter) PoseidonRuntime.getRuntime().getService(
                BTSManagerStartter.class);
        // Returns the service's boolean answer unchanged.
        return startter.resolveJREPath(managerHome);
    }  
}
