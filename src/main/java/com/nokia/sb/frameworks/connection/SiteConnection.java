/*
 * Runs one connection attempt to one site on a pooled worker thread. The worker reads the site's
 * EM data and rejects manager-only site types. Otherwise it opens a BTS connection and waits on
 * runLock until a connect, disconnect or explicit disconnect releases it. Handshake and
 * authentication callbacks arrive on other threads and decide the outcome: login and connection
 * success are tracked separately under myLock, and CONNECTED is announced once both hold. Most
 * failure callbacks cancel the timeout timer, set the node's icon state to a localized message and
 * notify the registered ConnectionListeners.
 */
package com.nokia.sb.frameworks.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BTSMessageFactory;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;
import com.nokia.em.bts.rp.master.security.AuthenticationManagerImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.SiteType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Extends Thread but is handed to a ConnectionThreadService as a Runnable rather than started. It
 * implements the three listener interfaces so that one object receives every callback of its own
 * BTS connection and authentication manager.
 */
public class SiteConnection extends Thread implements Connection, HandShakeListener,
    ConnectionInfoListener, AuthenticationListener
{
	/**
	 * Selects which ConnectionListener method fireConnectionChanged calls; only CONNECTION_FAILED
	 * also passes on the authentication-needed flag.
	 */
	private enum ConnectionStatus { CONNECTION_FAILED, CONNECTED, DISCONNECTED };
	
	/**
	 * True from connect() until the body of run() ends, as reported by isUnderExecution().
	 */
	private boolean myUnderExecution;

    private final SiteNode myNode;
    private final String myUserName;
    private final String myPassword;

    private final Logger myLogger;

    /**
     * Both are replaced by doBTSConnection on every attempt, including the read-only retry. They
     * stay null until the first attempt, which is why disconnectFromCA checks for null.
     */
    private BTSConnection myBTSConnection;
    private AuthenticationManager myAuthenticationManager;

    /**
     * Login and connection success come from different callbacks in either order.
     * myConnectionInformed is never reset in this class, so CONNECTED fires at most once per
     * instance.
     */
    private boolean myLoginOk;
    private boolean myConnectionOk;
    private boolean myConnectionInformed;

    private final List<ConnectionListener> myConnectionListeners;

    private final ResourceBundle myRB;
    /**
     * Set by disconnect(). run() tests it before and after the SiteEM read, so a disconnect
     * requested during that read skips opening the BTS connection.
     */
    private boolean myDisconnect;
    /**
     * Guards the check-and-announce pairing of myLoginOk and myConnectionOk in loginGranted and
     * btsConnected.
     */
    private final Object myLock;
    
    /**
     * runLock and myThreadReleased form a wait/notify pair. The flag is set before notify and
     * run() loops on it, so a release that comes before run() starts waiting is not lost.
     */
    private final Object runLock;
    private boolean myThreadReleased;

    // resource keys for the active connection error messages
    private static final String ACTIVE_CONNECTION_ERROR = "Site.Max.Users";
    /**
     * getErrorMsgForActiveConnection picks MAX_USERS_ERROR only when the reported address equals
     * MAX_USERS_IP; any other address gives ACTIVE_CONNECTION_ERROR.
     */
    private final static String MAX_USERS_ERROR = "Site.Login.Max.Users";
    private final static String MAX_USERS_IP = "0.0.0.0";

    /**
     * A new Timer is made for each attempt; cancelling it also ends its background thread.
     */
    private Timer myTimer;
    /**
     * Set by loginDenied for reason 116, read by the next authorisationRequired call and cleared
     * once logIn returns.
     */
    private boolean myUseReadOnlyLoginRequest=false;

    private static final String SITE_VERSION_SUFFIX = "A";
    /**
     * Used with SITE_VERSION_SUFFIX by isLTE2360Supported to decide which sites get the
     * CNUM-specific message.
     */
    private static final int LTE2828_EARLIEST_VERSION = 16; // earliest version supporting this feature
    
    static {
        // Set snapshot adapter and turn on queryFileTransferProtocol.
        CoreAsset.initSnapshotManager(new SnapshotAdapter());
        // The static block runs once when the class is loaded, before any instance connects.
        CoreAsset.setNeedsQueryFileTransferProtocol(true);
    }
    
    /**
     * Shared by all instances and used only in debug logs: it goes up when run() starts and down
     * when it finishes.
     */
    static int count = 0;

    public SiteConnection(final SiteNode node, final String userName, final String password)
    {
        super("Thread " + node.getIPAddress());
    	myDisconnect = false;
    	myLock = new Object();
    	
    	runLock = new Object();
    	
        // Every state message shown on the node is looked up in this class's bundle.
        myRB = I18n.getI18n().getBundle(getClass());

        myNode = node;

        myConnectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

        myUserName = userName;
        myPassword = password;

        myLoginOk = false;
        myConnectionOk = false;
        myConnectionInformed = false;

        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Calls after the first, as in the read-only retry from loginDenied, submit the same object
     * again, so run() executes once more with the current flags.
     */
    public void connect()
    {
    	myUnderExecution = true;
    	
    	ConnectionThreadService threadService = (ConnectionThreadService) PoseidonRuntime.getRuntime().getService(ConnectionThreadService.class);
    	threadService.execute(this);
    }

    /**
     * Order: read SiteEM, reject manager types, open the BTS connection, block until released,
     * then optionally hold the worker. Any failure before the connection opens is reported here,
     * because no timer or listener exists yet.
     */
    public void run()
    {
        myLogger.debug("Reading SiteEM for " + myNode.getIPAddress());

        count++;
        myLogger.debug("starting thread" + count);

        if (!myDisconnect)
        {
	        if (myNode.getSiteEMReader().readSiteEM())
	        {
	            // These site types are marked FAILED with no BTS connection ever opened.
	            if ((SiteType.Manager.AXCMGR.getType().equals(myNode.getBTSType())) ||
	                    (SiteType.Manager.STANDALONEFTMMGR.getType().equals(myNode.getBTSType())))
	            {
	                myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("No.Operations.Supported"));
	                fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
	            }
	            else
	            {
	                if (!myDisconnect)
	                {
	                    myLogger.debug("Connecting to site " + myNode.getIPAddress());
	                    // Reset before connecting so that a release left over from an earlier
	                    // attempt does not let this attempt skip its wait.
	                    myThreadReleased = false;
	                    doBTSConnection(myNode.getBTSIPAddress());
	                    
	                    //wait until the thread is released
	                    synchronized (runLock) {
							try {
								myLogger.debug("going to wait " + count);
								// The loop covers spurious wakeups and a release that happened
								// before the wait began.
								while (!myThreadReleased) {
									runLock.wait();
								}
								myLogger.debug(myNode.getIPAddress() + " Execution thread released");
							} catch (InterruptedException e) {
								// An interrupt ends the wait without setting the flag; run() then
								// goes on to its closing steps.
								myLogger.error(e);
							}
						}
	                }
	            }
	        }
	        else
	        {
	            myLogger.debug(myNode.getIPAddress() + " SiteEM failed, no need to create BTS connection");
	            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
	            fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
	        }
        }
        // Reached even when disconnect() had already been called and nothing was attempted.
        myUnderExecution = false;
        count--;
        myLogger.debug("run ends. " + count);
        
        try {
			
        	// If the command-line parameter "delayPool" is present, its first value is read as
        	// whole seconds and the pooled worker is held that long after the attempt ends.
        	final String delayParam = "delayPool";
			PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
			if (params.isDefined(delayParam)) {
				TimeUnit.SECONDS.sleep(Integer.parseInt(params.getFirstValue(delayParam)));
			}
			
		} catch (InterruptedException e) {
			// nothing to do
		}
    }

    /*
     * disconnect from site. to prevent possible hanging in invoked functions, disconnection will be done in another thread.
     * 
     */
    public void disconnect()
    {
    	// Set first so that isConnected() turns false at once and a run() not yet past its checks
    	// will not connect.
    	myDisconnect = true;
    	//if you are trying to disconnect, then reading site em is useless, thus we abort it from here.
    	myNode.getSiteEMReader().abort();
    	(new Thread()
        {
            public void run() {
            	disconnectFromCA();
            }
        }).start();
    }
    
    /*
     * the function which will disconnect from BTS/Site.
     * In addition it releases the thread in case it is not released yet.
     * 
     */
    private void disconnectFromCA()
    {
    	// Shared by disconnect(), the login failure callbacks and the timeout task.
    	try
        {
    		if (myBTSConnection != null) {
    			myBTSConnection.disconnect();
    		}
        }
        catch (Exception ex)
        {
            myLogger.error(myNode.getIPAddress() + " disconnect failed", ex);
        }
        finally {
        	// Listener removal sits in finally, so the old connection stops calling this object
        	// even when disconnect throws. This matters before a retry installs a new connection.
        	if (myBTSConnection != null) {
        		myBTSConnection.removeHandShakeListener(this);
        		myBTSConnection.removeConnectionInfoListener(this);
        	}
        	// Releases a run() that may still be waiting, whatever the disconnect outcome.
        	allowThreadTermination();
        }
    }

    public BTSConnection getBTSConnection()
    {
        return myBTSConnection;
    }

    public boolean isConnected()
    {
        // All three must hold: a connection exists, it reports connected, and no disconnect was
        // requested.
        return (myBTSConnection != null && myBTSConnection.isBTSConnected() && !myDisconnect);
    }

    public boolean isUnderExecution()
    {
        return myUnderExecution;
    }

    public boolean isLoginOK()
    {
        return myLoginOk;
    }

    /*
     * Connects the site, the site ip address is passed to this function
     */
    private void doBTSConnection(final String btsAddress)
    {
    	// Decoded with Integer.decode when connecting.
    	final String port = "12000";
    	
        BTSConnectionImpl btsConnection = new BTSConnectionImpl();
        btsConnection.start();

        btsConnection.addMessageFactory(new BTSMessageFactory());

        // The authentication manager is built on the wrapper, so login traffic goes through the
        // same connection object that the listeners are registered on.
        myBTSConnection = new SBBTSConnection(btsConnection);
        myAuthenticationManager = new AuthenticationManagerImpl(myBTSConnection);

        // Listeners are registered before connect() so that early handshake or connect callbacks
        // are not missed.
        myBTSConnection.addConnectionInfoListener(this);
        myBTSConnection.addHandShakeListener(this);

        myLogger.debug(myNode.getIPAddress() + " connecting ");

        // connection timeout of 4 min
		myTimer = new Timer();
        // Scheduled before connect(), so even a connect call that never returns a callback ends in
        // a failure report.
        myTimer.schedule(new ConnectionTimerTask(), 240000);

        myBTSConnection.connect(btsAddress, Integer.decode(port));
    }

    //// handshake listener implementation ////

    public void authorisationRequired(final boolean authRequired)
    {
        myLogger.debug(myNode.getIPAddress() + " authorisation required " + authRequired);

        // When no authorisation is needed only the flag is set. Unlike loginGranted this does not
        // check myConnectionOk, so CONNECTED is announced by btsConnected only if that arrives
        // afterwards.
        if (authRequired)
        {
            try
            {
                // try to log in the site
                myLogger.debug(myNode.getIPAddress() + " loging in");
                // The outcome arrives later through loginGranted, loginDenied, loginFailed or
                // loginActiveConnectionExist.
                myAuthenticationManager.logIn(this, myUserName, myPassword.toCharArray(), myUseReadOnlyLoginRequest);
                myUseReadOnlyLoginRequest = false;
            }
            catch (Exception e)
            {
                // This path neither cancels the timer nor notifies listeners, so the pending
                // timeout task is what reports the failure.
                myLogger.debug(myNode.getIPAddress() + " loging in failed");
                myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Denied"));
                myLogger.error(myNode.getBTSIPAddress() + " authentication failed ", e);
            }
        }
        else
        {
            myLoginOk = true;
        }
    }

    @Override
    public void interfaceMajorVersionMismatch(final int omMajorVersion, final int emMajorVersion)
    {
    }

    @Override
    public void interfaceMinorVersionMismatch(final int omMinorVersion, final int emMinorVersion)
    {
    }

    @Override
    public void interfaceUnknown(int omVersion)
    {
        myLogger.debug(myNode.getIPAddress() + " interface unknown");
    }



    //// authentication listener implementation /////////

    public void loginGranted()
    {	
        myLogger.debug(myNode.getIPAddress() + " login granted");
       
        synchronized(myLock)
        {
        	
	        myLoginOk = true;
	        
	        // A null role passes. A non-null role other than the SYSTEM_ADMIN text is turned into
	        // reason 143, which isReauthenticationRequired reports with the Not.Sysadmin message
	        // and a true result.
	        if (myAuthenticationManager.getUserProfile().getAccountRole() != null && 
	        	 !(UserProf.UserAccountRole.SYSTEM_ADMIN.getText().equals(myAuthenticationManager.getUserProfile().getAccountRole())) ) {
	        	// not a system administrator
	        	loginDenied(143);
	        	return;
	        }
	        //This is needed later
	        myNode.setUserProfile(myAuthenticationManager.getUserProfile());
	        // The connection may already be up, as btsConnected may have run first; whichever of
	        // the two callbacks comes second announces CONNECTED.
	        if (myConnectionOk && !myConnectionInformed)
	        {
	            myTimer.cancel();
	            myConnectionInformed = true;
	            fireConnectionChanged(ConnectionStatus.CONNECTED, false);
	        }
        }
    }

    public void loginDenied(final int reason)
    {
    	myLoginOk = false;
    	// The timer is cancelled before disconnecting so the timeout task cannot report a second
    	// failure for this attempt.
    	myTimer.cancel();
    	
    	disconnectFromCA();
        // reason 116: retry with read-only access
        if (reason == 116)
        {
        	myLogger.debug("Loging failed. Will reconnect to " + myNode.getBTSIPAddress() + "with read-only access.");
            myUseReadOnlyLoginRequest = true;
            // The retry reconnects from scratch with a new BTS connection, authentication manager
            // and timer, and asks for read-only login.
            connect();
        } 
        else
        {
        	myLogger.debug("Loging failed. Cannot continue to connect to " + myNode.getBTSIPAddress());
        	// Example: reason 140 marks the node with the password-expired state and returns
        	// false, so listeners get connectionFailed(false).
        	fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, isReauthenticationRequired(reason));
        }
        
    }


    public void loginFailed()
    {
        myLogger.debug(myNode.getIPAddress() + " loging failed");

        myLoginOk = false;

        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Denied"));
        myTimer.cancel();

        disconnectFromCA();
        
    	// Unlike loginDenied, this always reports that authentication is needed.
    	fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, true);
        
    }

    @Override
    public void superUserActionSucceeded()
    {

    }

    @Override
    public void superUserActionFailed(final int reason)
    {

    }

    @Override
    public void loginActiveConnectionExist(final String ipAddress, final String userName) {
        myLogger.debug(myNode.getIPAddress() + " login failed, maximum number of users reached. Address: "
        		+ ipAddress + "; Username: " + userName);

        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString(getErrorMsgForActiveConnection(ipAddress)));
        myLoginOk = false;

        myTimer.cancel();

        disconnectFromCA();
        
    	fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
        
    }



    //// connection info listener implementation ////

    public void btsDisconnected()
    {
    	// The worker is released first so run() can end even if a listener below blocks.
    	allowThreadTermination();
        myLogger.debug(" disconnected from " + myNode.getIPAddress());       
        
        // The null check covers a disconnect reported before doBTSConnection created the timer.
        if(myTimer!=null)
        	myTimer.cancel();
        
        fireConnectionChanged(ConnectionStatus.DISCONNECTED, false);
        
    }
    
    /*
     * the function which will release the connection thread.
     */
    private void allowThreadTermination() {
    	
    	synchronized (runLock) {
    		myLogger.debug("releasing thread");
    		myThreadReleased = true;
    		// notify is enough because only run() waits on runLock.
    		runLock.notify();
		}
    }

    public void btsConnected()
    {
    	// Releases the worker once the transport is up; success is announced only when login has
    	// also succeeded.
    	allowThreadTermination();
    	
        myLogger.debug("connected to " + myNode.getIPAddress());

        synchronized(myLock)
        {
	        myConnectionOk = true;
	        
	        if (myLoginOk && !myConnectionInformed)
	        {
	            myTimer.cancel();
	            myConnectionInformed = true;
	            fireConnectionChanged(ConnectionStatus.CONNECTED, false);
	        }
        }
    }

    public void disconnectingFailed()
    {
        myLogger.debug(myNode.getIPAddress() + " disconnecting failed");
    }

    public void disconnectingSucceeded()
    {
        myLogger.debug(myNode.getIPAddress() + " disconnecting succeeded");
    }

    public void btsConnectionRefused(final String ipAddress)
    {
        myLogger.debug("connection from " + myNode.getIPAddress() + " refused. Connection from "
                + ipAddress + " exists. Cannot continue. Maximum numbers of users reached.");

        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString(getErrorMsgForActiveConnection(ipAddress)));
        myLoginOk = false;

        myTimer.cancel();

        fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
    }

    public boolean btsRequestUnsecureConnection()
    {
        // Always accepts the site's request for an unsecure connection.
        return true;
    }

    @Override
    public void btsCertificateRejected()
    {

    }

    ///// about timer /////

    private class ConnectionTimerTask extends TimerTask
    {
        /**
         * Runs on the timer thread 240000 ms after scheduling unless cancelled. It marks the node
         * Site.Down, tears the connection down and reports failure without asking for
         * authentication.
         */
        public void run()
        {
            myLogger.debug(myNode.getIPAddress() + " connection timeouted");
            myLoginOk = true;
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
            myLogger.debug(myNode.getIPAddress() + " connection timeouted");
            disconnectFromCA();
            
        	fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
            
            // Cancels its own Timer so the timer thread does not outlive the attempt.
            myTimer.cancel();
        }
    }

    ///// info listeners

    private void fireConnectionChanged(final ConnectionStatus changeCode, final boolean authenticationNeeded)
    {
    	// Listeners are called on whatever thread raised the event: the worker, the timer thread
    	// or a connection callback thread.
    	List<ConnectionListener> listenersCopy = new ArrayList<ConnectionListener>(myConnectionListeners);
    	Iterator<ConnectionListener> listeners = listenersCopy.iterator();
    	
        while (listeners.hasNext())
        {
        	ConnectionListener listener = listeners.next();
        	
            if (changeCode == ConnectionStatus.CONNECTED)
            {
                myLogger.debug(myNode.getIPAddress() + " informing connected");
                listener.connected();
            }
            else if (changeCode == ConnectionStatus.DISCONNECTED)
            {
                myLogger.debug(myNode.getIPAddress() + " informing disconnected");
                listener.disconnected();
            }
            else
            {
                myLogger.debug(myNode.getIPAddress() + " informing connection fail");
                listener.connectionFailed(authenticationNeeded);
            }
        }
    }
    
    public void addConnectionListener(final ConnectionListener listener)
    {
        myConnectionListeners.add(listener);
    }

    public void removeConnectionListener(final ConnectionListener listener)
    {
        myConnectionListeners.remove(listener);
    }

    /*
     * Returns true if authentication need to be executed again to get status of login.
     */
	private boolean isReauthenticationRequired(final int reason) {
    	// Starts as true, so any reason not matched below gives the generic Login.Denied state and
    	// asks for authentication again.
    	boolean  ret = true;
    	
    	// restricted login period
    	if (141 == reason) {
    		myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Restricted.Login.Period"),
    				myRB.getString("Site.Restricted.Login.Period.Info"));
    		ret = false;
    	} 
    	// password expired
    	else if (reason == 140) {
    		String message = myRB.getString("Site.Password.Expired.Text");
    		
    		// May be null when no authentication manager exists; then only the headline message is
    		// set, with no tooltip.
    		LoginUserProfile userProfile = getUserProfile();
			if (userProfile != null) {
				String userAction = "";

                if (userProfile.isLocalAcount()) {
                    userAction = myRB.getString("Site.Password.Change.Action.Local");
                } else if (userProfile.isCentralizedAccount()) {
                    userAction = myRB.getString("Site.Password.Change.Action.Centralized");
                }
				
				// The chosen action text, local or centralized, is inserted into the
				// password-expired tooltip template.
				String infoToolTipText = TextUtils.format(myRB.getString("Site.Password.Expired.Message"),
						userAction);
				myNode.setState(SiteNode.ProcessIconState.FAILED, message, infoToolTipText);
        	} else {
        		myNode.setState(SiteNode.ProcessIconState.FAILED, message);
        	}
    		
    		ret = false;
    	} 
        // restricted due to CNUM
        else if (reason == 142) 
        {
            if(isLTE2360Supported())
            {
                // If "Access from Centralized User network is blocked from this SBTS."
                myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Blocked.By.CNUM")); //lte2360
            }
            else
            {
                // If other LI_LOGIN_DENIED errors
                myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Failed"));
            }
            ret = false;
        }
    	// not a system administrator
    	else if (reason == 143) {
    		myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Not.Sysadmin.Text"));
    		
            // The only listed reason that asks for authentication again, so the user can log in
            // with another account.
            ret = true;
    	} else {
    		myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Denied"));
    	}
    	return ret;
	}

	/**
     * Checks if LTE2360 feature is supported by the site, so that, ADAPT can show appropriate error
     * message if it is blocked from CNUM or other LI_LOGIN_DENIED error occurs
     * @return true if supported
     */
    private boolean isLTE2360Supported()
    {
        // Traced: release 15 on a non-trunk build gives false; a trunk build passes the first
        // check. A site none of whose five variant checks holds gives false. Release 16 is
        // supported only with suffix "A". Any other passing case is supported.
        boolean supported;
        SiteVersion siteVersion = myNode.getSiteVersion();

        if(siteVersion.isReleaseVersionValueLessThan(LTE2828_EARLIEST_VERSION) && !siteVersion.isReleaseVersionTrunk())
        {
            supported = false;
        }
        else if ((!siteVersion.isFZC()) && (!siteVersion.isFDLTE_FL())
            && (!siteVersion.isTDLTE_TL()) && (!siteVersion.isFLF())
            && (!siteVersion.isTLF()))
        {
            supported = false;
        }
        else if (siteVersion.isReleaseVersionValueEqualTo(LTE2828_EARLIEST_VERSION))
        {
            supported = SITE_VERSION_SUFFIX.equals(siteVersion.getReleaseVersionSuffix());
        }
        else
        {
            supported = true;
        }

        return supported;
    }

	/**
	 * Returns the user profile of the authentication manager, or null if there is none.
	 */
	private LoginUserProfile getUserProfile() {
		// Returns null before the first attempt creates the authentication manager.
		return myAuthenticationManager == null ? null : myAuthenticationManager.getUserProfile();
	}

    /**
     * Gives a resource key, not text; the callers look it up in myRB.
     */
    private String getErrorMsgForActiveConnection(final String ipAddress)
    {
        String ret = ACTIVE_CONNECTION_ERROR;
        if (MAX_USERS_IP.equals(ipAddress))
        {
            ret = MAX_USERS_ERROR;
        }
        return ret;
    }
}
