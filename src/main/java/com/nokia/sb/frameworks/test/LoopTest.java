package com.nokia.sb.frameworks.test;

import com.nokia.sb.action.FolderExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.io.File;

/**
 * Asks for the report folder and runs the loop test on the selected sites.
 */
public class LoopTest extends FolderExecutable
{
    /**
     * Creates the executable with its folder browser title.
     */
    public LoopTest()
    {
        super("LoopTest.FolderBrowser.Title");
    }

    @Override
    protected void execute(NetworkModel model, File folder)
    {
        model.runLoopTest(folder);
    }
}
