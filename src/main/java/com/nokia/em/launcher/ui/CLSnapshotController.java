/*
 * Backs the snapshot view by checking a chosen snapshot file and relaying model callbacks to the
 * view. It takes its model from the parent controller and registers itself with that model for
 * progress and error callbacks. handleSnapshotSelection reads the file URL from the view, loads
 * the descriptor from the zip and resolves the most compatible manager. It then either shows a
 * message in the view or starts the manager through the parent. Model callbacks and controller
 * events are queued onto the Swing event thread before they reach the view.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerCompatibility;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.net.URL;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

/**
 * Controller of the snapshot view.
 */
public class CLSnapshotController extends ControllerBase implements CLErrorListener, CLProgressListener, CLContollerListener
{
  /**
   * Shared with the parent controller; the constructor registers this controller with it, so
   * errors and progress arrive through updateError and updateProgressTasks.
   */
  private final CLModel myModel;
  private final CLMainController myParentController;
  
  /**
   * The model is read from the parent, so the parent must already hold its model when this
   * controller is built.
   */
  public CLSnapshotController(CLMainController parentController)
  {
    myParentController = parentController;
    myModel = parentController.getModel();
    myModel.addProgressListener(this);
    myModel.addErrorListener(this);
  }
  
  public ManagerCompatibility resolveMostCompatibleSnapshotManager(Document desc) {
    return myModel.resolveMostCompatibleSnapshotManager(desc);
  }
  
  /**
   * The descriptor entry and schema names are fixed here; handleSnapshotSelection treats a null
   * result as an invalid file.
   */
  public Document getDocumentFromZip(URL fileUrl) {
    return myModel.getDocumentFromZip(fileUrl, "snapshotDesc.xml", "snapshotDesc.xsd");
  }
  
  public void startManagerForSnapshotFileOpening(ManagerInfoProvider managerInfoProvider, URL fileUrl) {
    // Progress tasks are prepared in the model before the parent is asked to start the manager.
    myModel.initProgressTasksForSnapshot();
    myParentController.startManagerForSnapshotFileOpening(managerInfoProvider, fileUrl);
  }
  
  /**
   * Passes the {@link GuiEvent} to the parent controller.
   * 
   * @param e The GuiEvent.
   */
  @Override
  public void processGuiEvent(GuiEvent e)
  {
    myParentController.processGuiEvent(e);
  }
  
  /**
   * Dispatches the {@link CLControllerEvent} to current swing thread using invokeLater.
   * 
   * @param e The {@link CLControllerEvent}.
   */
  public void processCLControllerEvent(final CLControllerEvent e) {
    // invokeLater only queues the work, so the view handles the event later on the Swing thread
    // and this call returns at once.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((CLSnapshotView)getView()).processCLControllerEvent(e);
      }
    });
  }
  
  public void showError(ErrorInfo errorInfo) { 
    myModel.showError(errorInfo); 
  }
  
  /**
   * Checks run in order: no URL, unreadable descriptor, no compatible manager, then an
   * incompatible version; only after all of these pass does openSnapshot choose between opening
   * the file and showing its details.
   */
  public void handleSnapshotSelection(boolean openSnapshot) {
    CLSnapshotView view = (CLSnapshotView) myView;
    URL snapShotUrl = null;
    // With no selected URL the method returns without showing anything.
    if((snapShotUrl = view.getSnapshotURL()) != null){
      Document desc = getDocumentFromZip(snapShotUrl);
      if(desc == null){
        view.showInvalidFileInfo();
      }else{
        ManagerCompatibility managerCompatibility = resolveMostCompatibleSnapshotManager(desc);
        if(managerCompatibility == null){
          view.showIncompatibleTypeInfo();
        }else if(managerCompatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE) || managerCompatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD)){
          view.showIncompatibleVersionInfo(desc);
        }else{
          if(openSnapshot){
            startManagerForSnapshotFileOpening(managerCompatibility.getBestMatchingManager(), snapShotUrl);
            // The view's input and UI components are disabled only after the manager start has
            // been requested.
            view.setInputComponentsEnabled(false);
            view.setUIComponentsEnabled(false);
          }else{
            view.showSnapshotInfo(desc);
          }
        } 
      }
    }
  }
  
  /**
   * Dispatches a call to 
   * {@link com.nokia.em.launcher.ui.CLSnapshotView#updateError(ErrorInfo) CLSnapshotView.updateError(ErrorInfo)} 
   * to current swing thread using invokeLater.
   * 
   * @param errorInfo The ErrorInfo.
   */
  public void updateError(final ErrorInfo errorInfo) { 
    // errorInfo is final so the queued Runnable can capture it; the view is updated later on the
    // Swing thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((CLSnapshotView)getView()).updateError(errorInfo); 
      }
    });
  }
  
  /**
   * Dispatches the progress task update to the view
   * on the current swing thread using invokeLater.
   * 
   * @param progressTasks The current progress tasks by key.
   */
  public void updateProgressTasks(final LinkedHashMap<String, ProgressTask> progressTasks) {
    // The map reference itself is captured, so the view reads the map as it stands when the
    // Runnable runs, not as it was when this method was called.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((CLSnapshotView)getView()).updateProgressTasks(progressTasks);
      }
    });
  }
}
