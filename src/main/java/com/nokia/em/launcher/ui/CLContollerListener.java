package com.nokia.em.launcher.ui;

/**
 * A sub controller that receives the main controller's events ("update_ui", "enable_buttons",
 * "cancellable_true", ...).
 */
public interface CLContollerListener {
    /**
     * Handles one event of the main controller.
     *
     * @param anEvent the event, its type names what happened
     */
    void processCLControllerEvent(CLControllerEvent anEvent);
}
