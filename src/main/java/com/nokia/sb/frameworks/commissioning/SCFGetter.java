package com.nokia.sb.frameworks.commissioning;

import com.nokia.sb.action.FolderExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.io.File;

/**
 * Asks for a folder and saves there a backup of the commissioning file of each selected site.
 */
public class SCFGetter extends FolderExecutable
{
    /**
     * Creates the executable with its folder browser title.
     */
    public SCFGetter()
    {
        super("SCFBackup.FolderBrowser.Title");
    }

    @Override
    protected void execute(NetworkModel model, File folder)
    {
        model.backUpCommissioningFile(folder);
    }
}
