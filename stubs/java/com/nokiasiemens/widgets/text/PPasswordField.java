/*
 * Replacement of the widget library's PPasswordField (com.nokiasiemens.widgets.text): a plain
 * JPasswordField.
 */
package com.nokiasiemens.widgets.text;

import javax.swing.JPasswordField;

/**
 * Password field of the widget library.
 */
public class PPasswordField
    extends JPasswordField
{
    private static final long serialVersionUID = 1L;
}
