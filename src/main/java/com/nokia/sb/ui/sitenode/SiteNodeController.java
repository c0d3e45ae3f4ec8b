/*
 * Wires a site node model and its view into one MVC controller.
 */
package com.nokia.sb.ui.sitenode;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

public class SiteNodeController extends ControllerBase {

	/**
	 * The model must exist before the view, which is given this controller to reach it.
	 */
	public SiteNodeController() {
		SiteNodeModel model = new SiteNodeModel();
		setModel(model);

		SiteNodeView view = new SiteNodeView(this);
		setView(view);
	}

	@Override
	public JPanelViewBase getView() {
		return (JPanelViewBase) super.getView();
	}
}
