package com.nokia.em.launcher.ui.pluggable;

import com.nokia.em.launcher.model.ViewSettings;
import com.nokia.em.launcher.ui.CLMainController;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

/**
 * An optional interface that can be implemented by the pluggable units 
 * that want to provide some additional information for menu and buttons 
 * in MainView 
 */
public interface PluggableViewProvider
{
	/**
	 * @return name for menu or button
	 */
	String getViewName();
	
	/**
	 * @return settings of the view
	 */
	ViewSettings getViewSettings();
	
	/**
	 * @param mainController - main controller
	 * @return controller of the view
	 */
	Controller getController(CLMainController mainController);
	
	/**
	 * @return index of view element
	 */
	int getViewIndex();
}
