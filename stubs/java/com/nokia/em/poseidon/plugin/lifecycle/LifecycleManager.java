// Replacement of the framework's LifecycleManager (com.nokia.em.poseidon.plugin.lifecycle), written from its callers.
package com.nokia.em.poseidon.plugin.lifecycle;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.service.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Replacement of the framework's lifecycle manager. A close request asks every close
 * listener; when all agree it tells the lifecycle listeners, calls the application's
 * <code>exit</code> and <code>shutDown</code>, stops the services and ends the process
 * with the requested code.
 */
public final class LifecycleManager
{
    private static final Logger LOGGER = Logger.getLogger(LifecycleManager.class);

    private static final LifecycleManager THE_INSTANCE = new LifecycleManager();

    private final List<CloseListener> myCloseListeners = new CopyOnWriteArrayList<CloseListener>();
    private final List<LifecycleListener> myLifecycleListeners = new CopyOnWriteArrayList<LifecycleListener>();
    private boolean myClosing;

    private LifecycleManager()
    {
    }

    /** @return the lifecycle manager of this process */
    public static LifecycleManager getInstance()
    {
        return THE_INSTANCE;
    }

    /** @param listener asked before every close */
    public void addCloseListener(CloseListener listener)
    {
        myCloseListeners.add(listener);
    }

    /** @param listener told of every lifecycle status */
    public void addLifecycleListener(LifecycleListener listener)
    {
        myLifecycleListeners.add(listener);
    }

    /**
     * Requests a close with exit code 0.
     *
     * @return false when a close listener refused
     */
    public boolean closeRequest()
    {
        return closeRequest(0);
    }

    /**
     * Requests a close; when every close listener agrees the process ends with the code.
     *
     * @param exitCode the process's exit code
     * @return false when a close listener refused
     */
    public boolean closeRequest(int exitCode)
    {
        synchronized (this)
        {
            if (myClosing)
            {
                return true;
            }
            for (CloseListener listener : myCloseListeners)
            {
                if (!listener.isClosePossible())
                {
                    LOGGER.info("Close refused by " + listener.getClass().getName());
                    return false;
                }
            }
            myClosing = true;
        }
        LOGGER.info("Closing with exit code " + exitCode);
        notifyListeners(LifecycleStatus.CLOSING);
        Application application = PoseidonRuntime.getRuntime().getApplication();
        if (application != null)
        {
            application.exit();
            application.shutDown();
        }
        List<Service> services = new ArrayList<Service>(PoseidonRuntime.getRuntime().getServices());
        for (int i = services.size() - 1; i >= 0; i--)
        {
            try
            {
                services.get(i).stop();
            }
            catch (RuntimeException e)
            {
                LOGGER.warn("Stopping " + services.get(i).getClass().getName() + " failed", e);
            }
        }
        notifyListeners(LifecycleStatus.CLOSED);
        System.exit(exitCode);
        return true;
    }

    /** @param status told to every lifecycle listener */
    public void notifyListeners(LifecycleStatus status)
    {
        for (LifecycleListener listener : myLifecycleListeners)
        {
            listener.lifecycleUpdated(status);
        }
    }
}
