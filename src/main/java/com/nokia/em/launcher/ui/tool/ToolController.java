package com.nokia.em.launcher.ui.tool;

import com.nokia.em.launcher.conf.tool.Tool;
import com.nokia.em.launcher.model.ToolModel;
import com.nokia.em.launcher.utils.ToolParser;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import org.apache.log4j.Logger;

/**
 * Tool controller provides tree of available tools to user.
 * 
 */
public class ToolController 
	extends ControllerBase
{
	/**
	 * Parsed once when the controller is built and never reloaded afterwards.
	 */
	private ToolModel myToolModel;
	private Logger myLogger;

	/**
	 * Constructor
	 * 
	 */
	public ToolController()
	{
		ToolParser aParser = ToolParser.getInstance();
		myLogger = Logger.getLogger(this.getClass());
		myToolModel = aParser.createToolModel();
	}

	/**
	 * Launches the tool with given id
	 * 
	 * @param aId The id of the tool
	 */
	protected void launchTool(int aId)
	{
		myLogger.debug("Launching tool with id " + aId);
		try
		{
			Tool aTool = myToolModel.getTool(aId);
			
			// The view is disabled before the process starts, so a second launch can't be
			// triggered. If exec then fails, the view stays disabled until the user makes a new
			// selection.
			ToolView aView = (ToolView) getView();
			aView.toolLaunched();

			// exec(String) splits the executable string on whitespace.
			Runtime.getRuntime().exec(String.join(" ", aTool.getExecutable()));
		} 
		catch (Exception e)
		{
			myLogger.error("Cannot launch tool.", e);
		}
	}

	/**
	 * @return tool by tool id
	 * @param anId - tool id
	 */
	protected Tool getTool(int anId)
	{
		return myToolModel.getTool(anId);
	}
	
	/**
	 * Returns an initialized tool model.
	 * @return	An initialized tool model
	 */
	protected ToolModel getToolModel()
	{
		return myToolModel;
	}
}
