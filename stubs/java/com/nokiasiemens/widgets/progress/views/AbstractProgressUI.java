/*
 * Replacement of the widget library's AbstractProgressUI
 * (com.nokiasiemens.widgets.progress.views): base of the components that show a
 * ProgressBarModel.
 */
package com.nokiasiemens.widgets.progress.views;

import com.nokiasiemens.widgets.progress.models.ProgressBarModel;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Component showing a ProgressBarModel; it refreshes on the event thread after each change.
 */
public abstract class AbstractProgressUI
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final ProgressBarModel myModel;

    /**
     * Creates a view of a model.
     * @param aModel the model
     */
    protected AbstractProgressUI(ProgressBarModel aModel)
    {
        myModel = aModel;
        myModel.addPropertyChangeListener(e -> SwingUtilities.invokeLater(() -> updateView(myModel)));
    }

    /**
     * Refreshes the view from the model; called on the event thread.
     * @param aModel the model
     */
    protected abstract void updateView(ProgressBarModel aModel);

    /**
     * Starts counting the elapsed time.
     */
    public abstract void start();

    /**
     * Stops counting the elapsed time.
     */
    public abstract void stop();
}
