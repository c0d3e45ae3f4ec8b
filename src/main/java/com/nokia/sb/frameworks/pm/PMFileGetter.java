package com.nokia.sb.frameworks.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.operation.helpers.ReplaceSaveFileOperationHelper;

import java.io.File;

/**
 * Asks for a folder and saves the PM files of the selected sites into it.
 */
public class PMFileGetter implements SBExecutable
{
    private File myFolder;

    @Override
    public void execute()
    {
        File folder = ReplaceSaveFileOperationHelper.getNewDestinationFolder(myFolder, "PM.FolderBrowser.Title");
        if (folder != null)
        {
            myFolder = folder;
            ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).getPMFiles(folder);
        }
    }
}
