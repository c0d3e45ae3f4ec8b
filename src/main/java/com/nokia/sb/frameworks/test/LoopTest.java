package com.nokia.sb.frameworks.test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.operation.helpers.ReplaceSaveFileOperationHelper;

import java.io.File;

/**
 * Asks for the report folder and runs the loop test on the selected sites.
 */
public class LoopTest implements SBExecutable
{
    private File myFolder;

    @Override
    public void execute()
    {
        File folder = ReplaceSaveFileOperationHelper.getNewDestinationFolder(myFolder, "LoopTest.FolderBrowser.Title");
        if (folder != null)
        {
            myFolder = folder;
            ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).runLoopTest(folder);
        }
    }
}
