/* Replacement of the base-station protocol library's BTSConnectionImpl: a session with a simulated site in this process. */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.bts.sim.SimSite;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connection to the simulated site of an address (see {@link SimSite}). Outcomes reach the listeners on another
 * thread, after the caller of {@link #connect(String, int)} has started waiting.
 */
public class BTSConnectionImpl implements BTSConnection
{
    private static final AtomicInteger SEQ_NBRS = new AtomicInteger(2);

    private final List<ConnectionInfoListener> myInfoListeners = new CopyOnWriteArrayList<ConnectionInfoListener>();
    private final List<HandShakeListener> myHandShakeListeners = new CopyOnWriteArrayList<HandShakeListener>();
    private final Map<Integer, BTSScenario> myScenarios = new ConcurrentHashMap<Integer, BTSScenario>();
    private volatile boolean myConnected;
    private volatile boolean myWriteAccess;
    private volatile int mySessionId;
    private int myBTSId;

    /**
     * Starts the connection's machinery (nothing to start in the simulation).
     */
    public void start()
    {
    }

    public void connect(final String ipAddress, final int port)
    {
        final Thread caller = Thread.currentThread();
        SimSite.later(new Runnable()
        {
            public void run()
            {
                // like network latency: answer once the caller listens
                for (int i = 0; i < 100 && caller.isAlive() && caller.getState() != Thread.State.WAITING; i++)
                {
                    SimSite.pause(20);
                }
                SimSite site = SimSite.open(ipAddress);
                if (site == null)
                {
                    for (ConnectionInfoListener l : myInfoListeners)
                    {
                        l.btsDisconnected();
                    }
                    return;
                }
                mySessionId = site.openSession();
                myConnected = true;
                boolean auth = Boolean.parseBoolean(site.get("authentication", "true"));
                myWriteAccess = !auth;
                for (HandShakeListener l : myHandShakeListeners)
                {
                    l.authorisationRequired(auth);
                }
                for (ConnectionInfoListener l : myInfoListeners)
                {
                    l.btsConnected();
                }
            }
        });
    }

    public void disconnect()
    {
        if (myConnected)
        {
            myConnected = false;
            SimSite.closeSession(mySessionId);
            SimSite.later(new Runnable()
            {
                public void run()
                {
                    for (ConnectionInfoListener l : myInfoListeners)
                    {
                        l.btsDisconnected();
                    }
                }
            });
        }
    }

    public void destroy()
    {
        disconnect();
    }

    public boolean sendToBTS(BTSMessage message)
    {
        return myConnected;
    }

    public BTSMessage receiveFromBTS(int seqNbr)
    {
        return null;
    }

    public BTSMessage receiveFromBTS(int seqNbr, long timeout)
    {
        return null;
    }

    public void addMessageFactory(MessageFactory factory)
    {
    }

    public int createScenario()
    {
        return createScenario(false);
    }

    public int createScenario(boolean isKeepAlive)
    {
        int seqNbr = SEQ_NBRS.getAndAdd(2);
        createScenario(seqNbr, isKeepAlive);
        return seqNbr;
    }

    public void createScenario(int sequenceNumber, boolean isKeepAlive)
    {
        myScenarios.put(sequenceNumber, new BTSScenario(sequenceNumber, isKeepAlive));
    }

    public void deleteScenario(int sequenceNumber)
    {
        myScenarios.remove(sequenceNumber);
    }

    public BTSScenario getScenario(int seqNbr)
    {
        return myScenarios.get(seqNbr);
    }

    public void interruptScenario(int seqNbr)
    {
        myScenarios.remove(seqNbr);
    }

    public void clearPreviousResponse(int seqNbr)
    {
    }

    public void deleteTempFiles(long maximumWaitingTime)
    {
    }

    public void reEstablishConnection()
    {
    }

    public void subscribeNotification(BTSNotificationListener listener)
    {
    }

    public void unsubscribeNotification(BTSNotificationListener listener)
    {
    }

    public boolean isBTSConnected()
    {
        return myConnected;
    }

    public boolean isTimeOffsetSet()
    {
        return true;
    }

    public boolean isNtpTimeExpected()
    {
        return false;
    }

    public long getTimeOffset()
    {
        return 0;
    }

    public long getTimeDiff1900Century()
    {
        return 2208988800000L;
    }

    /**
     * The site pulls files from this address; the simulated site runs on this machine.
     */
    public String getLocalIPAddress()
    {
        return "127.0.0.1";
    }

    public void addConnectionInfoListener(ConnectionInfoListener listener)
    {
        myInfoListeners.add(listener);
    }

    public void removeConnectionInfoListener(ConnectionInfoListener listener)
    {
        myInfoListeners.remove(listener);
    }

    public void addHandShakeListener(HandShakeListener listener)
    {
        myHandShakeListeners.add(listener);
    }

    public void removeHandShakeListener(HandShakeListener listener)
    {
        myHandShakeListeners.remove(listener);
    }

    public void addTimeZoneChangeListener(TimeZoneChangeListener listener)
    {
        myInfoListeners.add(listener);
    }

    public void setBTSId(int btsId)
    {
        myBTSId = btsId;
    }

    public int getBTSId()
    {
        return myBTSId;
    }

    public void setSessionId(int sessionId)
    {
        mySessionId = sessionId;
    }

    public int getSessionId()
    {
        return mySessionId;
    }

    public FileTransferFactory getFileTransferFactory()
    {
        return new FileTransferFactory();
    }

    public boolean isSecureConnection()
    {
        return false;
    }

    public void setWriteAccess(boolean writeAccess)
    {
        myWriteAccess = writeAccess;
    }

    public boolean hasWriteAccess()
    {
        return myWriteAccess;
    }
}
