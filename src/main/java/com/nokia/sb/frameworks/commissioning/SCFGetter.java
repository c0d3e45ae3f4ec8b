package com.nokia.sb.frameworks.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.operation.helpers.ReplaceSaveFileOperationHelper;

import java.io.File;

/**
 * Asks for a folder and saves there a backup of the commissioning file of each selected site.
 */
public class SCFGetter implements SBExecutable
{
    private File myFolder;

    @Override
    public void execute()
    {
        File folder = ReplaceSaveFileOperationHelper.getNewDestinationFolder(myFolder, "SCFBackup.FolderBrowser.Title");
        if (folder != null)
        {
            myFolder = folder;
            ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).backUpCommissioningFile(folder);
        }
    }
}
