/*
 * Replacement of the widget library's button UI (com.nokiasiemens.laf.NetButtonUI): a basic
 * button UI that paints a highlight while the mouse is over the button.
 */
package com.nokiasiemens.laf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button UI with a rollover highlight. A button whose client property
 * "BlueTouch.rolloverHighlightDisabled" is true gets none.
 */
public class NetButtonUI
    extends BasicButtonUI
{
    private static final NetButtonUI THE_UI = new NetButtonUI();

    /**
     * Returns the shared UI.
     * @param aComponent the button
     * @return the UI
     */
    public static ComponentUI createUI(JComponent aComponent)
    {
        return THE_UI;
    }

    @Override
    protected void installDefaults(AbstractButton aButton)
    {
        super.installDefaults(aButton);
        aButton.setRolloverEnabled(true);
    }

    @Override
    public void paint(Graphics aGraphics, JComponent aComponent)
    {
        AbstractButton button = (AbstractButton) aComponent;
        if (button.isEnabled() && button.getModel().isRollover()
            && !Boolean.TRUE.equals(button.getClientProperty("BlueTouch.rolloverHighlightDisabled")))
        {
            paintRolloverHighlight(button, aGraphics);
        }
        super.paint(aGraphics, aComponent);
    }

    /**
     * Paints the highlight of a button under the mouse.
     * @param aButton the button
     * @param aGraphics graphics to paint on
     */
    protected void paintRolloverHighlight(AbstractButton aButton, Graphics aGraphics)
    {
        Graphics2D g2 = (Graphics2D) aGraphics.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(UIManager.getColor("Button.rolloverColor"));
        g2.drawRoundRect(0, 0, aButton.getWidth() - 1, aButton.getHeight() - 1, 8, 8);
        g2.setColor(UIManager.getColor("Button.rolloverColor2"));
        g2.drawRoundRect(1, 1, aButton.getWidth() - 3, aButton.getHeight() - 3, 6, 6);
        g2.dispose();
    }
}
