// Replacement of the manager application's FileNameCharacterValidator (com.nokia.em.sitemgr.services.commission), written from its callers.
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;

import java.io.File;
import java.text.MessageFormat;

/**
 * Replacement of the manager application's FileNameCharacterValidator: refuses a file name to be
 * saved that holds a character not allowed in file names ({@code \ / : * ? " < > |} or a control
 * character). Message keys of its bundle: {@code FileNameCharacterValidator.InvalidName_Headline}
 * and {@code FileNameCharacterValidator.InvalidName_Text} ({0} the name).
 */
public class FileNameCharacterValidator extends SaveChooserDefaultValidator
{
    private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

    /**
     * @param model model of the save dialog the validator belongs to
     */
    public FileNameCharacterValidator(SaveChooserModel model)
    {
    }

    @Override
    public boolean validateSelection(File selectedFile)
    {
        if (selectedFile != null && hasInvalidCharacter(selectedFile.getName()))
        {
            ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
            myMessageMap.put(HEADER_KEY, bundle.getString("FileNameCharacterValidator.InvalidName_Headline"));
            myMessageMap.put(BODY_KEY, MessageFormat.format(
                bundle.getString("FileNameCharacterValidator.InvalidName_Text"), selectedFile.getName()));
            return false;
        }
        return super.validateSelection(selectedFile);
    }

    private static boolean hasInvalidCharacter(String name)
    {
        for (char c : name.toCharArray())
        {
            if (c < ' ' || INVALID_CHARACTERS.indexOf(c) >= 0)
            {
                return true;
            }
        }
        return false;
    }
}
