package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import javax.swing.SwingUtilities;

/**
 * Controller class for ConnectionLauncher's About -view.
 */
public class CLAboutController extends ControllerBase implements CLErrorListener {

  /**
   * Constructor
   * 
   * @param inParent
   *          Main Controller
   */
  public CLAboutController(final CLMainController inParent) {
    
    // The controller registers for model errors as soon as it is built, before any view is
    // attached to it.
    inParent.getModel().addErrorListener(this);
  }

  /**
   * This method is called from Model, when error occurs. This in turn updates the LauncherErrorPanel.
   * 
   * @param inCLError
   */
  @Override
  public void updateError(final ErrorInfo inCLError) {

    // The view is only touched on the Swing event thread, so the update is queued whichever thread
    // the model reports from.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {

        ((CLAboutView) getView()).updateError(inCLError);
      }
    });
  }
}
