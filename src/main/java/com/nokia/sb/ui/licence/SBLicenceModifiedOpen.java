/*
 * Licence open dialog that behaves like its superclass except that it shows no invalid-file
 * balloon for the sentinel message from SBLicenceFileValidator, which marks a licence without an
 * element type.
 */
package com.nokia.sb.ui.licence;

import com.nokia.em.poseidon.gui.licence.PLicenceModifiedOpen;
import com.nokia.em.poseidon.gui.licence.PLicenceValidationMessage;

import java.io.File;

/**
 * Licence open dialog which suppresses non-displayable validation messages.
 */
public class SBLicenceModifiedOpen extends PLicenceModifiedOpen
{

    /**
     * License open
     * 
     * @param currentDirectory
     * @param title
     */
    public SBLicenceModifiedOpen(File currentDirectory, String title)
    {
        super(currentDirectory, title);
    }

    @Override
    protected void showBalloonForInvalidFileName(PLicenceValidationMessage validationMessage)
    {
        // Every other validation message still reaches the superclass balloon.
        if (!SBLicenceFileValidator.isNonDisplayableValidationMessage(validationMessage))
        {
            super.showBalloonForInvalidFileName(validationMessage);
        }
    }
}
