// Replacement of the framework's PLicenceValidator (com.nokia.em.poseidon.gui.licence), written from its callers.
package com.nokia.em.poseidon.gui.licence;

import java.io.File;

/**
 * Replacement of the framework's PLicenceValidator: checks a licence file chosen in a
 * {@link PLicenceModifiedOpen} dialog.
 */
public interface PLicenceValidator
{
    /**
     * @param licenceFile the chosen file
     * @return null when the file is accepted, otherwise why it is refused
     */
    PLicenceValidationMessage validateLicence(File licenceFile);
}
