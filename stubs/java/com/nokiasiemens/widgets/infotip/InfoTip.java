/*
 * Replacement of the widget library's InfoTip (com.nokiasiemens.widgets.infotip): a small popup
 * that shows content over its invoker component.
 */
package com.nokiasiemens.widgets.infotip;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Popup tip over an invoker component. Display strategies:
 * DISPLAY_ON_HOVER shows it when the mouse rests on the invoker for the show delay (and hides it
 * when the mouse leaves both the invoker and the tip), DISPLAY_MANUAL only on show(). A shown tip
 * hides on a click outside it or on Escape. Listeners may veto showing.
 * Placement: getPreferredLocation() (relative to the invoker) for show(),
 * getTipLocation(MouseEvent) for hovering.
 */
public class InfoTip
{
    /** Shown when the mouse rests on the invoker. */
    public static final int DISPLAY_ON_HOVER = 2;
    /** Shown only by show(). */
    public static final int DISPLAY_MANUAL = 3;

    private static final int DEFAULT_SHOW_DELAY = 750;
    private static final int CURSOR_GAP = 16;

    private final Component myInvoker;
    private final JPanel myPanel = new JPanel(new BorderLayout());
    private final List<VetoableInfoTipListener> myListeners = new ArrayList<VetoableInfoTipListener>();
    private final Timer myShowTimer = new Timer(DEFAULT_SHOW_DELAY, e -> showAtMouse());
    private final AWTEventListener myCloser = this::closeOnOutsideEvent;
    private final MouseAdapter myMouseHandler = new MouseAdapter()
    {
        @Override
        public void mouseMoved(MouseEvent e)
        {
            hovered(e);
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            hovered(e);
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            myShowTimer.stop();
            // A tip shown under the pointer takes the mouse from the invoker: that exit keeps it.
            if (myDisplayStrategy == DISPLAY_ON_HOVER && !(isVisible()
                && myPanel.contains(SwingUtilities.convertPoint(myInvoker, e.getPoint(), myPanel))))
            {
                hide();
            }
        }
    };
    private int myDisplayStrategy = DISPLAY_ON_HOVER;
    private Popup myPopup;
    private MouseEvent myLastMouseEvent;

    /**
     * Creates a tip with the given content.
     * @param anInvoker component the tip belongs to
     * @param aContent content of the tip
     */
    public InfoTip(Component anInvoker, JComponent aContent)
    {
        this(anInvoker, false);
        setContent(aContent);
    }

    /**
     * Creates a tip with a text.
     * @param anInvoker component the tip belongs to
     * @param aText text of the tip
     */
    public InfoTip(Component anInvoker, String aText)
    {
        this(anInvoker, false);
        setContent(new JLabel(aText));
    }

    /**
     * Creates a tip without content; see setContent.
     * @param anInvoker component the tip belongs to
     */
    public InfoTip(Component anInvoker)
    {
        this(anInvoker, false);
    }

    /**
     * Creates a tip without content.
     * @param anInvoker component the tip belongs to
     * @param aTooltipStyle true to look like a tooltip, false for a white tip
     */
    public InfoTip(Component anInvoker, boolean aTooltipStyle)
    {
        myInvoker = anInvoker;
        myShowTimer.setRepeats(false);
        myPanel.setBackground(aTooltipStyle ? UIManager.getColor("ToolTip.background") : Color.WHITE);
        myPanel.setBorder(aTooltipStyle ? UIManager.getBorder("ToolTip.border")
            : BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
        listenToInvoker(true);
        myPanel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseExited(MouseEvent e)
            {
                // Leaving the tip hides a hover tip, unless onto the invoker, where hovering decides.
                if (myDisplayStrategy == DISPLAY_ON_HOVER
                    && !myInvoker.contains(SwingUtilities.convertPoint(myPanel, e.getPoint(), myInvoker)))
                {
                    hide();
                }
            }
        });
    }

    /**
     * Sets the content of the tip.
     * @param aContent the content
     */
    public void setContent(JComponent aContent)
    {
        myPanel.removeAll();
        myPanel.add(aContent, BorderLayout.CENTER);
    }

    /**
     * Sets when the tip shows: DISPLAY_ON_HOVER or DISPLAY_MANUAL.
     * @param aStrategy the strategy
     */
    public void setDisplayStrategy(int aStrategy)
    {
        myDisplayStrategy = aStrategy;
        listenToInvoker(aStrategy != DISPLAY_MANUAL);
    }

    private void listenToInvoker(boolean aListen)
    {
        myInvoker.removeMouseListener(myMouseHandler);
        myInvoker.removeMouseMotionListener(myMouseHandler);
        if (aListen)
        {
            myInvoker.addMouseListener(myMouseHandler);
            myInvoker.addMouseMotionListener(myMouseHandler);
        }
    }

    /**
     * Sets how long the mouse must rest before a hover tip shows.
     * @param aMillis delay in milliseconds
     */
    public void setShowDelay(int aMillis)
    {
        myShowTimer.setInitialDelay(aMillis);
    }

    /**
     * Adds a listener.
     * @param aListener the listener
     */
    public void addInfoTipListener(VetoableInfoTipListener aListener)
    {
        myListeners.add(aListener);
    }

    /**
     * Returns the preferred size of the tip.
     * @return the size
     */
    public Dimension getPreferredSize()
    {
        return myPanel.getPreferredSize();
    }

    /**
     * Returns where the tip shows, relative to the invoker's top left corner: below it.
     * @return the location
     */
    public Point getPreferredLocation()
    {
        return new Point(0, myInvoker.getHeight());
    }

    /**
     * Returns where a hover tip shows, relative to the invoker: below right of the mouse.
     * @param anEvent the mouse event on the invoker
     * @return the location
     */
    public Point getTipLocation(MouseEvent anEvent)
    {
        return new Point(anEvent.getX(), anEvent.getY() + CURSOR_GAP);
    }

    /**
     * Tells whether the tip is showing.
     * @return true if shown
     */
    public boolean isVisible()
    {
        return myPopup != null;
    }

    /**
     * Shows the tip at getPreferredLocation(), unless a listener vetoes it.
     */
    public void show()
    {
        showAt(getPreferredLocation(), myLastMouseEvent == null ? null : myLastMouseEvent.getPoint());
    }

    /**
     * Hides the tip.
     */
    public void hide()
    {
        if (myPopup == null)
        {
            return;
        }
        InfoTipEvent event = new InfoTipEvent(this,
            myLastMouseEvent == null ? null : myLastMouseEvent.getPoint());
        for (VetoableInfoTipListener listener : new ArrayList<VetoableInfoTipListener>(myListeners))
        {
            listener.infoTipWillBecomeInvisible(event);
        }
        Toolkit.getDefaultToolkit().removeAWTEventListener(myCloser);
        myPopup.hide();
        myPopup = null;
    }

    private void hovered(MouseEvent anEvent)
    {
        if (myDisplayStrategy != DISPLAY_ON_HOVER)
        {
            return;
        }
        myLastMouseEvent = anEvent;
        if (isVisible())
        {
            if (!allowed(anEvent.getPoint()))
            {
                hide();
            }
        }
        else
        {
            myShowTimer.restart();
        }
    }

    private void showAtMouse()
    {
        if (myLastMouseEvent != null && myInvoker.isShowing())
        {
            showAt(getTipLocation(myLastMouseEvent), myLastMouseEvent.getPoint());
        }
    }

    private boolean allowed(Point aMouse)
    {
        InfoTipEvent event = new InfoTipEvent(this, aMouse);
        for (VetoableInfoTipListener listener : new ArrayList<VetoableInfoTipListener>(myListeners))
        {
            if (!listener.infoTipWillBecomeVisible(event))
            {
                return false;
            }
        }
        return true;
    }

    private void showAt(Point aLocation, Point aMouse)
    {
        if (myPopup != null || !myInvoker.isShowing() || !allowed(aMouse))
        {
            return;
        }
        Point screen = new Point(aLocation);
        SwingUtilities.convertPointToScreen(screen, myInvoker);
        myPopup = PopupFactory.getSharedInstance().getPopup(myInvoker, myPanel, screen.x, screen.y);
        myPopup.show();
        Toolkit.getDefaultToolkit().addAWTEventListener(myCloser,
            AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }

    private void closeOnOutsideEvent(AWTEvent anEvent)
    {
        if (anEvent.getID() == MouseEvent.MOUSE_PRESSED)
        {
            Component source = (Component) anEvent.getSource();
            if (!SwingUtilities.isDescendingFrom(source, myPanel))
            {
                hide();
            }
        }
        else if (anEvent.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) anEvent).getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            hide();
        }
    }
}
