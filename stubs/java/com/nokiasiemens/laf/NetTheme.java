/*
 * Replacement of the widget library's theme (com.nokiasiemens.laf.NetTheme): the grey scale
 * and highlight colours, and plain fonts grown by the look and feel's font size increment.
 */
package com.nokiasiemens.laf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme of NetLookAndFeel with the library's named colours.
 */
public class NetTheme
    extends DefaultMetalTheme
{
    /** Dark grey, for titles. */
    public static final Color COLOR_GRAY_3 = new Color(68, 68, 68);
    /** Middle grey, for secondary text. */
    public static final Color COLOR_GRAY_6 = new Color(119, 119, 119);
    /** Light grey, for disabled selections. */
    public static final Color COLOR_GRAY_13 = new Color(221, 221, 221);
    /** Outer rollover highlight. */
    public static final Color COLOR_ROLLOVER = new Color(255, 170, 60);
    /** Inner rollover highlight. */
    public static final Color COLOR_ROLLOVER_LIGHT = new Color(255, 215, 150);
    /** Outer focus highlight. */
    public static final Color COLOR_FOCUS = new Color(90, 120, 200);
    /** Inner focus highlight. */
    public static final Color COLOR_FOCUS_LIGHT = new Color(170, 190, 235);

    private static final int BASE_FONT_SIZE = 12;

    private final FontUIResource myFont =
        new FontUIResource(Font.DIALOG, Font.PLAIN, BASE_FONT_SIZE + NetLookAndFeel.getFontSizeIncrement());

    @Override
    public String getName()
    {
        return "Net";
    }

    @Override
    public FontUIResource getControlTextFont()
    {
        return myFont;
    }

    @Override
    public FontUIResource getSystemTextFont()
    {
        return myFont;
    }

    @Override
    public FontUIResource getUserTextFont()
    {
        return myFont;
    }

    @Override
    public FontUIResource getMenuTextFont()
    {
        return myFont;
    }

    @Override
    public FontUIResource getWindowTitleFont()
    {
        return myFont;
    }
}
