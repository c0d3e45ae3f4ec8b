/*
 * Holds one progress step's display text, whether it is a subtask, and its State. Every task
 * starts as NOT_STARTED, and only setState changes the state afterwards; it puts no rule on which
 * state may follow which.
 */
package com.nokia.em.launcher.model;

public class ProgressTask
{

    private String myText;
    private State myState;
    private boolean mySubtask = false;

    public enum State {
        NOT_STARTED, RUNNING, DONE, TIMEOUT, FAILED
    }

    public ProgressTask(final String aText, final boolean aIsSubtask) {
        myText = aText;
        mySubtask = aIsSubtask;
        myState = State.NOT_STARTED;
    }

    public void setState(final State aState) {
        myState = aState;
    }

    /**
     * @return the isSubtask
     */
    public boolean isSubtask() {
        return mySubtask;
    }

    /**
     * @return the text
     */
    public String getText() {
        return myText;
    }

    /**
     * @return the state
     */
    public State getState() {
        return myState;
    }
}
