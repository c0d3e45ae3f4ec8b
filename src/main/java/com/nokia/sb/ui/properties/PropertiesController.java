/*
 * Runs the properties dialog. On construction it loads the stored address list location and the
 * two installation folders from the shared SBProperties service into a PropertiesModel, then
 * builds the view with the given owner. execute shows the dialog, and saveProperties writes the
 * model's non-null values back and saves them.
 */
package com.nokia.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.ui.base.SBDialogControllerBase;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;

import org.apache.log4j.Logger;

public class PropertiesController extends SBDialogControllerBase implements SBExecutable
{
    /**
     * Looked up once when the class loads and shared by every instance.
     */
    private static SBProperties theProperties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
    private PropertiesModel myPropertiesModel;

    public PropertiesController(Dialog owner)
    {
        init();
        setView(new PropertiesView(this, owner));
    }

    public PropertiesController(Frame owner)
    {
        init();
        setView(new PropertiesView(this, owner));
    }

    protected void init()
    {
        myPropertiesModel = new PropertiesModel();
        setProperties();
        setModel(myPropertiesModel);
    }

    public void execute()
    {
        setVisible(true);
    }

    private void setProperties()
    {
        // The steps run in order. Any exception, such as a null stored path passed to new File, is
        // logged and skips the remaining steps, which leaves those fields null.
        try
        {
            myPropertiesModel.restoreLastValidAddressListLocation();
            myPropertiesModel.setBTSSMInstallFolder(createFile(theProperties.getBTSSiteManagerInstallationFolder(), true));
            myPropertiesModel.setAXCManagerInstallFolder(createFile(theProperties.getAXCManagerInstallationFolder(), true));
        }
        catch (Exception e)
        {
            Logger.getLogger(getClass()).error("Failed to set Properties", e);
        }
    }

    protected void saveProperties()
    {
        // A null field skips its setter, so only values present in the model are written before
        // save.
        if (myPropertiesModel.getAddressList() != null)
        {
            theProperties.setIpAddressListLocation(myPropertiesModel.getAddressList().toString());
        }
        if (myPropertiesModel.getBTSSMInstallFolder() != null)
        {
            theProperties.setBTSSiteManagerInstallationFolder(myPropertiesModel.getBTSSMInstallFolder().getAbsolutePath());
        }
        if(myPropertiesModel.getAXCManagerInstallFolder() != null)
        {
            theProperties.setAXCManagerInstallationFolder(myPropertiesModel.getAXCManagerInstallFolder().getAbsolutePath());
        }
        theProperties.save();
    }

    /**
     * Returns the file only if it exists and is of the requested kind. With folder true, anything
     * that is not a regular file qualifies; otherwise only a regular file does. A missing path
     * gives null.
     */
    private File createFile(String path, boolean folder)
    {
        File file = new File(path);
        if (!file.exists())
        {
            return null;
        }
        if (folder)
        {
            return file.isFile() ? null : file;
        }
        return !file.isFile() ? null : file;
    }
}
