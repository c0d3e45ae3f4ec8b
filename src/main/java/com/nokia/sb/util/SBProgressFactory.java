package com.nokia.sb.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokiasiemens.widgets.progress.ProgressDialogController;
import com.nokiasiemens.widgets.progress.ProgressFactory;
import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;

/**
 * Builds the progress dialogs of the site browser.
 */
public final class SBProgressFactory
{
    private SBProgressFactory()
    {
    }

    /**
     * Creates, without showing it, a blocking dialog over the main frame with a running bar of
     * unknown length and no action button.
     *
     * @param title the dialog title
     * @param heading the text above the bar
     * @return the dialog's controller; show() opens it and destroy() closes it
     */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(String title, String heading)
    {
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(title);
        dialogModel.setHeadingText(heading);
        dialogModel.setActionButtonVisible(false);
        dialogModel.setBlocking(true);

        ProgressBarModel barModel = new ProgressBarModel();
        barModel.setActionButtonVisible(false);
        barModel.setIndeterminated(true);
        barModel.setEstimatedDurationVisible(false);
        barModel.setProgressTextVisibile(true);
        barModel.setProgressText("");

        ProgressDialogController controller = ProgressFactory.createProgressBarDialog(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
                dialogModel, barModel);
        controller.getView().setResizable(false);
        return controller;
    }
}
