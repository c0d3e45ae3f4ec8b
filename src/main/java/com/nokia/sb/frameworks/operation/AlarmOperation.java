/*
 * Reads a site's active alarms over its BTS connection and mirrors each alarm notification into
 * the platform alarm service and the site node's alarm list. executeOperation registers this
 * object as listener and sends the request. Every notification is handed to one static
 * single-thread executor shared by all instances, so notifications and the clean-up queued by
 * beforeOperation run one at a time, in submission order. The status reply, the status ack and a
 * request failure each end the operation. Each sets the node state to OK only when the
 * co-operations are done and no abort is pending.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmControlListener;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmManagerImpl;
import com.nokia.em.bts.rp.master.alarm.AlarmNotifListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.alarm.AlarmModel;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.util.CoreUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Fetches the active alarms of a site and keeps the alarm service and the
 * site node up to date with the received alarm notifications.
 */
public class AlarmOperation extends OperationBase implements AlarmNotifListener, AlarmControlListener {
    
    private SiteNode myNode;
    private PAlarmService myAlarmService;
    /**
     * Alarms raised since the last beforeOperation; it is written and read only inside tasks on
     * the shared executor, so those accesses never overlap.
     */
    private List<AlarmModel> myCurrentConnectionAlarms;
    
    /**
     * Single-threaded executor for handling received alarms.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    
    /**
     * The alarm service is looked up from the runtime once, here, and every later task uses that
     * same reference.
     */
    public AlarmOperation(SiteNode nodeToPlug) {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        
        myCurrentConnectionAlarms = new ArrayList<AlarmModel>();
        
        myNode = nodeToPlug;
        myAlarmService = (PAlarmService)PoseidonRuntime.getRuntime().getService(PAlarmService.class);
    }
    
    @Override
    public void beforeOperation() {
        super.beforeOperation();
        // The list is emptied before clearObsoleteAlarms runs, so every alarm the node holds at
        // this point is cleared in the alarm service and marked inactive. The alarms stay on the
        // node.
        // This runs on the alarm executor, after the notifications already queued there.
        EXECUTOR.submit(new Runnable() {
            public void run() {
                try {
                    myCurrentConnectionAlarms.clear();
                    
                    clearObsoleteAlarms();
                } catch (Exception e) {
                    myLogger.error("Clear obsolete alarms exception:" + e.getMessage());
                }
            }
        });
    }
  
    /**
     * Execute this job
     */
    public void executeOperation(SiteNode node, Connection conn) {
        AlarmManager alarmManager = new AlarmManagerImpl(conn.getBTSConnection());
        // The listener is registered before the request is sent, so notifications answering it can
        // reach alarmNotifReceived.
        alarmManager.addAlarmListener(CoreUtils.spinOver(this));
       
        myLogger.debug("Requesting alarms from " + myNode.getIPAddress());
        
        // This object is passed again for the request's callbacks; alarmStatusReplyReceived,
        // alarmStatusAckReceived and activeAlarmsRequestFailed all end in finishOperation.
        alarmManager.requestActiveAlarms(CoreUtils.spinOver(this));
    }
    
    
    
    /**
     * Returns at once; the alarm is processed later on the executor thread, and an exception there
     * is only logged with its message, so later notifications still run.
     */
    public void alarmNotifReceived(final Alarm alarm) {
        Runnable alarmTask = new Runnable() {
            public void run() {
                try {
                    doAlarmNotifReceived(alarm);
                } catch (Exception e) {
                    myLogger.error("Handle alarm exception:" + e.getMessage());
                }
            }
        };
        
        EXECUTOR.submit(alarmTask);
    }

    public void alarmStatusReplyReceived(int failReason) {
        // Value 34 is logged as a successful fetch; any other value is logged with its number, and
        // fetching stops in both cases.
        if(failReason == 34) {
            myLogger.debug("Alarm fetching completed sucessfully through AlarmStatusReply.");
        } else {
            myLogger.debug("Alarm fetching completed with failReason = "+failReason+" through AlarmStatusReply.");
        }
        
        stopAlarmFetching();
    }

    public void alarmStatusAckReceived(int failReason) {
        // Value -1 is logged as a successful send; the operation is ended here too, not only on
        // the reply.
        if(failReason == -1) {
            myLogger.debug("AlarmStatusRequest sent successfully through Ack.");
        } else {
            myLogger.debug("AlarmStatusRequest sent failed with failReason = "+failReason+" throught Ack.");
        }
        stopAlarmFetching();
    }
    
    private void stopAlarmFetching() {
        boolean stateInfoNeeded = isStateInfoNeeded();
        boolean allCoopsDone = areAllCoOperationsExecuted();
        boolean abort = isAbortRequested();
        // The node is set to OK only if all three flags hold; with an abort requested, for
        // example, the state is left unchanged and the flags are logged instead, and
        // finishOperation runs either way.
        if (stateInfoNeeded && allCoopsDone && !abort) {
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        } else {
            myLogger.debug("AlarmOperation for " + myNode.getIPAddress() + " will not update state. " +
                    shorten(stateInfoNeeded) + shorten(allCoopsDone) + shorten(!abort));
        }
        
        finishOperation();
    }
    
    public void activeAlarmsRequestFailed(int intNackReason) {
        myLogger.debug("Get active alarms request failed, reason = " + intNackReason);
        
        boolean stateInfoNeeded = isStateInfoNeeded();
        boolean allCoopsDone = areAllCoOperationsExecuted();
        boolean siteModel = null != myNode.getSiteModel();
        boolean abort = isAbortRequested();
        // Same rule as stopAlarmFetching, plus a site model must already exist on the node;
        // without one the state stays as it is.
        if (stateInfoNeeded && allCoopsDone && siteModel && !abort) {
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        } else {
            myLogger.debug("SWVersionOperation for " + myNode.getIPAddress() + " will not update state. " +
                    shorten(stateInfoNeeded) + shorten(allCoopsDone) + shorten(siteModel) + shorten(!abort));
        }
        finishOperation();
    }
    
    /**
     * Final work before job is done
     */
    public void finishOperation() {
        super.finishOperation();
        
        myLogger.debug("AlarmOperation done for " + myNode.getIPAddress());
    }
    
    public void activeAlarmsRequested() {
        // not used, no implementation
    }

    // interface methods
    public List<AlarmModel> getResult() {
        // Always null: received alarms go to the alarm service and the node and are not returned.
        return null;
    }
    
    
    
    
    
    private void doAlarmNotifReceived(Alarm alarm) {
        // Each notification becomes a new AlarmModel tagged with this node's BTS id, which the
        // matching in isSameOrLowerSeverity compares.
        AlarmModel newAlarm = new AlarmModel(alarm);
        
        myLogger.debug(newAlarm + " received");
        
        newAlarm.setBTSId(myNode.getBTSId());
        
        // For an active notification, matching stored alarms are removed and the new one is
        // raised, so a repeat replaces the old entry instead of adding a second. Example: a stored
        // active alarm of severity 3 that is otherwise equal to a new one of severity 2 gives 3 >=
        // 2, so it matches, is removed, and the new alarm is raised.
        if (newAlarm.isActive()) {
            List<AlarmModel> storedAlarms = getSameOrLowerSeverityActiveAlarms(newAlarm);
            if (storedAlarms.isEmpty()) {
                myLogger.info("Raise a new alarm");
                raiseNewAlarm(newAlarm);
            } else {
                // Remove the matching old alarms and raise the new one,
                // so the alarm carries the latest time.
                for (AlarmModel storedAlarm : storedAlarms) {
                    myLogger.info("Updating exsiting alarm with latest time");
                    removeOldAlarm(storedAlarm);
                }
                
                raiseNewAlarm(newAlarm);
            }
        } else {
            myLogger.info("Cancel exsiting alarm");
            // An inactive notification cancels one stored active alarm of equal severity that is
            // equal apart from time; the BTS id is not compared here. The cancel time is the
            // notification's own time.
            AlarmModel existAlarm = getActiveAlarm(newAlarm);
            if (existAlarm != null) {
                cancelOldAlarm(existAlarm, newAlarm.getTime());
            } else {
                myLogger.warn("Cancel a not existing alarm? ignored");
            }
        }
        
    }
   
    
    
    
    /**
     * Remove obsolete alarm from the alarm service and the node
     * @param storedAlarm  the stored alarm
     */
    private void removeOldAlarm(AlarmModel storedAlarm) {
        // remove alarm
        myAlarmService.removeAlarm(storedAlarm);
        // The alarm is removed from both the service and the node, whereas cancelOldAlarm clears
        // it in the service before dropping it from the node.
        myNode.removeAlarm(storedAlarm);
    }
    
    /**
     * Set the clear time of obsolete alarm and clear it
     * @param storedAlarm  the stored alarm
     * @param canceledTime  the clear time
     */
    private void cancelOldAlarm(AlarmModel storedAlarm, Calendar canceledTime) {
        
        // The clear time is set before clearAlarm, so the service receives the alarm already
        // carrying it.
        storedAlarm.setClearTime(canceledTime);
     
        // clear alarm
        myAlarmService.clearAlarm(storedAlarm);
        
        // The alarm leaves the node but stays in myCurrentConnectionAlarms until the next
        // beforeOperation empties that list.
        myNode.removeAlarm(storedAlarm);       
    }
    
    /**
     * Raise a new alarm.
     * @param alarmModel
     */
    private void raiseNewAlarm(AlarmModel alarmModel) {
        // raise in alarm service
        myAlarmService.raiseAlarm(alarmModel);
        //add to node
        myNode.addAlarm(alarmModel);
        // Recorded as raised in this connection; clearObsoleteAlarms skips alarms found in this
        // list.
        myCurrentConnectionAlarms.add(alarmModel);
    }
    
    /**
     * Collects every node alarm that isSameOrLowerSeverity accepts; an empty result makes
     * doAlarmNotifReceived raise the alarm as new.
     */
    private List<AlarmModel> getSameOrLowerSeverityActiveAlarms(AlarmModel alarm) {
        List<AlarmModel> stroredAlarms = new ArrayList<AlarmModel>();
        List<AlarmModel> alarms = myNode.getAlarms();
        
        for (AlarmModel storedAlarm : alarms) {
            if (isSameOrLowerSeverity(alarm, storedAlarm)) {
                stroredAlarms.add(storedAlarm);
            }
        }
        
        return stroredAlarms;
    }

    /**
     * The time is compared only if the stored alarm is not active.
     * 
     * @param alarm
     * @param storedAlarm
     * @return
     */
    private boolean isSameOrLowerSeverity(AlarmModel alarm, AlarmModel storedAlarm) {
        // A stored alarm matches if it is active or has exactly the new time, its severity value
        // is at least the new one, and it equals the new alarm apart from time and in BTS id. An
        // inactive stored alarm with a different time never matches, whatever its severity.
        return (storedAlarm.isActive() || storedAlarm.getTime().equals(alarm.getTime()))
                        && storedAlarm.getSeverity() >= alarm.getSeverity()
                        && storedAlarm.equalsIgnoreTime(alarm)
                        && storedAlarm.equalsBTSID(alarm);
    }
    
    
    private AlarmModel getActiveAlarm(AlarmModel alarm) {
        List<AlarmModel> alarms = myNode.getAlarms();
        
        for (AlarmModel storedAlarm : alarms) {
            // First match wins: if several stored alarms qualify, only the earliest in the node's
            // list is cancelled.
            if (storedAlarm.isActive() && storedAlarm.getSeverity() == alarm.getSeverity() && storedAlarm.equalsIgnoreTime(alarm)) {
                return storedAlarm;
            }
        }
        
        return null;
    }
    
    private void clearObsoleteAlarms() {
        // The loop runs over a copy of the node's list, so changes to that list during the loop
        // cannot disturb the iteration; the contains check relies on AlarmModel equality.
        for (AlarmModel alarm : new ArrayList<AlarmModel>(myNode.getAlarms())) {
            if (!myCurrentConnectionAlarms.contains(alarm)) {
                myAlarmService.clearAlarm(alarm);
                alarm.setClearTime(null);
                alarm.setStateActive(false);
            }
        }
    }
}
