/*
 * Links the login view to the model and the main controller. It registers with the model for
 * progress and error updates and forwards each update to the CLConnectView through invokeLater, so
 * the view changes on the Swing event thread. Connect requests and GUI events go up to the parent
 * controller, controller events go down to the view, and error display requests go to the model.
 * The first time the view is shown while a valid manager exists, it asks the model to show a
 * pre-session info message.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

/**
 * Controller class for ConnectionLauncher's login -view.
 */
public class CLConnectController extends ControllerBase implements
		CLProgressListener, CLErrorListener, CLContollerListener {

  private final CLMainController myParentController;
  
  private final CLModel myModel;

	/**
	 * Stays true until the pre-session message has been shown, so the message appears at most once
	 * per controller.
	 */
	private boolean myShowPreSession = true;

  /**
   * Constructor
   * 
   * @param inParent
   *          Main Controller
   */
  public CLConnectController(final CLMainController inParent, final CLModel inModel) {

    myParentController = inParent;
    myModel = inModel;

    // Both registrations happen in the constructor, so model updates can arrive before a view is
    // attached.
    inModel.addProgressListener(this);
    inModel.addErrorListener(this);
  }

  /**
   * Requests information from the BTS with the given address and credentials.
   */
  public void getInfoFromBTSRequest(final String inIPAddress, final String inUserName, final char[] inPassword) {
    
    // The request is delegated with the fixed last argument 1001.
    myParentController.getInfoFromBTSRequest(inIPAddress, inUserName, inPassword, 1001);
  }

  /**
   * This method is called from Model, when error occurs. This in turn updates the panel.
   * 
   * @param inCLError
   */
  @Override
  public void updateError(final ErrorInfo inCLError) {

    // invokeLater runs the view update on the Swing event thread, whichever thread the model calls
    // from.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {

        ((CLConnectView) getView()).updateError(inCLError);
      }
    });
  }

  /**
   * This method is called from model to update progress.
   * 
   * @param inProgressTasks
   */
  @Override
  public void updateProgressTasks(
      final LinkedHashMap<String, ProgressTask> inProgressTasks) {

    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {

        ((CLConnectView) getView()).updateProgressTasks(inProgressTasks);
      }
    });
  }
  
  @Override
  public void processGuiEvent(final GuiEvent inEvent) {
    
    myParentController.processGuiEvent(inEvent);
  }
  
  @Override
  public void processCLControllerEvent(final CLControllerEvent inEvent) {

    ((CLConnectView)getView()).processCLControllerEvent(inEvent);
  }

  public void showError(final ErrorInfo inError) {
    
    myModel.showError(inError);
  }
  
	@Override
	public void viewShownNotify() {

		super.viewShownNotify();

		// If no valid manager exists yet, the flag stays true and the message is tried again on
		// the next showing.
		if (myShowPreSession
				&& !ManagerRegistry.getInstance().getValidManagers().isEmpty()) {
			myShowPreSession = false;
			myModel.showError(new ErrorInfo("info",
					I18n.getI18n().getBundle(getClass()).getString(
							"CLMainController.PreSession_Header"), I18n.getI18n().getBundle(getClass())
                  .getString("CLMainController.PreSession_Message"), "", false, false));
      
		}
	}
}
