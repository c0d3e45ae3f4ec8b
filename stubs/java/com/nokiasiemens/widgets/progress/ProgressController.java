/*
 * Replacement of the widget library's ProgressController (com.nokiasiemens.widgets.progress):
 * ties a ProgressBarModel to its view.
 */
package com.nokiasiemens.widgets.progress;

import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.progress.views.AbstractProgressUI;

/**
 * Controller of a progress bar view; created by ProgressFactory.
 */
public class ProgressController
{
    private final ProgressBarModel myModel;
    private final AbstractProgressUI myView;

    /**
     * Creates a controller.
     * @param aModel the model
     * @param aView the view of the model
     */
    public ProgressController(ProgressBarModel aModel, AbstractProgressUI aView)
    {
        myModel = aModel;
        myView = aView;
    }

    /**
     * Returns the model; changes to it show in the view.
     * @return the model
     */
    public ProgressBarModel getModel()
    {
        return myModel;
    }

    /**
     * Returns the view.
     * @return the view
     */
    public AbstractProgressUI getView()
    {
        return myView;
    }

    /**
     * Starts counting the elapsed time.
     */
    public void start()
    {
        myView.start();
    }

    /**
     * Stops counting the elapsed time.
     */
    public void stop()
    {
        myView.stop();
    }
}
