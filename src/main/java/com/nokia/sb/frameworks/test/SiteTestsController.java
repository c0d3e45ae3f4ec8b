package com.nokia.sb.frameworks.test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.operation.helpers.ReplaceSaveFileOperationHelper;

import java.io.File;

/**
 * Asks for the report folder and runs the site tests on the selected sites.
 */
public class SiteTestsController implements SBExecutable
{
    private File myFolder;

    @Override
    public void execute()
    {
        File folder = ReplaceSaveFileOperationHelper.getNewDestinationFolder(myFolder, "RunSiteTests.FolderBrowser.Title");
        if (folder != null)
        {
            myFolder = folder;
            ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).runSiteTests(folder.getAbsolutePath());
        }
    }
}
