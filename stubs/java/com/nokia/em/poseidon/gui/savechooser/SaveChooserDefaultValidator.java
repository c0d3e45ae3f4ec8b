// Replacement of the framework's SaveChooserDefaultValidator (com.nokia.em.poseidon.gui.savechooser), written from its callers.
package com.nokia.em.poseidon.gui.savechooser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the framework's SaveChooserDefaultValidator: decides whether the file chosen in a
 * save dialog is accepted. A refusal may leave a message in {@link #myMessageMap} under
 * {@link #HEADER_KEY} and {@link #BODY_KEY}; the dialog shows it and stays open.
 */
public class SaveChooserDefaultValidator
{
    /** Key of the refusal's headline. */
    public static final String HEADER_KEY = "Save.InvalidFileHeader";

    /** Key of the refusal's text. */
    public static final String BODY_KEY = "Save.InvalidFileBody";

    /** Refusal message of the last validation. */
    protected Map<String, String> myMessageMap = new HashMap<String, String>();

    /**
     * @param selectedFile the chosen file
     * @return true when it has a name and its folder exists
     */
    public boolean validateSelection(File selectedFile)
    {
        if (selectedFile == null || selectedFile.getName().trim().isEmpty())
        {
            return false;
        }
        File folder = selectedFile.getAbsoluteFile().getParentFile();
        return folder != null && folder.isDirectory();
    }

    /**
     * @return the refusal message of the last validation
     */
    public Map<String, String> getMessageMap()
    {
        return myMessageMap;
    }
}
