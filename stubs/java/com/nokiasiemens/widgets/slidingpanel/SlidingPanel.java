/*
 * Replacement of the widget library's SlidingPanel (com.nokiasiemens.widgets.slidingpanel): a
 * panel that is shown and hidden on request, e.g. a progress strip under a table.
 */
package com.nokiasiemens.widgets.slidingpanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Panel hidden until showPanel(); showPanel and hidePanel may be called from any thread.
 */
public class SlidingPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final int PADDING = 6;

    /**
     * Creates a hidden panel with a BorderLayout.
     */
    public SlidingPanel()
    {
        super(new BorderLayout());
        setVisibleUpperEdge(false);
        setVisible(false);
    }

    /**
     * Draws a line along the upper edge or not.
     * @param aVisible true to draw the line
     */
    public void setVisibleUpperEdge(boolean aVisible)
    {
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(aVisible ? 1 : 0, 0, 0, 0, UIManager.getColor("Separator.foreground")),
            BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING)));
    }

    /**
     * Shows the panel.
     */
    public void showPanel()
    {
        setShown(true);
    }

    /**
     * Hides the panel.
     */
    public void hidePanel()
    {
        setShown(false);
    }

    private void setShown(boolean aShown)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(() -> setShown(aShown));
            return;
        }
        setVisible(aShown);
        if (getParent() != null)
        {
            getParent().revalidate();
            getParent().repaint();
        }
    }
}
