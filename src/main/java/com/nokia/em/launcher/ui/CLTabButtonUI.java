package com.nokia.em.launcher.ui;

import com.nokiasiemens.laf.NetButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 *  Custom UI for the tab buttons.
 */
public class CLTabButtonUI extends NetButtonUI {
    /**
     * buttonUI
     */
    private static CLTabButtonUI theButtonUI = new CLTabButtonUI();

    /**
     * Dimensions
     */
    private static final Dimension BUTTON_DIMENSIONS = new Dimension(199, 40);
    
    /**
     * Button with text indent
     */
    private static Border theMarginBorder =
        new BorderUIResource(BorderFactory.createEmptyBorder(0, 20, 0, 0));

    /**
     * UI of the button's tab pane
     */
    private CLTabbedPaneUI myUI;

    /**
     * button's parent component
     */
    private JTabbedPane myTabPane;

    /**
     * Returns the shared UI instance used for all tab buttons.
     * @param aComponent
     *            TabButton whose UI is returned
     * @return ui for the tab button
     */
    public static ComponentUI createUI(JComponent aComponent) {
        // One instance serves every tab button, so myUI and myTabPane hold whichever button was
        // painted most recently.
        return theButtonUI;
    }

    /**
     * Installs the given Component to support the look and feel of this UI
     * delegate.
     * @param aButton
     *            button where defaults installed
     */
    public void installDefaults(AbstractButton aButton) {
        super.installDefaults(aButton);

        // Only a size or border installed by the look and feel (a UIResource) is replaced. Values
        // set explicitly on the button are kept.
        if (aButton.getPreferredSize() instanceof UIResource) {
            aButton.setPreferredSize(BUTTON_DIMENSIONS);
        }

        if (aButton.getBorder() instanceof UIResource) {
            aButton.setBorder(theMarginBorder);
        }

        aButton.setHorizontalAlignment(SwingConstants.LEFT);
        aButton.setOpaque(false);
    }

    /**
     * Paints the tab background and left border, then the button itself.
     * 
     * @param aGraphics
     *            graphics object to be used
     * @param aButton
     *            button to be painted
     */
    public void update(Graphics aGraphics, JComponent aButton) {
        // Each button must carry a "tabPane" client property holding a JTabbedPane whose UI is a
        // CLTabbedPaneUI; otherwise the cast or the call fails.
        myTabPane = (JTabbedPane)aButton.getClientProperty("tabPane");
        myUI = (CLTabbedPaneUI)myTabPane.getUI();
        // fill background
        myUI.paintTabBackground(aGraphics, myTabPane.getTabPlacement(), -100,
                0, 0, BUTTON_DIMENSIONS.width, BUTTON_DIMENSIONS.height - 1,
                false);
        // paint left border & shadow
        myUI.paintLeftTabBorder(-100, aGraphics, 0, 0, BUTTON_DIMENSIONS.width,
                BUTTON_DIMENSIONS.height - 1, 0, 0, false);

        // Runs after the background and border so text and icon are drawn on top of them.
        super.update(aGraphics, aButton);
    }

    /**
     * Does nothing
     * 
     * @param aG
     *            does nothing
     * @param aButton
     *            does nothing
     */
    protected void paintButtonPressed(Graphics aG, AbstractButton aButton) {
        // do nothing
    }

    /**
     * Does nothing
     * 
     * @param aGraphics
     *            does nothing
     * @param aButton
     *            does nothing
     * @param text
     *            does nothing
     * @param iconRect
     *            does nothing
     * @param textRect
     *            does nothing
     */
    protected void paintFocus(Graphics aGraphics, AbstractButton aButton,
            Rectangle text, Rectangle iconRect, Rectangle textRect) {
        // do nothing
    }

    /**
     * Paint highlight on this button.
     * 
     * @param aButton
     *            Button to paint rollover highlight on
     * @param aG
     *            Graphics to paint on
     * 
     */
    protected void paintRolloverHighlight(AbstractButton aButton, Graphics aG) {
        // Relies on the shared myUI from update() for this same button, and assumes the Graphics
        // is a Graphics2D.
        Graphics2D g2 = (Graphics2D)aG;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        myUI.highLightTab(UIManager.getColor("Button.rolloverColor"), UIManager
                .getColor("Button.rolloverColor2"), g2, 0, 0,
                BUTTON_DIMENSIONS.width, BUTTON_DIMENSIONS.height - 2, true,
                true);
    }

    /**
     * Returns 0.
     * @return 0
     */
    protected int getTextShiftOffset() {
        // Zero keeps the text from shifting while the button is pressed.
        return 0;
    }

}
