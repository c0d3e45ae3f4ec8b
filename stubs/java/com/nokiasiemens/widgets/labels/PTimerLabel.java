/*
 * Replacement of the widget library's PTimerLabel (com.nokiasiemens.widgets.labels): a label
 * that counts the time elapsed since start().
 */
package com.nokiasiemens.widgets.labels;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Label showing the elapsed time as HH:MM:SS, counting from start() until stop().
 * Both may be called from any thread.
 */
public class PTimerLabel
    extends PLabel
{
    private static final long serialVersionUID = 1L;

    private static final int TICK_MILLIS = 1000;

    private final Timer myTimer = new Timer(TICK_MILLIS, e -> showElapsed());
    private long myStartMillis;

    /**
     * Creates a label showing 00:00:00.
     */
    public PTimerLabel()
    {
        super(format(0));
    }

    /**
     * Starts counting from zero.
     */
    public void start()
    {
        SwingUtilities.invokeLater(() ->
        {
            myStartMillis = System.currentTimeMillis();
            showElapsed();
            myTimer.restart();
        });
    }

    /**
     * Stops counting; the label keeps the last time.
     */
    public void stop()
    {
        SwingUtilities.invokeLater(() ->
        {
            if (myTimer.isRunning())
            {
                myTimer.stop();
                showElapsed();
            }
        });
    }

    private void showElapsed()
    {
        setText(format((System.currentTimeMillis() - myStartMillis) / TICK_MILLIS));
    }

    private static String format(long aSeconds)
    {
        return String.format("%02d:%02d:%02d", aSeconds / 3600, (aSeconds / 60) % 60, aSeconds % 60);
    }
}
