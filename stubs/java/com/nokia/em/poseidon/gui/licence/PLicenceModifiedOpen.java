// Replacement of the framework's PLicenceModifiedOpen (com.nokia.em.poseidon.gui.licence), written from its callers.
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 * Replacement of the framework's PLicenceModifiedOpen: the open dialog for a licence file that is
 * to be sent to a network element. The chosen file is checked by the validator; a refused file
 * keeps the dialog open and its message is shown.
 */
public class PLicenceModifiedOpen extends JFileChooser
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(PLicenceModifiedOpen.class);

    private PLicenceValidator myValidator;

    /**
     * @param currentDirectory folder shown first
     * @param title the dialog's title
     */
    public PLicenceModifiedOpen(File currentDirectory, String title)
    {
        super(currentDirectory);
        setDialogTitle(title);
    }

    /**
     * @param validator checks the chosen file, may be null
     */
    public void setLicenceValidator(PLicenceValidator validator)
    {
        myValidator = validator;
    }

    /**
     * Shows the dialog (modal) and reads the chosen licence.
     *
     * @param parent component the dialog is placed over
     * @return the licence, or null when cancelled or unreadable
     */
    public PLicence open(Component parent)
    {
        if (showOpenDialog(parent) != APPROVE_OPTION)
        {
            return null;
        }
        try
        {
            return PLicenceParser.parse(getSelectedFile());
        }
        catch (Exception e)
        {
            LOGGER.error("Cannot read licence " + getSelectedFile(), e);
            return null;
        }
    }

    @Override
    public void approveSelection()
    {
        PLicenceValidationMessage message = myValidator == null ? null : myValidator.validateLicence(getSelectedFile());
        if (message == null)
        {
            super.approveSelection();
        }
        else
        {
            showBalloonForInvalidFileName(message);
        }
    }

    /**
     * Shows why the chosen file was refused.
     *
     * @param validationMessage the validator's message
     */
    protected void showBalloonForInvalidFileName(PLicenceValidationMessage validationMessage)
    {
        PStaticDialogs.showErrorDialog(this, getDialogTitle(), validationMessage.getHeadline(),
            validationMessage.getText(), null);
    }
}
