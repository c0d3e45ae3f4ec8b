/*
 * Keeps a shared count of how many tracked site nodes have finished and notifies observers, such
 * as the progress panel, when it changes. launchProgress adds nodes and announces a start, with
 * isStart true only during that notification; modelUpdated from a site node and
 * finishCurrentProgress, which runs on the Swing event thread, recount finished nodes. A
 * ReentrantLock guards the node set and counters across these paths.
 */
package com.nokia.sb.ui.progress;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.sb.frameworks.SiteNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

public class SBProgress extends ModelBase implements Service
{

    private int myNodeCount;
    private int myFinishedCount;
    private Set<SiteNode> myNodes;
    private boolean myStart;
    private ReentrantLock myLock;

    public SBProgress()
    {
        myNodes = new HashSet<>();
        myLock = new ReentrantLock();
    }

    public void launchProgress(List<SiteNode> aSelectedSites)
    {
       updateProgress(aSelectedSites);        
    }
    
    public void stopProgress()
    {
        updateProgress(new ArrayList<SiteNode>());
    }
    
    private void updateProgress(List<SiteNode> aSelectedSites)
    {
        myLock.lock();
        removeObservers();
        //The counter will always start from zero.
        myFinishedCount = 0;
        // The set is not cleared here, so nodes from an earlier launch stay counted until
        // clearNodes; stopProgress passes an empty list and so keeps the set while resetting the
        // finished count to zero.
        myNodes.addAll(aSelectedSites);
        myNodeCount = myNodes.size();
        // myStart is true only while observers are notified, so isStart reports true only inside
        // that synchronous callback.
        myStart = true;
        notifyObservers(this);
        myStart = false;    
        myLock.unlock();
    }
    
    public void finishCurrentProgress()
    {
        final SBProgress progress=this;
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                myLock.lock();
                update();
                notifyObservers(progress);
                myLock.unlock();
            }
        });
    }

    @Override
    public void start()
    {
        
    }
    @Override
    public void stop()
    {
        
    }

    public int getNodeCount()
    {
        return myNodeCount;
    }

    public int getFinishedCount()
    {
        return myFinishedCount;
    }

    public boolean isStart()
    {
        return myStart;
    }
    
    @Override
    public void modelUpdated(Model aModel)
    {
        //Only site nodes are expected to trigger the update.
        if(aModel instanceof SiteNode)
        {
            myLock.lock();
            update();
            notifyObservers(this);
            myLock.unlock();
        }
    }
    
    private void removeObservers()
    {
        if(myNodes!=null)
        {
            for(SiteNode node:myNodes)
            {
                node.removeObserver(this);                
            }
        }
    }

    private void update()
    {
        int counter = 0;
        // Count the nodes which are neither RUNNING nor NONE.
        for (SiteNode node : myNodes)
        {
            // For example, four nodes with one RUNNING and one NONE give a finished count of two.
            if (!node.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING)
                && !node.getProcessIconState().equals(SiteNode.ProcessIconState.NONE))
            {
                counter++;
            }
        }
        myFinishedCount = counter;
    }
    
    /**
     * Clear current nodes.
     */
    public void clearNodes()
    {
        myNodes.clear();
    }

}
