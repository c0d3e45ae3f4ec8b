package com.nokia.em.launcher.model;

import com.nokia.em.launcher.emcommunication.EMCommunication;

/**
 * Instances of this class hold all the runtime nature the of the current session to one manager.
 * E.g. it holds reference to the process being run, communication handler and process
 * monitor.
 */
public class ManagerSession {

    // Reference to the process that is running.
    private Process myProcess;

    // The information about communication with the controller.
    private EMCommunication myEMCommunication;

    // The process monitor reference.
    private CLChildProcessMonitor myMonitor;

    // Scenario the running EM was started for.
    private String myRunningEMScenario;

    // The running EM.
    private ManagerInfoProvider myRunningEM;

    private String myRunningEMInterfaceVersion;

    /**
     * The session's current scenario, separate from myRunningEMScenario. isCurrentScenario
     * compares against this field only.
     */
    private String myScenario;

    /**
     * @return Process being run in this session.
     */
    public Process getProcess() {
        return myProcess;
    }

    /**
     * @return Running EM.
     */
    public ManagerInfoProvider getRunningEM() {
        return myRunningEM;
    }

    /**
     * @return Id of the scenario that this EM is running.
     */
    public String getRunningEMIsStartedForScenario() {
        return myRunningEMScenario;
    }

    /**
     * EM scenario to be stored.
     * @param idOfScenario
     */
    public void setRunningEMIsStartedForScenario(String idOfScenario) {
        myRunningEMScenario = idOfScenario;
    }

    /**
     * @param selectedMgr
     */
    public void setRunningEM(ManagerInfoProvider selectedMgr) {
        myRunningEM = selectedMgr;
    }

    /**
     * Set communication handler that was used to communicate.
     * @param com
     */
    public void setEMCommunication(EMCommunication com) {
        myEMCommunication = com;
    }

    /**
     * @return Reference to monitor.
     */
    public CLChildProcessMonitor getMonitor() {
        return myMonitor;
    }

    /**
     * Set monitor used in this session.
     * @param monitor
     */
    public void setMonitor(CLChildProcessMonitor monitor) {
        myMonitor = monitor;
    }

    /**
     * @return EM Communication reference.
     */
    public EMCommunication getEMCommunication() {
        return myEMCommunication;
    }

    /**
     * @param process
     */
    public void setProcess(Process process) {
        myProcess = process;
    }

    /**
     * @return The used EM interface version.
     */
    public String getRunningEMInterfaceVersion() {
        return myRunningEMInterfaceVersion;
    }

    /**
     * Set em interface version.
     * @param runningEMInterfaceVersion
     */
    public void setRunningEMInterfaceVersion(String runningEMInterfaceVersion) {
        myRunningEMInterfaceVersion = runningEMInterfaceVersion;
    }

    /**
     * @param message to compare.
     * @return True if this is the last sent message.
     */
    public boolean isLastSentMessage(String message) {
        // False when no communication handler is set. Once one is set, a null message throws
        // NullPointerException.
        if (this.getEMCommunication() != null && message.equals(this.getEMCommunication().getLastSent())) {
            return true;
        }
        return false;
    }

    /**
     * Sets scenario for this session.
     * @param scenario
     */
    public void setScenario(String scenario) {
        myScenario = scenario;
    }

    /**
     * @return The scenario for this session.
     */
    public String getScenario() {
        return myScenario;
    }

    /** @return True if defined scenario is the current scenario */
    public boolean isCurrentScenario(String scenario){
        // A null argument throws NullPointerException. While myScenario is unset, any non-null
        // argument gives false.
        if (scenario.equals(myScenario)){
            return true;
        }
        return false;
    }

}
