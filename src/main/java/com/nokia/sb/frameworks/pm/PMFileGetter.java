package com.nokia.sb.frameworks.pm;

import com.nokia.sb.action.FolderExecutable;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.io.File;

/**
 * Asks for a folder and saves the PM files of the selected sites into it.
 */
public class PMFileGetter extends FolderExecutable
{
    /**
     * Creates the executable with its folder browser title.
     */
    public PMFileGetter()
    {
        super("PM.FolderBrowser.Title");
    }

    @Override
    protected void execute(NetworkModel model, File folder)
    {
        model.getPMFiles(folder);
    }
}
