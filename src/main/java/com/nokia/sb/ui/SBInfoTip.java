package com.nokia.sb.ui;

import com.nokiasiemens.widgets.infotip.InfoTip;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * InfoTip that is shown at the location of the mouse event.
 * <br>
 */
public class SBInfoTip extends InfoTip {
    /**
     * The constructor
     * 
     * @param invoker Component that invokes the tip
     * @param tipContent Content of the tip
     */
    public SBInfoTip(final Component invoker, final JComponent tipContent) {
        super(invoker, tipContent);
    }

    /**
     * The constructor
     * 
     * @param invoker Component that invokes the tip
     * @param tipText Text of the tip
     */
    public SBInfoTip(final Component invoker, final String tipText) {
        super(invoker, tipText);
    }

    /**
     * The constructor
     * 
     * @param invoker Component that invokes the tip
     */
    public SBInfoTip(final Component invoker) {
        super(invoker);
    }

    /**
     * The constructor
     * 
     * @param invoker Component that invokes the tip
     * @param tooltipStyle Boolean flag for using the tooltip type of tip
     */
    public SBInfoTip(final Component invoker, final boolean tooltipStyle) {
        // tooltipStyle is passed straight to InfoTip; this class changes only where the tip
        // appears.
        super(invoker, tooltipStyle);
    }

    /**
     * Get location where to show the tip
     * 
     * @param e Mouse event that caused showing the tip
     */
    public Point getTipLocation(final MouseEvent e) {
        // Uses the event's own point, so the tip is placed in the coordinate space of the
        // component that fired the event, not at a screen position. The event must not be null.
        return e.getPoint();
    }
}
