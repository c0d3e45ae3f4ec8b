/*
 * Replacement of the widget library's PStaticLabel (com.nokiasiemens.widgets.labels): a label
 * that shows a value.
 */
package com.nokiasiemens.widgets.labels;

import com.nokiasiemens.widgets.ClientProperties;

/**
 * Label showing a value, next to a caption.
 */
public class PStaticLabel
    extends PLabel
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty value label.
     */
    public PStaticLabel()
    {
        this("");
    }

    /**
     * Creates a value label.
     * @param aText the value
     */
    public PStaticLabel(String aText)
    {
        super(aText);
        setLabelType(ClientProperties.LABEL_VALUE_TEXT);
    }
}
