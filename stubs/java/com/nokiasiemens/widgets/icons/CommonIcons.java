/*
 * Replacement of the widget library's CommonIcons (com.nokiasiemens.widgets.icons): the
 * library's shared 16x16 icons, drawn in code.
 */
package com.nokiasiemens.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Shared icons: info, help and save as.
 */
public final class CommonIcons
{
    private static final int SIZE = 16;
    private static final Color BLUE = new Color(40, 90, 190);

    private static ImageIcon theInfoIcon;
    private static ImageIcon theHelpIcon;
    private static ImageIcon theSaveAsIcon;

    private CommonIcons()
    {
    }

    /**
     * Returns the info icon, an "i" in a blue circle.
     * @return the icon
     */
    public static synchronized ImageIcon getInfoIcon()
    {
        if (theInfoIcon == null)
        {
            theInfoIcon = letterIcon("i");
        }
        return theInfoIcon;
    }

    /**
     * Returns the help icon, a "?" in a blue circle.
     * @return the icon
     */
    public static synchronized ImageIcon getHelpIcon()
    {
        if (theHelpIcon == null)
        {
            theHelpIcon = letterIcon("?");
        }
        return theHelpIcon;
    }

    /**
     * Returns the save as icon, a diskette.
     * @return the icon
     */
    public static synchronized ImageIcon getSaveAsIcon()
    {
        if (theSaveAsIcon == null)
        {
            BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(BLUE);
            g.fillRect(1, 1, 14, 14);
            g.setColor(Color.WHITE);
            g.fillRect(4, 2, 8, 5);
            g.fillRect(4, 10, 8, 5);
            g.dispose();
            theSaveAsIcon = new ImageIcon(image);
        }
        return theSaveAsIcon;
    }

    private static ImageIcon letterIcon(String aLetter)
    {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(BLUE);
        g.fillOval(0, 0, SIZE - 1, SIZE - 1);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(1f));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
        int width = g.getFontMetrics().stringWidth(aLetter);
        g.drawString(aLetter, (SIZE - width) / 2, 12);
        g.dispose();
        return new ImageIcon(image);
    }
}
