package com.nokia.sb.frameworks.test;

import com.nokia.sb.action.FolderExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.io.File;

/**
 * Asks for the report folder and runs the site tests on the selected sites.
 */
public class SiteTestsController extends FolderExecutable
{
    /**
     * Creates the executable with its folder browser title.
     */
    public SiteTestsController()
    {
        super("RunSiteTests.FolderBrowser.Title");
    }

    @Override
    protected void execute(NetworkModel model, File folder)
    {
        model.runSiteTests(folder.getAbsolutePath());
    }
}
