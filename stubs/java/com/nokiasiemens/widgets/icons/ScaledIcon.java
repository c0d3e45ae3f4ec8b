/*
 * Replacement of the widget library's ScaledIcon (com.nokiasiemens.widgets.icons): an icon
 * grown with the look and feel's font size increment.
 */
package com.nokiasiemens.widgets.icons;

import com.nokiasiemens.laf.NetLookAndFeel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Icon painted at (base font size + increment) / base font size of its original size.
 */
public final class ScaledIcon
    implements Icon
{
    private static final float BASE_FONT_SIZE = 12f;

    private final Icon myIcon;
    private final float myScale;

    private ScaledIcon(Icon anIcon, float aScale)
    {
        myIcon = anIcon;
        myScale = aScale;
    }

    /**
     * Wraps an icon so it follows the font size increment.
     * @param anIcon the icon, may be null
     * @return the scaled icon, or null for a null icon
     */
    public static Icon create(Icon anIcon)
    {
        if (anIcon == null)
        {
            return null;
        }
        return new ScaledIcon(anIcon, (BASE_FONT_SIZE + NetLookAndFeel.getFontSizeIncrement()) / BASE_FONT_SIZE);
    }

    @Override
    public void paintIcon(Component aComponent, Graphics aGraphics, int anX, int aY)
    {
        Graphics2D g2 = (Graphics2D) aGraphics.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.translate(anX, aY);
        g2.scale(myScale, myScale);
        myIcon.paintIcon(aComponent, g2, 0, 0);
        g2.dispose();
    }

    @Override
    public int getIconWidth()
    {
        return Math.round(myIcon.getIconWidth() * myScale);
    }

    @Override
    public int getIconHeight()
    {
        return Math.round(myIcon.getIconHeight() * myScale);
    }
}
