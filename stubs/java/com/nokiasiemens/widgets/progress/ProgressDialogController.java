/*
 * Replacement of the widget library's ProgressDialogController
 * (com.nokiasiemens.widgets.progress): shows, hides and disposes of a progress dialog.
 */
package com.nokiasiemens.widgets.progress;

import com.nokiasiemens.widgets.progress.views.ProgressDialog;

import javax.swing.SwingUtilities;

/**
 * Controller of a progress dialog; created by ProgressFactory. show() of a blocking dialog
 * called on the event thread returns when the dialog closes. hide() and destroy() may be called
 * from any thread; a destroyed dialog is not shown again.
 */
public class ProgressDialogController
{
    private final ProgressController myBar;
    private final ProgressDialog myView;
    private volatile boolean myDestroyed;

    /**
     * Creates a controller.
     * @param aBar controller of the bar shown in the dialog
     * @param aView the dialog
     */
    public ProgressDialogController(ProgressController aBar, ProgressDialog aView)
    {
        myBar = aBar;
        myView = aView;
    }

    /**
     * Returns the dialog.
     * @return the dialog
     */
    public ProgressDialog getView()
    {
        return myView;
    }

    /**
     * Shows the dialog and starts its elapsed time.
     */
    public void show()
    {
        if (myDestroyed)
        {
            return;
        }
        myBar.start();
        if (SwingUtilities.isEventDispatchThread())
        {
            myView.setVisible(true);
        }
        else
        {
            SwingUtilities.invokeLater(() ->
            {
                if (!myDestroyed)
                {
                    myView.setVisible(true);
                }
            });
        }
    }

    /**
     * Hides the dialog and stops its elapsed time.
     */
    public void hide()
    {
        myBar.stop();
        onEventThread(() -> myView.setVisible(false));
    }

    /**
     * Closes the dialog for good.
     */
    public void destroy()
    {
        myDestroyed = true;
        myBar.stop();
        onEventThread(() -> myView.dispose());
    }

    private static void onEventThread(Runnable aTask)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            aTask.run();
        }
        else
        {
            SwingUtilities.invokeLater(aTask);
        }
    }
}
