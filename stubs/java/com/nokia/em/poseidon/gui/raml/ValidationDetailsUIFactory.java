// Replacement of the framework's ValidationDetailsUIFactory (com.nokia.em.poseidon.gui.raml), written from its callers.
package com.nokia.em.poseidon.gui.raml;

import java.awt.Frame;

/**
 * Replacement of the framework's ValidationDetailsUIFactory: builds the dialog that lists the
 * findings of a RAML plan validation.
 */
public final class ValidationDetailsUIFactory
{
    private static final ValidationDetailsUIFactory INSTANCE = new ValidationDetailsUIFactory();

    private ValidationDetailsUIFactory()
    {
    }

    /**
     * @return the factory
     */
    public static ValidationDetailsUIFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * @param owner frame the dialog belongs to
     * @param title the dialog's title
     * @return the controller of a new, hidden dialog
     */
    public ValidationDetailsController createControllerWithDialog(Frame owner, String title)
    {
        return new ValidationDetailsController(owner, title);
    }
}
