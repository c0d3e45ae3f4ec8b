package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

/**
 * Base of the launcher's tab views. Its GUI events (fireGuiEvent) go to the view's controller; the
 * error and confirmation panels shown inside the view fire them too.
 */
public abstract class CLPanelView extends JPanelViewBase {
    /**
     * Constructor.
     *
     * @param aController the controller of this view
     */
    public CLPanelView(Controller aController) {
        super(aController);
    }
}
