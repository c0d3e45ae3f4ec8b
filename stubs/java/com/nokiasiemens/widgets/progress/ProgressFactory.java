/*
 * Replacement of the widget library's ProgressFactory (com.nokiasiemens.widgets.progress):
 * creates progress bar views and progress dialogs with their controllers.
 */
package com.nokiasiemens.widgets.progress;

import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;
import com.nokiasiemens.widgets.progress.views.ProgressBarUI;
import com.nokiasiemens.widgets.progress.views.ProgressDialog;

import java.awt.Window;

/**
 * Factory of progress controllers.
 */
public final class ProgressFactory
{
    private ProgressFactory()
    {
    }

    /**
     * Creates a progress bar view over a new model.
     * @return its controller
     */
    public static ProgressController createProgressBarControl()
    {
        return createProgressBarControl(new ProgressBarModel());
    }

    private static ProgressController createProgressBarControl(ProgressBarModel aModel)
    {
        return new ProgressController(aModel, new ProgressBarUI(aModel));
    }

    /**
     * Creates a progress dialog, not yet shown.
     * @param anOwner owner window, may be null
     * @param aDialogModel title, heading and modality
     * @param aBarModel model of the bar in the dialog
     * @return its controller
     */
    public static ProgressDialogController createProgressBarDialog(Window anOwner, ProgressDialogModel aDialogModel,
        ProgressBarModel aBarModel)
    {
        ProgressController bar = createProgressBarControl(aBarModel);
        return new ProgressDialogController(bar, new ProgressDialog(anOwner, aDialogModel, bar.getView()));
    }
}
