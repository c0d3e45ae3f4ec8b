/*
 * Replacement of the widget library's ClientProperties (com.nokiasiemens.widgets): the names of
 * label and panel types.
 */
package com.nokiasiemens.widgets;

/**
 * Label and panel type names, used as client property values.
 */
public final class ClientProperties
{
    /** Client property key holding a label's type. */
    public static final String LABEL_TYPE = "labelType";
    /** Plain label. */
    public static final String LABEL_DEFAULT = "default";
    /** Title label: bold and larger. */
    public static final String LABEL_TITLE = "title";
    /** Caption of a value ("Name:"). */
    public static final String LABEL_SYSTEM_TEXT = "systemText";
    /** A value shown next to a caption. */
    public static final String LABEL_VALUE_TEXT = "valueText";

    /** Client property key holding a panel's type. */
    public static final String PANEL_TYPE = "panelType";
    /** Background of a button bar. */
    public static final String PANEL_BUTTONAREA_BACKGROUND = "buttonAreaBackground";
    /** Background of a content area the user works in. */
    public static final String PANEL_USER_BACKGROUND = "userBackground";

    private ClientProperties()
    {
    }
}
