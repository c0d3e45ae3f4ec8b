/*
 * Receives error and progress notifications from the main model and hands them to the CLSCFView on
 * the Swing event thread, while GUI events go up to the parent controller. The constructor
 * registers with the model, so notifications can arrive as soon as it returns. Every forwarding
 * method casts getView() to CLSCFView, so the attached view must be of that type.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

/**
 * Sub-controller for the SCF sub-view.
 */
public class CLSCFController extends ControllerBase implements CLErrorListener, CLProgressListener, CLContollerListener{
    private final CLMainController myParentController;

    /**
     * Constructor.
     * 
     * @param controller CLMainController
     */
    public CLSCFController(CLMainController controller) {
        myParentController = controller;
        // Registering here means model updates start without any further setup call; both listener
        // roles are served by this one object.
        controller.getModel().addErrorListener(this);
        controller.getModel().addProgressListener(this);
    }

    /**
     * The model may call this from a non-GUI thread, so the view update is queued with invokeLater
     * rather than run directly.
     */
    public void updateError(final ErrorInfo error) {
        // runs in gui thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((CLSCFView) getView()).updateError(error);
            }
        });
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#processGuiEvent(com.nokia.em.poseidon.frameworks.mvc.GuiEvent)
     */
    public void processGuiEvent(GuiEvent ge) {
        // This controller handles no GUI events itself; everything is passed up to the parent.
        myParentController.processGuiEvent(ge);
    }

    /**
     * The map reference is handed on as-is, so the view reads its contents when the queued task
     * runs, not as they were at call time.
     */
    public void updateProgressTasks(final LinkedHashMap<String, ProgressTask> progressTasks) {
       // runs in gui thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((CLSCFView) getView()).updateProgressTasks(progressTasks);
            }
        });
    }

    /**
     * Process the CLControllerEvent.
     * 
     * @param event CLControllerEvent
     */
    public void processCLControllerEvent(CLControllerEvent event) {
        ((CLSCFView)getView()).processCLControllerEvent(event);
    }
    
}
