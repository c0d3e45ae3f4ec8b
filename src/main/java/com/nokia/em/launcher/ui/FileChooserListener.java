package com.nokia.em.launcher.ui;

import java.io.File;

/**
 * Told by CLFileChooser when the user opens a file.
 */
public interface FileChooserListener {
    /**
     * The user opened the given file.
     *
     * @param aFile the file opened
     */
    void fileOpened(File aFile);
}
