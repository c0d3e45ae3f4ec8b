package com.nokia.sb.action;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.frameworks.operation.helpers.ReplaceSaveFileOperationHelper;

import java.io.File;

/**
 * Asks for a folder, starting at the one chosen last time, and when one is chosen hands it to
 * {@link #execute(NetworkModel, File)} with the network model.
 */
public abstract class FolderExecutable implements SBExecutable {
    private final String myTitleKey;
    private File myFolder;

    /**
     * @param titleKey the bundle key of the folder browser's title
     */
    protected FolderExecutable(String titleKey) {
        myTitleKey = titleKey;
    }

    @Override
    public void execute() {
        File folder = ReplaceSaveFileOperationHelper.getNewDestinationFolder(myFolder, myTitleKey);
        if (folder != null) {
            myFolder = folder;
            execute(PoseidonRuntime.getRuntime().getService(NetworkModel.class), folder);
        }
    }

    /**
     * Does the work with the chosen folder.
     *
     * @param model the network model
     * @param folder the chosen folder
     */
    protected abstract void execute(NetworkModel model, File folder);
}
