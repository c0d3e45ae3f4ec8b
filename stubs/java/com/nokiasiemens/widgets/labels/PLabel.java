/*
 * Replacement of the widget library's PLabel (com.nokiasiemens.widgets.labels): a JLabel with a
 * label type (font and colour) and an automatic tooltip for cut text.
 */
package com.nokiasiemens.widgets.labels;

import com.nokiasiemens.widgets.ClientProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Label of the widget library. Its type (ClientProperties.LABEL_*) sets font and colour;
 * while the automatic tooltip is on, a label too narrow for its text shows the text as tooltip.
 */
public class PLabel
    extends JLabel
{
    private static final long serialVersionUID = 1L;

    private static final float TITLE_SIZE_INCREMENT = 2f;

    private boolean myAutoTooltipEnabled;

    /**
     * Creates an empty label.
     */
    public PLabel()
    {
        super();
        setAutoTooltipEnabled(true);
    }

    /**
     * Creates a label with text.
     * @param aText the text
     */
    public PLabel(String aText)
    {
        super(aText);
        setAutoTooltipEnabled(true);
    }

    /**
     * Creates a label with an icon.
     * @param anIcon the icon
     */
    public PLabel(Icon anIcon)
    {
        super(anIcon);
        setAutoTooltipEnabled(true);
    }

    /**
     * Creates a label with an icon and a horizontal alignment.
     * @param anIcon the icon
     * @param aHorizontalAlignment a SwingConstants alignment
     */
    public PLabel(Icon anIcon, int aHorizontalAlignment)
    {
        super(anIcon, aHorizontalAlignment);
        setAutoTooltipEnabled(true);
    }

    /**
     * Creates a title label.
     * @param aText the text
     * @return the label
     */
    public static PLabel createTitle(String aText)
    {
        return create(aText, ClientProperties.LABEL_TITLE);
    }

    /**
     * Creates a caption label ("Name:").
     * @param aText the text
     * @return the label
     */
    public static PLabel createSystemText(String aText)
    {
        return create(aText, ClientProperties.LABEL_SYSTEM_TEXT);
    }

    /**
     * Creates a label showing a value.
     * @param aText the text
     * @return the label
     */
    public static PLabel createValueText(String aText)
    {
        return create(aText, ClientProperties.LABEL_VALUE_TEXT);
    }

    /**
     * Creates a plain label.
     * @param aText the text
     * @return the label
     */
    public static PLabel createText(String aText)
    {
        return create(aText, ClientProperties.LABEL_DEFAULT);
    }

    private static PLabel create(String aText, String aType)
    {
        PLabel label = new PLabel(aText);
        label.setLabelType(aType);
        return label;
    }

    /**
     * Sets the label type, one of ClientProperties.LABEL_*.
     * @param aType the type
     */
    public void setLabelType(String aType)
    {
        putClientProperty(ClientProperties.LABEL_TYPE, aType);
        Font font = UIManager.getFont("Label.font");
        Color color = UIManager.getColor("Label.foreground");
        if (ClientProperties.LABEL_TITLE.equals(aType))
        {
            font = font.deriveFont(Font.BOLD, font.getSize2D() + TITLE_SIZE_INCREMENT);
        }
        else if (ClientProperties.LABEL_SYSTEM_TEXT.equals(aType))
        {
            color = UIManager.getColor("Label.systemForeground");
        }
        else if (ClientProperties.LABEL_VALUE_TEXT.equals(aType))
        {
            color = UIManager.getColor("Label.valueTextForeground");
        }
        setFont(font);
        setForeground(color);
    }

    /**
     * Sets the font size of the text.
     * @param aSize size in points
     */
    public void setLabelTextSize(float aSize)
    {
        setFont(getFont().deriveFont(aSize));
    }

    /**
     * Turns the automatic tooltip for cut text on or off.
     * @param anEnabled true to show cut text as tooltip
     */
    public void setAutoTooltipEnabled(boolean anEnabled)
    {
        myAutoTooltipEnabled = anEnabled;
        if (anEnabled)
        {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
        else if (getToolTipText() == null)
        {
            ToolTipManager.sharedInstance().unregisterComponent(this);
        }
    }

    @Override
    public String getToolTipText(MouseEvent anEvent)
    {
        String tip = super.getToolTipText(anEvent);
        if (tip == null && myAutoTooltipEnabled && getText() != null && getWidth() < getPreferredSize().width)
        {
            tip = getText();
        }
        return tip;
    }
}
