/*
 * Replacement of the widget library's PProgressBar (com.nokiasiemens.widgets): a plain
 * JProgressBar.
 */
package com.nokiasiemens.widgets;

import javax.swing.JProgressBar;

/**
 * Progress bar of the widget library.
 */
public class PProgressBar
    extends JProgressBar
{
    private static final long serialVersionUID = 1L;
}
