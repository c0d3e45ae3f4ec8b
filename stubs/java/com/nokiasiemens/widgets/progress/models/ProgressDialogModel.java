/*
 * Replacement of the widget library's ProgressDialogModel
 * (com.nokiasiemens.widgets.progress.models): the texts and behaviour of a progress dialog.
 */
package com.nokiasiemens.widgets.progress.models;

/**
 * Title, heading and modality of a progress dialog; read when the dialog is created.
 */
public class ProgressDialogModel
{
    private String myTitle = "";
    private String myHeadingText = "";
    private boolean myActionButtonVisible = true;
    private boolean myBlocking;

    /** @return the window title */
    public String getTitle()
    {
        return myTitle;
    }

    /**
     * Sets the window title.
     * @param aTitle the title
     */
    public void setTitle(String aTitle)
    {
        myTitle = aTitle;
    }

    /** @return the heading shown above the bar */
    public String getHeadingText()
    {
        return myHeadingText;
    }

    /**
     * Sets the heading shown above the bar.
     * @param aText the heading
     */
    public void setHeadingText(String aText)
    {
        myHeadingText = aText;
    }

    /**
     * Sets whether an action (cancel) button may show (no view of this library shows one).
     * @param aVisible true to allow it
     */
    public void setActionButtonVisible(boolean aVisible)
    {
        myActionButtonVisible = aVisible;
    }

    /** @return true if the dialog is modal */
    public boolean isBlocking()
    {
        return myBlocking;
    }

    /**
     * Sets whether the dialog is modal; show() of a modal dialog returns when it closes.
     * @param aBlocking true for a modal dialog
     */
    public void setBlocking(boolean aBlocking)
    {
        myBlocking = aBlocking;
    }
}
