/*
 * Replacement of the widget library's look and feel (com.nokiasiemens.laf.NetLookAndFeel):
 * a Metal look and feel with the NetTheme colours and a global font size increment.
 */
package com.nokiasiemens.laf;

import com.nokiasiemens.laf.combobox.NetComboBoxUI;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Swing look and feel: Metal with the NetTheme and a font size increment.
 * The increment starts from the system property "bluetouch.fontSizeIncrement" (0 if unset),
 * which is how programs started by the launcher inherit it.
 */
public class NetLookAndFeel
    extends MetalLookAndFeel
{
    private static final long serialVersionUID = 1L;

    /** Points added to every theme font. */
    private static int theFontSizeIncrement = Integer.getInteger("bluetouch.fontSizeIncrement", 0).intValue();

    /**
     * Returns the font size increment in points.
     * @return increment added to the theme fonts
     */
    public static int getFontSizeIncrement()
    {
        return theFontSizeIncrement;
    }

    /**
     * Sets the font size increment; it applies to look and feel defaults created afterwards.
     * @param anIncrement points added to the theme fonts
     */
    public static void setFontSizeIncrement(int anIncrement)
    {
        theFontSizeIncrement = anIncrement;
    }

    @Override
    public String getName()
    {
        return "Net";
    }

    @Override
    public String getID()
    {
        return "Net";
    }

    @Override
    public String getDescription()
    {
        return "Metal based look and feel with the Net theme";
    }

    /**
     * Installs the NetTheme before Metal builds its defaults.
     */
    @Override
    public UIDefaults getDefaults()
    {
        setCurrentTheme(new NetTheme());
        return super.getDefaults();
    }

    @Override
    protected void initClassDefaults(UIDefaults table)
    {
        super.initClassDefaults(table);
        table.put("ComboBoxUI", NetComboBoxUI.class.getName());
    }

    @Override
    protected void initComponentDefaults(UIDefaults table)
    {
        super.initComponentDefaults(table);
        Object[] defaults = {
            "Button.rollover", Boolean.TRUE,
            "Button.rolloverColor", res(NetTheme.COLOR_ROLLOVER),
            "Button.rolloverColor2", res(NetTheme.COLOR_ROLLOVER_LIGHT),
            "Button.focus", res(NetTheme.COLOR_FOCUS),
            "Button.lightFocus", res(NetTheme.COLOR_FOCUS_LIGHT),
            "Label.systemForeground", res(NetTheme.COLOR_GRAY_6),
            "Label.valueTextForeground", res(NetTheme.COLOR_GRAY_3),
        };
        table.putDefaults(defaults);
    }

    private static ColorUIResource res(Color aColor)
    {
        return new ColorUIResource(aColor);
    }
}
