/*
 * Replacement of the widget library's InfoTipEvent (com.nokiasiemens.widgets.infotip): an info
 * tip's event, carrying the mouse location.
 */
package com.nokiasiemens.widgets.infotip;

import java.awt.Point;
import java.util.EventObject;

/**
 * Event of an InfoTip.
 */
public class InfoTipEvent
    extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final Point myMouseLocation;

    /**
     * Creates an event.
     * @param aSource the tip
     * @param aMouseLocation mouse location in the invoker's coordinates, or null
     */
    public InfoTipEvent(InfoTip aSource, Point aMouseLocation)
    {
        super(aSource);
        myMouseLocation = aMouseLocation;
    }

    /**
     * Returns the mouse location in the invoker's coordinates.
     * @return the location, or (-1, -1) if not known
     */
    public Point getMouseLocation()
    {
        return myMouseLocation == null ? new Point(-1, -1) : new Point(myMouseLocation);
    }
}
