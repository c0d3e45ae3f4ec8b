/*
 * Runs each toolbar or menu action through an SBExecutable that subclasses supply from
 * createExecutable. actionExecuted asks getExecutable for the executable and calls execute on it.
 * Normally one executable is built on first use and cached for later runs.
 */
package com.nokia.sb.action;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public abstract class SBAction<T extends SBExecutable> extends PoseidonAction {

    /**
     * Null until the first getExecutable call, unless the three-argument constructor builds it
     * eagerly.
     */
    private T myExecutable;
    private final static String SB_GROUP="SB_GROUP";
    private boolean myExecutableReConstructionNeeded = false;

    protected SBAction(Class clazz){
        super(clazz.getSimpleName(), SB_GROUP);
    }

    protected SBAction(Class clazz,boolean executableReConstructionNeeded){
        this(clazz);
        myExecutableReConstructionNeeded=executableReConstructionNeeded;
    }

    protected SBAction(Class clazz,boolean executableReConstructionNeeded,boolean constructInStart){
        this(clazz);
        if(constructInStart){
            myExecutable=createExecutable();
        }
        myExecutableReConstructionNeeded=executableReConstructionNeeded;
    }

    public void actionExecuted(ActionEvent event) {
        getExecutable().execute();
    }

    public T  getExecutable(){
        // With reconstruction enabled, every call drops the cached object and builds a new one, so
        // values read inside createExecutable are current on each run.
        if(myExecutable==null||myExecutableReConstructionNeeded){
            myExecutable = null;
            myExecutable=createExecutable();
        }
        return myExecutable;
    }

    protected void destroyAction() {
    }

    protected abstract T createExecutable();

}
