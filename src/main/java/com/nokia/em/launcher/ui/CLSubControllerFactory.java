package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.ui.pluggable.PluggableViewProvider;
import com.nokia.em.launcher.ui.tool.ToolController;
import com.nokia.em.launcher.ui.tool.ToolView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.awt.Cursor;
import java.util.List;

/**
 * Builds the controller and view for a sub view id, registers the controller with the main
 * controller, and adds the view to the main view under that id.
 */
public class CLSubControllerFactory {
  
  /**
   * aId must not be null once it gets past the built-in ids, because plugins are matched with
   * aId.equals. An id that matches nothing creates no view.
   */
  public static void createSubView(CLMainController mainController, String aId) {
    
    if ("connectview".equals(aId)) {
      
      CLConnectController controller = new CLConnectController(mainController, mainController.getModel());
      controller.setView(new CLConnectView(controller, mainController.getModel(), mainController));
      mainController.addSubController(controller);
      ((CLMainView)mainController.getView()).add(controller.getView(), "connectview");
    
    } else if ("scfview".equals(aId)) {
      
      // Create a new CLSCF controller and set view for it
      CLSCFController controller = new CLSCFController(mainController);
      controller.setView(new CLSCFView(controller, mainController));

      mainController.addSubController(controller);
      ((CLMainView)mainController.getView()).add(controller.getView(), "scfview");
    
    } else if ("snapshotview".equals(aId)) {
      
      // Show the waiting cursor to user
      ((CLMainView)mainController.getView()).setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      // Create a new Snapshot controller and set the view for it
      CLSnapshotController controller = new CLSnapshotController(mainController);
      // The snapshot view builds all its components and applies localization in its constructor,
      // which is why the wait cursor stays on around this step.
      controller.setView(new CLSnapshotView(controller, mainController));

      mainController.addSubController(controller);
      ((CLMainView)mainController.getView()).add(controller.getView(), "snapshotview");

      // Restore the default cursor to user
      ((CLMainView)mainController.getView()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      
    } else if ("toolview".equals(aId)) { 
      
      // Show the waiting cursor to user
      ((CLMainView)mainController.getView()).setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      // Create a new Tool controller and set the view for it
      ToolController toolController = new ToolController();
      toolController.setView(new ToolView(toolController, mainController));
      mainController.addSubController(toolController);
      ((CLMainView)mainController.getView()).add(toolController.getView(), "toolview");
      
      // Restore the default cursor to user
      ((CLMainView)mainController.getView()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
    } else if ("aboutview".equals(aId)) {
      
      // Create a new About controller and set the view for it
      CLAboutController aboutController = new CLAboutController(mainController);
      aboutController.setView(new CLAboutView(aboutController, mainController.getModel()));

      mainController.addSubController(aboutController);
      ((CLMainView)mainController.getView()).add(aboutController.getView(), "aboutview");
        
    } else {
      
      // check for plugins
      List<PluggableViewProvider> plugins = (List<PluggableViewProvider>) (List) PoseidonRuntime.getRuntime().getObjects(PluggableViewProvider.class);
      
      // Every plugin whose name matches is added, so duplicate names produce several views.
      for (PluggableViewProvider plugin : plugins) {
        if (aId.equals(plugin.getViewName())) {
          
          // Show the waiting cursor to user
          ((CLMainView)mainController.getView()).setCursor(new Cursor(Cursor.WAIT_CURSOR));
          
          // Create new plugin controller and set the view for it
          Controller pluggableController = plugin.getController(mainController);
          
          // No view is set here, so the controller from getController must already carry its view.
          mainController.addSubController(pluggableController);
          ((CLMainView)mainController.getView()).add(pluggableController.getView(), plugin.getViewName());
          
          // Restore the default cursor to user
          ((CLMainView)mainController.getView()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    }
  }
}
