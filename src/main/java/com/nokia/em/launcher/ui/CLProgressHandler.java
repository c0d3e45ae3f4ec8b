package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.Timer;

/**
 * Bridges model progress and error callbacks to the elapsed-time display. It also turns the task
 * map into the rows and scroll arrows shown in the progress area.
 */
public class CLProgressHandler implements CLProgressListener, CLErrorListener {
    private static final int ELAPSED_TIME_INTERVAL = 1000; // ms
    private PLabel myArrowUp;
    private PLabel myArrowDown;
    /**
     * Always "mm:ss" with two digits each. Listeners receive this exact string.
     */
    private String myProgressTimeText = "00:00";
    private ResourceBundle myResourceBundle;
    private CLModel myCLModel;
    private int myMinutes = 0;
    private int mySeconds = 0;
    private Timer myElapsedTimeTimer = null;
    private List myTimeListeners = new ArrayList();

    /**
     * 
     * @param controller CLMainController
     */
    public CLProgressHandler(CLMainController controller) {
        I18n i18n = I18n.getI18n();
        myResourceBundle = i18n.getBundle(this.getClass());
        myCLModel = controller.getModel();
        // A Swing Timer fires on the event dispatch thread, so the tick updates listeners without
        // further hand-off.
        myElapsedTimeTimer = new Timer(ELAPSED_TIME_INTERVAL, new ElapsedTimerListener());
        myElapsedTimeTimer.setRepeats(true);
        myArrowUp = new PLabel("               ");
        myArrowUp.setIcon(myResourceBundle.getImageIcon("ProgressArrow.up"));
        myArrowDown = new PLabel("               ");
        myArrowDown.setIcon(myResourceBundle.getImageIcon("ProgressArrow.down"));
    }
    
    /**
     * Adds a progress time listener
     * @param progressTimePanel CLProgressTimeListener
     */
    public void addProgressTimeListener(CLProgressTimeListener progressTimePanel){
        myTimeListeners.add(progressTimePanel);
    }
    
    /**
     * Removes a progress time listener
     * @param progressTimePanel CLProgressTimeListener
     */
    public void removeProgressTimeListener(CLProgressTimeListener progressTimePanel){
        myTimeListeners.remove(progressTimePanel);
    }
    
    /**
     * Notify all listeners of the change
     */
    private void notifyProgressTimeListeners(){
        // Listeners are called in the order they were added. Each gets the current text, not the
        // counters.
        for(Iterator iter = myTimeListeners.iterator(); iter.hasNext();){
            ((CLProgressTimeListener)iter.next()).updateTime(myProgressTimeText);
        }
    }
    
    public void updateProgressTasks(LinkedHashMap<String, ProgressTask> progressTasks) {
        // An empty map means no tasks are left, so counting ends and resets. Listeners are not
        // notified here and keep the last text until the next start.
        if(progressTasks.isEmpty()){
            stopElapsedTimeTimer();
        }
    }

    /**
     * Starts the timer that shows how much time has passed from 
     * the start of the application install process.
     * 
     * @param theReset boolean
     */
    public void startElapsedTimeTimer(boolean theReset) {
        // With false the count resumes where it stopped. This matters after updateError, which
        // stops the timer without resetting the counters.
        if (theReset) {
            mySeconds = 0;
            myMinutes = 0;
            myProgressTimeText = "00:00";
        }
        // Pushing the text before starting shows it at once instead of one interval later.
        notifyProgressTimeListeners();
        myElapsedTimeTimer.start();
    }
    
    /**
     * Stops the timer that shows how much time has passed from 
     * the start of the application install process.
     */
    public void stopElapsedTimeTimer() {
        myElapsedTimeTimer.stop();
        mySeconds = 0;
        myMinutes = 0;
        myProgressTimeText = "00:00";
    }   
    
    public void updateError(ErrorInfo info) {
        // A ConfirmationInfo leaves the clock running. Null or any other error pauses it but keeps
        // the counters.
        if(info == null || !(info instanceof ConfirmationInfo) ){
            myElapsedTimeTimer.stop();
        }
    }
    /**
     * Returns a list of formatted progress tasks.
     * 
     * @param progressTasks LinkedHashMap
     * @param maxUITasks int
     * @return List
     */
    public List<Component> formatProgressTasks(LinkedHashMap<String, ProgressTask> progressTasks, int maxUITasks) {
        // Leading top-level tasks are always listed. If everything does not fit, the rest shows as
        // a window around the last updated task, with arrow rows marking hidden tasks. Example:
        // maxUITasks 10, 3 leading tasks, 20 in total gives 17 remaining and 7 free rows. Index
        // 0-2 shows 6 rows plus a down arrow. Index 3-13 shows up arrow, 5 rows, down arrow. Index
        // 14 or more shows an up arrow and the last 6 rows. Each case fills 10 rows.
        List formattedTasks = new ArrayList<Component>(); 
        // Copy in map insertion order, so the removals below never touch the caller's map.
        List tasks = new ArrayList<ProgressTask>(progressTasks.values());
        
        int maxIndex = 0;
        
        // Counts only tasks before the first subtask. Later non-subtasks are not counted.
        for (Iterator wtf = tasks.iterator(); wtf.hasNext();) {
            ProgressTask element = (ProgressTask)wtf.next();
            if (element.isSubtask()) {
                break;     
            }
            maxIndex = maxIndex + 1;      
        }
        
        if (tasks.size() > maxUITasks) {                                
            for (int i=0; i<maxIndex; i++) {                        // print out the first extras
                ProgressTask taskData = (ProgressTask)tasks.remove(0);    
                UITask progressTask = new UITask(taskData, true);
                formattedTasks.add(progressTask);
            }             
            
            // Index within the list after the leading tasks were removed. A missing key or a
            // leading task gives -1, which always takes the first branch.
            int indexOfSetRow = tasks.indexOf(progressTasks.get(myCLModel.getMyLastUpdatedProgressTaskKey()));
            int freeRows = maxUITasks - maxIndex; 
            
            if (indexOfSetRow < freeRows / 2) {     
                for (int i=0; i < freeRows - 1; i++) {              // display the first rows
                    ProgressTask taskData = (ProgressTask)tasks.get(i);    
                    UITask progressTask = new UITask(taskData, true);
                    formattedTasks.add(progressTask);
                }    
                PLabel arrowDown = new PLabel("               ");
                arrowDown.setIcon(myResourceBundle.getImageIcon("ProgressArrow.down"));
                formattedTasks.add(arrowDown);
            }
            else if((tasks.size() - indexOfSetRow) > (freeRows / 2)) {      
                // the last updated row is in the middle of the list
                PLabel arrowUp = new PLabel("               ");
                arrowUp.setIcon(myResourceBundle.getImageIcon("ProgressArrow.up"));
                formattedTasks.add(arrowUp);
                // Both arrows take a row, leaving freeRows - 2 task rows centred on the updated
                // task. The branch conditions keep start and end inside the list.
                int startIndex = indexOfSetRow - ((freeRows - 2) / 2);
                int endIndex = startIndex + freeRows - 2;
                for (int i = startIndex; i < endIndex; i++) {
                    ProgressTask taskData = (ProgressTask)tasks.get(i);    
                    UITask progressTask = new UITask(taskData, true);
                    formattedTasks.add(progressTask);
                }
                PLabel arrowDown = new PLabel("               ");
                arrowDown.setIcon(myResourceBundle.getImageIcon("ProgressArrow.down"));
                formattedTasks.add(arrowDown);                
                
            } else {
                PLabel arrowUp = new PLabel("               ");
                arrowUp.setIcon(myResourceBundle.getImageIcon("ProgressArrow.up"));
                formattedTasks.add(arrowUp);                
                // One row goes to the up arrow, so the last freeRows - 1 tasks are shown.
                int startPosition = tasks.size() - (freeRows - 1);
                for (int i = startPosition; i < tasks.size(); i++) {
                    ProgressTask taskData = (ProgressTask)tasks.get(i);    
                    UITask progressTask = new UITask(taskData, true);
                    formattedTasks.add(progressTask);
                }
            }
        }
        else {  
            // Everything fits. Null entries are skipped rather than given a row.
            for (int i=0; i<tasks.size(); i++) {             // print out all 
                if (tasks.get(i) != null) {
                    ProgressTask taskData = (ProgressTask)tasks.get(i); 
                    UITask progressTask = new UITask(taskData, true);
                    formattedTasks.add(progressTask);
                }
            }
        }
        return formattedTasks;            
    }
    
    /**         
     * Converts a ProgressTask record to a UIProgressTask record
     * which can be used to handle the picture displayed next to the task
     * description.    
     */    
    public class UITask extends PLabel {
        /* type holding the information whether the task is a subtask */
        private boolean mySubtask = false;

        /**
         * Source data for this ui task.
         */
        private ProgressTask mySourceTask;
        
        /**
         * Current img state
         */  
        private ProgressTask.State myTaskState;
        
        /**
         * Standard constructor.
         *
         * @param source Object with a structure that includes the relevant information about the progress task
         * @param theIsVisible boolean flag to inform whether the object should be set as visible
         */
        public UITask(ProgressTask source, boolean theIsVisible) {
            // Text comes from the task once. Only the icon follows later state changes.
            super(source.getText());
            setVisible(theIsVisible);            
            mySourceTask = source;            
            mySubtask = source.isSubtask();
            setState(source.getState());  
        }
        
        private void setState(ProgressTask.State theState){
            ImageIcon img = null;
                       
            switch (theState) {
            case DONE:
                img = myResourceBundle.getImageIcon("ProgressTask.done");                
                break;
                
            case FAILED:   
                img = myResourceBundle.getImageIcon("ProgressTask.failed");
                break;
                
            case RUNNING:   
                img = myResourceBundle.getImageIcon("ProgressTask.ongoing");
                break;
                
            case TIMEOUT:       
                img = myResourceBundle.getImageIcon("ProgressTask.timeout");
                break;
                
            // Any state not listed above, including ones added later, gets the upcoming icon.
            default:  
                img = myResourceBundle.getImageIcon("ProgressTask.upcoming");
                break;            
            }
            
            setIcon(img);     
            // Remembered so updateStatus can skip reloading an unchanged icon.
            myTaskState = theState;
        }

        /**
         * Checks whether the UI component is subtask.
         *
         * @return boolean whether the UI component is subtask
         */
        public boolean isSubtask() {
            return mySubtask;
        }      
      
        /**
         * Returns reference to the source data for this ui task.
         * @return ProgressTask
         */
        public ProgressTask getSourceTask(){
            return mySourceTask;
        }

        /**
         * Updates current task status(image) based on source status
         */
        public void updateStatus() {
            // The icon is reloaded only when the source state differs from the one last drawn.
            if(!mySourceTask.getState().equals(myTaskState))
                setState(mySourceTask.getState());
        }
    }
    
    /**
     * Shows how much time has passed from the start of the application install process.
     */
    private class ElapsedTimerListener implements ActionListener {
        /**
         * Runs once per second on the event dispatch thread. After 59:59 it wraps to 00:00.
         * Example: 5 minutes 7 seconds gives "05:07".
         */
        public void actionPerformed(ActionEvent evt) {
            mySeconds++;
            if( mySeconds > 59 ){
                mySeconds=0;
                myMinutes++;
            }
            if( myMinutes > 59 ){
                myMinutes=0;
                mySeconds=0;
            }
            String seconds = "";
            String minutes = "";
            if( mySeconds < 10 ){
                seconds = "0"+mySeconds;
            } else {
                seconds = ""+mySeconds;
            }
            if( myMinutes < 10 ){
                minutes = "0"+myMinutes;
            } else {
                minutes = ""+myMinutes;
            }
            myProgressTimeText = minutes+":"+seconds;
            notifyProgressTimeListeners();
        }
    }
}
